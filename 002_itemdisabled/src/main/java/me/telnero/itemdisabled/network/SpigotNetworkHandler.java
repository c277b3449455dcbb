/*
 * Converts the entries from ItemDisabledManager to JSON and sends them to one player on the
 * itemdisabled:sync_items plugin channel. registerChannels must run before sendSyncItems so that
 * the outgoing channel is registered.
 */
package me.telnero.itemDisabled.network;

import com.google.gson.Gson;

import me.telnero.itemDisabled.ItemDisabled;
import me.telnero.itemDisabled.data.ItemDisabledManager;

import org.bukkit.entity.Player;

public class SpigotNetworkHandler {

    public static final String SYNC_ITEMS = "itemdisabled:sync_items";

    public static void registerChannels() {
        ItemDisabled.instance.getServer().getMessenger().registerOutgoingPluginChannel(ItemDisabled.instance, SYNC_ITEMS);
    }

    public static void sendSyncItems(Player player) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(ItemDisabledManager.getEntries());

            PacketByteBuf buf = new PacketByteBuf();
            // The whole JSON list goes out as one string.
            buf.writeUtf(json);

            // Envia o array de bytes de dentro do PacketByteBuf
            player.sendPluginMessage(ItemDisabled.instance, SYNC_ITEMS, buf.toByteArray());
        } catch (Exception e) {
            // Any failure, in serializing or in sending, is only printed, and the player gets no
            // sync.
            e.printStackTrace();
        }
    }

}
