// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {
  PluginManager getPluginManager();
}
