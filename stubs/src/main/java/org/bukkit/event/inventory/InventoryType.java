// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit.event.inventory;

public enum InventoryType {
  ANVIL, PLAYER
}
