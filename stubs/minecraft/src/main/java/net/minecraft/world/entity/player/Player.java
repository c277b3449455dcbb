// Stand-in for Minecraft's player: equipment, inventory and the items it drops.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    public final List<ItemStack> dropped = new ArrayList<>();
    /**
     * The main hand here is no inventory slot; Minecraft's is the selected hotbar slot.
     */
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Inventory inventory = new Inventory();

    protected Player(String name, Level level) {
        super(name, level);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void drop(ItemStack stack, boolean includeThrowerName) {
        // Records the stack instead of spawning an item entity in the world as Minecraft does.
        dropped.add(stack);
        System.out.println("[" + getScoreboardName() + "] dropped " + stack);
    }

    @Override
    public String toString() {
        return getScoreboardName() + " wears " + equipment + ", inventory " + inventory + ", dropped " + dropped;
    }
}
