package me.telnero.itemdisabled.util;

import net.minecraft.world.item.ItemStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.core.component.DataComponents;

public class ItemUtils {
    /**
     * Obtiene el ID de un ItemStack.
     * Prioriza el ID de Nexo si está disponible en las CustomData.
     * Si no, devuelve el ID de Registry del item.
     */
    public static String getItemIdentifier(ItemStack stack) {
        // An empty or missing stack yields "", which matches no real item id.
        if (stack == null || stack.isEmpty()) {
            return "";
        }

        // 1. Intentar obtener ID de Nexo desde CUSTOM_DATA
        try {
            CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
            if (customData != null) {
                CompoundTag tag = customData.copyTag();
                
                String nexoId = extractNexoId(tag);
                if (nexoId != null) {
                    return nexoId;
                }
            }
        } catch (Throwable ignored) {
        }

        // 2. Si no es un item de Nexo, obtener el registrado de forma nativa
        ResourceLocation loc = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Guard keeps the result non-null so callers can compare strings directly.
        return loc != null ? loc.toString() : "";
    }

    /**
     * Lookup order: PublicBukkitValues nexo:id, then nexo:item, then the same keys at the root;
     * the first non-empty wins.
     */
    private static String extractNexoId(CompoundTag tag) {
        if (tag == null) return null;

        // Revisar PublicBukkitValues
        CompoundTag bukkitValues = getCompoundTag(tag, "PublicBukkitValues");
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

    private static CompoundTag getCompoundTag(CompoundTag tag, String key) {
        // A missing key or a tag of another type gives null rather than an exception.
        return tag.getCompound(key).orElse(null);
    }

    private static String getStringTag(CompoundTag tag, String key) {
        return tag.getString(key).orElse(null);
    }
}
