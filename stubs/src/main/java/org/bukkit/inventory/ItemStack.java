// Stand-in for the Bukkit API: an item held by a player.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Holds no amount; Bukkit's ItemStack(Material) has an amount of 1.
 */
public class ItemStack {
	private final Material type;

	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}
}
