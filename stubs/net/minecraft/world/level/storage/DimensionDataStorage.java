// Stand-in for Minecraft's DimensionDataStorage: one instance per SavedDataType.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
	private final Map<SavedDataType<?>, SavedData> cache = new HashMap<>();

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
		// Always constructs new, whereas Minecraft first loads saved data from disk.
		return (T) cache.computeIfAbsent(type, key -> type.constructor().get());
	}
}
