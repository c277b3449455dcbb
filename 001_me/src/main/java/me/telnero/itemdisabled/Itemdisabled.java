/*
 * Sets up the mod at startup and keeps players from using disabled items. init loads the items
 * config, sets up networking and client-only hooks, adds a server tick task and registers the
 * command. It then registers handlers for right-clicking items and blocks, left-clicking blocks,
 * attacking entities and interacting with entities. Each handler asks ItemDisabledAPI whether the
 * stack is disabled for that player. If it is, the handler cancels the action with interruptTrue
 * and shows a red action-bar message; otherwise it passes. sendActionBar sends a packet from the
 * server or draws on the local HUD on a client-side player.
 */
package me.telnero.itemdisabled;

import me.telnero.catoapi.env.CatoEnv;
import me.telnero.catoapi.event.EventResult;
import me.telnero.catoapi.event.types.common.InteractionEvent;
import me.telnero.catoapi.event.types.common.PlayerEvent;
import me.telnero.catoapi.event.types.common.TickEvent;
import me.telnero.catoapi.utils.CatoMessageUtils;
import me.telnero.itemdisabled.api.ItemDisabledAPI;
import me.telnero.itemdisabled.command.ItemdisabledCommand;
import me.telnero.itemdisabled.config.ItemsConfig;
import me.telnero.itemdisabled.network.NetworkHandler;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class Itemdisabled {

    public static final String MOD_ID = "itemdisabled";
    public static final String MOD_NAME = "Item Disabled";

    public static void init() {
        ItemsConfig.INSTANCE.init();
        NetworkHandler.init();

        CatoEnv.runOnClient(ItemdisabledClient::init);

        TickEvent.SERVER_PRE.register(server -> {
            // With tick counts that are multiples of 100 (0, 100, 200 and so on), expired entries
            // are cleared every five seconds at the standard 20 ticks per second. The armor check
            // below still runs on every tick.
            if (server.getTickCount() % 100 == 0) {
                ItemsConfig.INSTANCE.cleanExpired();
            }

            // Take disabled armor off players and move it back into the inventory (or drop it)
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {

                for (EquipmentSlot slot : EquipmentSlot.values()) {
                    // Only the humanoid armor slots are checked here; disabled items in the hands
                    // are handled by the interaction events instead.
                    if (slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR) {
                        ItemStack stack = player.getItemBySlot(slot);
                        if (ItemDisabledAPI.isDisabled(stack, player)) {
                            // The slot is emptied before the stack is re-added, so the same stack
                            // is never held in the armor slot and the inventory at once.
                            player.setItemSlot(slot, ItemStack.EMPTY);
                            // When add reports that the stack could not be stored, it is dropped
                            // in the world, so the armor is never deleted.
                            if (!player.getInventory().add(stack)) {
                                player.drop(stack, false);
                            }
                            // The message goes out once for each removed piece, so two disabled
                            // pieces send it twice in the same tick.
                            sendActionBar(player);
                        }
                    }
                }
            }
        });

        ItemdisabledCommand.register();

        InteractionEvent.RIGHT_CLICK_ITEM.register((player, hand) -> {
            ItemStack stack = player.getItemInHand(hand);
            if (ItemDisabledAPI.isDisabled(stack, player)) {
                sendActionBar(player);
                return EventResult.interruptTrue();
            }
            return EventResult.pass();
        });

        InteractionEvent.RIGHT_CLICK_BLOCK.register((player, hand, pos, face) -> {
            ItemStack stack = player.getItemInHand(hand);
            if (ItemDisabledAPI.isDisabled(stack, player)) {
                sendActionBar(player);
                return EventResult.interruptTrue();
            }
            return EventResult.pass();
        });

        InteractionEvent.LEFT_CLICK_BLOCK.register((player, hand, pos, face) -> {
            // Unlike the other handlers, this one ignores the hand parameter and always checks the
            // main-hand item.
            ItemStack stack = player.getMainHandItem();
            if (ItemDisabledAPI.isDisabled(stack, player)) {
                sendActionBar(player);
                return EventResult.interruptTrue();
            }
            return EventResult.pass();
        });

        PlayerEvent.ATTACK_ENTITY.register((player, level, entity, hand, hitResult) -> {
            ItemStack stack = player.getItemInHand(hand);
            if (ItemDisabledAPI.isDisabled(stack, player)) {
                sendActionBar(player);
                return EventResult.interruptTrue();
            }
            return EventResult.pass();
        });

        InteractionEvent.INTERACT_ENTITY.register((player, entity, hand) -> {
            ItemStack stack = player.getItemInHand(hand);
            if (ItemDisabledAPI.isDisabled(stack, player)) {
                sendActionBar(player);
                return EventResult.interruptTrue();
            }
            return EventResult.pass();
        });
    }

    public static void sendActionBar(ServerPlayer player) {
        player.connection.send(new ClientboundSetActionBarTextPacket(disabledItemMessage()));
    }

    /**
     * Handlers pass a plain Player and may fire on either side. A server player gets a packet; a
     * client-side player gets the message drawn locally; any other player gets nothing.
     */
    public static void sendActionBar(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            sendActionBar(serverPlayer);
            return;
        }
        if (player.level().isClientSide()) {
            CatoEnv.runOnClient(() -> ItemdisabledClient.showActionBar(disabledItemMessage()));
        }
    }

    /**
     * The message is sent as a translation key, so each client resolves the text in its own
     * language.
     */
    private static Component disabledItemMessage() {
        return Component.translatable("itemdisabled.actionbar.disabled")
                .withStyle(s -> s.withColor(CatoMessageUtils.RED));
    }
}
