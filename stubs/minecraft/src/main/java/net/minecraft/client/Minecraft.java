// Stand-in for Minecraft's client: the local player and the in-game HUD.
package net.minecraft.client;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Gui gui = new Gui();
    public LocalPlayer player;

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
