// Stand-in for Minecraft's command source: who runs a command, with which permission level, on which server.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class CommandSourceStack {
    private final CommandSource source;
    private final int permissionLevel;
    private final MinecraftServer server;

    public CommandSourceStack(CommandSource source, int permissionLevel, MinecraftServer server) {
        this.source = source;
        this.permissionLevel = permissionLevel;
        this.server = server;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /**
     * Ignores allowLogging, which in Minecraft also relays the message to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        source.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        // Not turned red, unlike Minecraft.
        source.sendSystemMessage(message);
    }
}
