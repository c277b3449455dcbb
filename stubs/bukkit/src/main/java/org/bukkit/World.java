// Stand-in for Bukkit's World: records and prints what is dropped in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class World {

    public final List<ItemStack> drops = new ArrayList<>();

    public void dropItemNaturally(Location location, ItemStack item) {
        drops.add(item);
        System.out.println("[world] dropped " + item + " at " + location.x() + " " + location.y() + " " + location.z());
    }
}
