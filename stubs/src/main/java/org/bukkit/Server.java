// Stand-in for the Bukkit API: a server with its plug-ins.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

/**
 * A plain class here; in Bukkit, Server is an interface.
 */
public class Server {
	private final PluginManager pluginManager = new PluginManager();

	public PluginManager getPluginManager() {
		return pluginManager;
	}
}
