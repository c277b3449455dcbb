/*
 * Holds one ResourceLocation without changing it; of stores it, and getId returns that same
 * reference.
 */
package me.telnero.catoapi.utils;

import net.minecraft.resources.ResourceLocation;

/**
 * Wraps the game's namespaced id.
 */
public final class CatoResourceLocation {
    private final ResourceLocation id;

    private CatoResourceLocation(ResourceLocation id) {
        this.id = id;
    }

    public static CatoResourceLocation of(ResourceLocation id) {
        return new CatoResourceLocation(id);
    }

    public ResourceLocation getId() {
        return id;
    }
}
