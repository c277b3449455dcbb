/*
 * Hands the JSON text of a received sync packet to the client list, replacing its entries.
 */
package me.telnero.itemdisabled.client;

import commonnetwork.networking.data.PacketContext;

import me.telnero.itemdisabled.network.SyncItemsPacket;

public class ClientNetworkHandler {
    public static void handleSyncItems(PacketContext<SyncItemsPacket> ctx) {
        ClientDisabledItemManager.setEntries(ctx.message().itemsJson());
    }
}
