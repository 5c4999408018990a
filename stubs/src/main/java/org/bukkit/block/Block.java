// Stand-in for the Bukkit API: a block of a world.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
	public Material type = Material.AIR;
	public byte data;

	public void setType(Material type) {
		this.type = type;
		data = 0;
	}

	public void setData(byte data) {
		this.data = data;
	}

	public BlockState getState() {
		return new BlockState(type);
	}
}
