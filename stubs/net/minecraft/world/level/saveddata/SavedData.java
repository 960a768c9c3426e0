// Stand-in for Minecraft's SavedData: data that the host saves when it is dirty.
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
	private boolean dirty;

	public void setDirty() {
		dirty = true;
	}
}
