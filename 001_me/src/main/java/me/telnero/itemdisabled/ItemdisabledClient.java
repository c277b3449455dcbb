/*
 * Client-only hooks: a red "disabled" line is added to the tooltip of any stack the API reports as
 * disabled for the local player, an update check is registered, and action-bar messages can be
 * shown on the local HUD.
 */
package me.telnero.itemdisabled;

import me.telnero.catoapi.event.types.client.ClientTooltipEvent;
import me.telnero.catoapi.updater.CatoClientUpdater;
import me.telnero.catoapi.utils.CatoMessageUtils;
import me.telnero.itemdisabled.api.ItemDisabledAPI;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class ItemdisabledClient {

    public static void init() {
        ClientTooltipEvent.ITEM.register((stack, lines) -> {
            // The check uses the local player, so tooltips reflect that player's own disabled
            // items.
            if (ItemDisabledAPI.isDisabled(stack, Minecraft.getInstance().player)) {
                lines.add(Component.translatable("itemdisabled.tooltip.disabled")
                        .withStyle(s -> s.withColor(CatoMessageUtils.RED)));
            }
        });
        CatoClientUpdater.registerModrinth(Itemdisabled.MOD_ID, Itemdisabled.MOD_NAME, false);
    }

    public static void showActionBar(Component message) {
        Minecraft.getInstance().gui.hud.setOverlayMessage(message, false);
    }
}
