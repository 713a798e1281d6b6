// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit.plugin;

public interface Plugin {
}
