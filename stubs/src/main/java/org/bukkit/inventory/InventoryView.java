// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit.inventory;

public abstract class InventoryView {
  public abstract Inventory getTopInventory();

  public abstract Inventory getBottomInventory();

  /**
   * A raw slot of the top inventory keeps its number. Below it come the player's 27 storage slots
   * (9 to 35) and then the hotbar (0 to 8).
   */
  public int convertSlot(int rawSlot) {
    int slot = rawSlot - getTopInventory().getSize();
    if (slot < 0) {
      return rawSlot;
    }
    return slot < 27 ? slot + 9 : slot - 27;
  }
}
