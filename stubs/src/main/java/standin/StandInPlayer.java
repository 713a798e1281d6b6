// Stand-in server, not the real Minecraft server: a player with an item in hand and an inventory with a helmet slot.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer extends StandInLivingEntity implements Player {
  private final StandInInventory.OfPlayer inventory = new StandInInventory.OfPlayer();
  private ItemStack inHand;

  public StandInPlayer(Location location) {
    super(location);
  }

  @Override
  public ItemStack getItemInHand() {
    return inHand;
  }

  @Override
  public void setItemInHand(ItemStack item) {
    this.inHand = item;
  }

  @Override
  public PlayerInventory getInventory() {
    return inventory;
  }
}
