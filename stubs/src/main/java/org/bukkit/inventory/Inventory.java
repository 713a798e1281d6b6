// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public interface Inventory {
  InventoryType getType();

  int getSize();

  ItemStack getItem(int slot);

  void setItem(int slot, ItemStack item);

  /** The stacks themselves, null for an empty slot. */
  ItemStack[] getContents();
}
