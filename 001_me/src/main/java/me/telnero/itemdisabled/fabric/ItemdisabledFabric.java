/*
 * Fabric entry point: the loader calls onInitialize, which hands off to the shared
 * Itemdisabled.init.
 */
package me.telnero.itemdisabled.fabric;

import me.telnero.itemdisabled.Itemdisabled;

import net.fabricmc.api.ModInitializer;

public final class ItemdisabledFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        Itemdisabled.init();
    }
}
