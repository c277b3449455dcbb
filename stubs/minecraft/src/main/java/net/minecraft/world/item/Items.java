// Stand-in for Minecraft's item list: a few real items, registered under their ids.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item AIR = register("air");
    public static final Item STONE = register("stone");
    public static final Item PAPER = register("paper");
    public static final Item DIAMOND_SWORD = register("diamond_sword");
    public static final Item DIAMOND_HELMET = register("diamond_helmet");
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate");
    public static final Item DIAMOND_LEGGINGS = register("diamond_leggings");
    public static final Item DIAMOND_BOOTS = register("diamond_boots");

    private static Item register(String path) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("minecraft", path), new Item());
    }
}
