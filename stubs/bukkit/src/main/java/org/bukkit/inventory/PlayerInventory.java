// Stand-in for Bukkit's PlayerInventory: 36 storage slots (slot 0 is the main hand) and 4 armour slots.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;

public class PlayerInventory {

    private final ItemStack[] storage = new ItemStack[36];
    // Boots, leggings, chestplate, helmet, as Bukkit orders them.
    private ItemStack[] armor = new ItemStack[4];

    public ItemStack[] getArmorContents() {
        return armor.clone();
    }

    public void setArmorContents(ItemStack[] items) {
        armor = items.clone();
    }

    // Puts each item in the first empty slot; returns those that found none, by argument index.
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // Bukkit fills matching stacks first; this never merges.
            int slot = Arrays.asList(storage).indexOf(null);
            if (slot < 0) left.put(i, items[i]);
            else storage[slot] = items[i];
        }
        return left;
    }

    public ItemStack getItemInMainHand() {
        return storage[0] != null ? storage[0] : new ItemStack(Material.AIR);
    }

    public ItemStack[] getStorageContents() {
        return storage.clone();
    }
}
