// Stand-in for Minecraft's player inventory: 36 slots; adding fails when none is free.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] items = new ItemStack[36];

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public boolean add(ItemStack stack) {
        // First empty slot only; Minecraft first merges into matching stacks.
        for (int i = 0; i < items.length; i++) {
            if (items[i].isEmpty()) {
                items[i] = stack;
                return true;
            }
        }
        return false;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    @Override
    public String toString() {
        return Arrays.stream(items).filter(s -> !s.isEmpty()).toList().toString();
    }
}
