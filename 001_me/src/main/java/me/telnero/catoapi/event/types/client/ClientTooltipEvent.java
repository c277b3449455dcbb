package me.telnero.catoapi.event.types.client;

import java.util.List;

import me.telnero.catoapi.event.Event;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public interface ClientTooltipEvent {
    /**
     * Fired when the client builds an item's tooltip; listeners may add lines.
     */
    Event<Item> ITEM = Event.of(Item.class);

    interface Item {
        /**
         * Listeners add to the same list in place, in registration order.
         */
        void append(ItemStack stack, List<Component> lines);
    }
}
