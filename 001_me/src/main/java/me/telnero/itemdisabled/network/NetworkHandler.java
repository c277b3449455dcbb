/*
 * Registers the sync packet with its codec and handler so it can be sent and received.
 */
package me.telnero.itemdisabled.network;

import commonnetwork.api.Network;

public class NetworkHandler {
    public static void init() {
        Network.registerPacket(SyncItemsPacket.type(), SyncItemsPacket.class, SyncItemsPacket.STREAM_CODEC, SyncItemsPacket::handle);
    }
}
