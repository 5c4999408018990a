// Stand-in for the Bukkit API: a plug-in's main class.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;

/**
 * Built here by plain reflection; Bukkit's JavaPlugin constructor requires the plugin class
 * loader.
 */
public class JavaPlugin {
	public void onEnable() {
	}

	public Server getServer() {
		return Bukkit.getServer();
	}
}
