// Stand-in for the Bukkit API: a copy of a block's state.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;
import org.bukkit.material.Stairs;

public class BlockState {
	private final Material type;

	BlockState(Material type) {
		this.type = type;
	}

	public MaterialData getData() {
		return type.name().endsWith("_STAIRS") ? new Stairs() : new MaterialData();
	}
}
