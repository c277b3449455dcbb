// Stand-in for Minecraft's entity: a name, an offline-mode UUID derived from it, and its world.
package net.minecraft.world.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.world.level.Level;

public class Entity {
    private final String name;
    private final Level level;

    public Entity(String name, Level level) {
        this.name = name;
        this.level = level;
    }

    public UUID getUUID() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getScoreboardName() {
        return name;
    }

    public Level level() {
        return level;
    }
}
