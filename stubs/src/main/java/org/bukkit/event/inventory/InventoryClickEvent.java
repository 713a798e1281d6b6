// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
  private final InventoryView view;
  private final int rawSlot;
  private boolean cancelled;

  public InventoryClickEvent(InventoryView view, int rawSlot) {
    this.view = view;
    this.rawSlot = rawSlot;
  }

  /** The view's top inventory. */
  public Inventory getInventory() {
    return view.getTopInventory();
  }

  public InventoryView getView() {
    return view;
  }

  public int getRawSlot() {
    return rawSlot;
  }

  /** The stack in the clicked slot itself, so changes to it stay in the inventory. */
  public ItemStack getCurrentItem() {
    if (rawSlot < view.getTopInventory().getSize()) {
      return view.getTopInventory().getItem(rawSlot);
    }
    return view.getBottomInventory().getItem(view.convertSlot(rawSlot));
  }

  @Override
  public boolean isCancelled() {
    return cancelled;
  }

  @Override
  public void setCancelled(boolean cancel) {
    this.cancelled = cancel;
  }
}
