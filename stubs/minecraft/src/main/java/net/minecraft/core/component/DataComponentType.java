// Stand-in for Minecraft's data component type: the key of one kind of item data.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
