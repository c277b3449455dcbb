package me.telnero.catoapi.event.types.common;

import me.telnero.catoapi.event.Event;

import net.minecraft.server.MinecraftServer;

public interface TickEvent {
    /**
     * Fired at the start of each server tick.
     */
    Event<Server> SERVER_PRE = Event.of(Server.class);

    interface Server {
        /**
         * Called once per tick, before the server's own tick work.
         */
        void tick(MinecraftServer server);
    }
}
