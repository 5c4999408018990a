// Stand-in for the Bukkit API: the data of a stairs block.
package org.bukkit.material;

/**
 * Holds no facing, unlike Bukkit's Stairs.
 */
public class Stairs extends MaterialData {
}
