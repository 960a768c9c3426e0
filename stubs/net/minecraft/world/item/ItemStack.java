// Stand-in for Minecraft's ItemStack: a count of one item.
package net.minecraft.world.item;

public class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(null, 0);

	private final Item item;
	private int count;

	public ItemStack(Item item) {
		this(item, 1);
	}

	public ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	/**
	 * A null item means empty here, where Minecraft uses air.
	 */
	public boolean isEmpty() {
		return item == null || count <= 0;
	}

	public Item getItem() {
		return item;
	}

	public int getCount() {
		return count;
	}

	public void grow(int amount) {
		count += amount;
	}

	public void shrink(int amount) {
		count -= amount;
	}
}
