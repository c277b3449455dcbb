package me.telnero.itemdisabled.util;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public class ItemUtils {
    /**
     * Obtiene el ID de un ItemStack.
     * Prioriza el ID de Nexo si está disponible en las CustomData.
     * Si no, devuelve el ID de Registry del item.
     */
    public static String getItemIdentifier(class_1799 stack) {
        // An empty or missing stack yields "", which matches no real item id.
        if (stack == null || stack.method_7960()) {
            return "";
        }

        // 1. Intentar obtener ID de Nexo desde CUSTOM_DATA
        try {
            class_9279 customData = stack.method_58694(class_9334.field_49628);
            if (customData != null) {
                class_2487 tag = customData.method_57461();
                
                String nexoId = extractNexoId(tag);
                if (nexoId != null) {
                    return nexoId;
                }
            }
        } catch (Throwable ignored) {
        }

        // 2. Si no es un item de Nexo, obtener el registrado de forma nativa
        var item = stack.method_7909();
        class_2960 loc = class_7923.field_41178.method_10221(item);
        // Guard keeps the result non-null so callers can compare strings directly.
        return loc != null ? loc.toString() : "";
    }

    /**
     * Lookup order: PublicBukkitValues nexo:id, then nexo:item, then the same keys at the root;
     * the first non-empty wins.
     */
    private static String extractNexoId(class_2487 tag) {
        if (tag == null) return null;

        // Revisar PublicBukkitValues
        class_2487 bukkitValues = getCompoundTag(tag, "PublicBukkitValues");
        if (bukkitValues != null) {
            String id = getStringTag(bukkitValues, "nexo:id");
            if (id != null && !id.isEmpty()) {
                // Normalised with a "nexo:" prefix, e.g. "ruby_sword" becomes "nexo:ruby_sword",
                // while "nexo:ruby_sword" stays unchanged.
                return id.startsWith("nexo:") ? id : "nexo:" + id;
            }
            String item = getStringTag(bukkitValues, "nexo:item");
            if (item != null && !item.isEmpty()) {
                return item.startsWith("nexo:") ? item : "nexo:" + item;
            }
        }

        // Revisar a nivel raiz de CUSTOM_DATA tambien
        String id = getStringTag(tag, "nexo:id");
        if (id != null && !id.isEmpty()) {
            return id.startsWith("nexo:") ? id : "nexo:" + id;
        }
        String item = getStringTag(tag, "nexo:item");
        if (item != null && !item.isEmpty()) {
            return item.startsWith("nexo:") ? item : "nexo:" + item;
        }

        return null;
    }

    private static class_2487 getCompoundTag(class_2487 tag, String key) {
        // A missing key or a tag of another type gives null rather than an exception.
        return tag.method_10562(key).orElse(null);
    }

    private static String getStringTag(class_2487 tag, String key) {
        return tag.method_10558(key).orElse(null);
    }
}
