// Stand-in for Minecraft's Player: a name, an inventory, an ender chest and a cursor.
package net.minecraft.world.entity.player;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;

public class Player extends Entity {
	public AbstractContainerMenu containerMenu = new AbstractContainerMenu();
	private final String name;
	private final Inventory inventory = new Inventory();
	private final PlayerEnderChestContainer enderChestInventory = new PlayerEnderChestContainer();

	public Player(ServerLevel level, String name) {
		super(level, 0, 0, 0);
		this.name = name;
	}

	public String getScoreboardName() {
		return name;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public PlayerEnderChestContainer getEnderChestInventory() {
		return enderChestInventory;
	}

	public void playSound(SoundEvent sound, float volume, float pitch) {
		// Only prints here, whereas Minecraft plays the sound for players nearby.
		System.out.println("[" + name + "] sound: " + sound.location());
	}

	/**
	 * The stack lands on the ground at the player.
	 */
	public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
		// Both flags are ignored and the stack gets no motion or thrower, unlike Minecraft.
		ItemEntity itemEntity = new ItemEntity(level(), getX(), getY(), getZ(), stack);
		level().addFreshEntity(itemEntity);
		return itemEntity;
	}
}
