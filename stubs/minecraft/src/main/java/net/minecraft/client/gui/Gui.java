// Stand-in for Minecraft's in-game GUI: its HUD prints the overlay (action bar) message it is given.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Gui {
    public final Hud hud = new Hud();

    public static class Hud {
        public Component overlayMessage;

        public void setOverlayMessage(Component message, boolean animateColor) {
            overlayMessage = message;
            System.out.println("[client] action bar: " + message);
        }
    }
}
