// Stand-in server, not the real Minecraft server: inventories of stacks by slot, the anvil and the player's, and the view of an open anvil.
package standin;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements Inventory {
  private final InventoryType type;
  private final ItemStack[] items;

  public StandInInventory(InventoryType type, int size) {
    this.type = type;
    this.items = new ItemStack[size];
  }

  @Override
  public InventoryType getType() {
    return type;
  }

  @Override
  public int getSize() {
    return items.length;
  }

  @Override
  public ItemStack getItem(int slot) {
    return items[slot];
  }

  @Override
  public void setItem(int slot, ItemStack item) {
    items[slot] = item;
  }

  @Override
  public ItemStack[] getContents() {
    return items.clone();
  }

  public static class Anvil extends StandInInventory implements AnvilInventory {
    /** The inputs, and as the result a copy of the first, as a plain anvil repair gives it. */
    public Anvil(ItemStack first, ItemStack second) {
      super(InventoryType.ANVIL, 3);
      setItem(0, first);
      setItem(1, second);
      setItem(2, first == null ? null : first.clone());
    }
  }

  public static class OfPlayer extends StandInInventory implements PlayerInventory {
    private ItemStack helmet;

    public OfPlayer() {
      super(InventoryType.PLAYER, 36);
    }

    @Override
    public ItemStack getHelmet() {
      return helmet;
    }
  }

  public static class View extends InventoryView {
    private final Inventory top;
    private final Inventory bottom;

    public View(Inventory top, Inventory bottom) {
      this.top = top;
      this.bottom = bottom;
    }

    @Override
    public Inventory getTopInventory() {
      return top;
    }

    @Override
    public Inventory getBottomInventory() {
      return bottom;
    }
  }
}
