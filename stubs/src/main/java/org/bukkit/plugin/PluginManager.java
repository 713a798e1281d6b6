// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
  /** Registers the listener's public @EventHandler methods that take one event. */
  void registerEvents(Listener listener, Plugin plugin);

  /** Calls each registered handler whose parameter type accepts the event. */
  void callEvent(Event event);
}
