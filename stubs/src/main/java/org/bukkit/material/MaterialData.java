// Stand-in for the Bukkit API: the data of a block.
package org.bukkit.material;

/**
 * Holds no type or data, unlike Bukkit's MaterialData.
 */
public class MaterialData {
}
