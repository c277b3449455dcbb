/*
 * Fabric client entry point, left empty because client setup runs through Itemdisabled.init.
 */
package me.telnero.itemdisabled.fabric.client;

import net.fabricmc.api.ClientModInitializer;

public final class ItemdisabledFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
    }
}
