/*
 * Declares the player attack and join events; attack listeners answer with an EventResult, while
 * join listeners answer nothing.
 */
package me.telnero.catoapi.event.types.common;

import me.telnero.catoapi.event.Event;
import me.telnero.catoapi.event.EventResult;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

import org.jetbrains.annotations.Nullable;

public interface PlayerEvent {
    /**
     * A player attacks an entity; an interrupt cancels the attack.
     */
    Event<AttackEntity> ATTACK_ENTITY = Event.of(AttackEntity.class);
    /**
     * A player has joined the server.
     */
    Event<PlayerJoin> PLAYER_JOIN = Event.of(PlayerJoin.class);

    interface AttackEntity {
        EventResult attack(Player player, Level level, Entity target, InteractionHand hand, @Nullable EntityHitResult result);
    }

    /**
     * Returns nothing, so the invoker calls every registered listener; CatoConfig registers one
     * that sends synced config to the joining player.
     */
    interface PlayerJoin {
        void join(ServerPlayer player);
    }
}
