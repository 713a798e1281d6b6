// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
  ItemStack getHelmet();
}
