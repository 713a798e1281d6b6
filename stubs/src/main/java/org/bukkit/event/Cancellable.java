// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit.event;

public interface Cancellable {
  boolean isCancelled();

  void setCancelled(boolean cancel);
}
