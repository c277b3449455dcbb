// Stand-in for Minecraft's built-in registries: the item registry.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();
    /** The game registers its items at start. */
    private static final Item BOOTSTRAP = Items.AIR;
}
