/*
 * Declares the events for using an item, clicking a block and interacting with an entity; each
 * listener returns an EventResult, and the first interrupt stops the remaining listeners.
 */
package me.telnero.catoapi.event.types.common;

import me.telnero.catoapi.event.Event;
import me.telnero.catoapi.event.EventResult;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * A player uses the held item; an interrupt cancels the action.
 */
public interface InteractionEvent {
    Event<RightClickItem> RIGHT_CLICK_ITEM = Event.of(RightClickItem.class);
    /**
     * These two share the ClickBlock listener type but are separate events, so a listener
     * registered on one never hears the other.
     */
    Event<ClickBlock> RIGHT_CLICK_BLOCK = Event.of(ClickBlock.class);
    Event<ClickBlock> LEFT_CLICK_BLOCK = Event.of(ClickBlock.class);
    Event<InteractEntity> INTERACT_ENTITY = Event.of(InteractEntity.class);

    interface RightClickItem {
        EventResult click(Player player, InteractionHand hand);
    }

    interface ClickBlock {
        EventResult click(Player player, InteractionHand hand, BlockPos pos, Direction face);
    }

    interface InteractEntity {
        EventResult interact(Player player, Entity entity, InteractionHand hand);
    }
}
