// Stand-in for Minecraft's server: its player list and tick counter.
package net.minecraft.server;

import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private int tickCount;

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** Ends one tick; the host fires the tick event before it. */
    public void tickServer() {
        tickCount++;
    }
}
