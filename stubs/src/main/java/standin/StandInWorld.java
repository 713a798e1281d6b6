// Stand-in server, not the real Minecraft server: a world of block types by position (air where none was set) and the entities spawned in it.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;

public class StandInWorld implements World {
  private final Map<List<Integer>, Material> blocks = new HashMap<List<Integer>, Material>();
  private final List<Entity> entities = new ArrayList<Entity>();
  private final PluginManager events;

  public StandInWorld(PluginManager events) {
    this.events = events;
  }

  @Override
  public Block getBlockAt(int x, int y, int z) {
    return new Cell(x, y, z);
  }

  @Override
  public LightningStrike strikeLightning(Location location) {
    return spawn(new StandInEntity.Lightning(location));
  }

  @Override
  public Item dropItem(Location location, ItemStack item) {
    return spawn(new StandInEntity.Dropped(location, item));
  }

  /** Announces a projectile's launch, as a server does for a bow's shot and launchProjectile. */
  public <T extends Entity> T spawn(T entity) {
    entities.add(entity);
    if (entity instanceof Projectile) {
      events.callEvent(new ProjectileLaunchEvent((Projectile) entity));
    }
    return entity;
  }

  /** Every entity spawned so far, oldest first. */
  public List<Entity> getEntities() {
    return new ArrayList<Entity>(entities);
  }

  private final class Cell implements Block {
    private final int x, y, z;

    Cell(int x, int y, int z) {
      this.x = x;
      this.y = y;
      this.z = z;
    }

    @Override
    public Material getType() {
      Material type = blocks.get(Arrays.asList(x, y, z));
      return type == null ? Material.AIR : type;
    }

    @Override
    public void setType(Material type) {
      blocks.put(Arrays.asList(x, y, z), type);
    }

    /** Drops one item of the block's own type. */
    @Override
    public boolean breakNaturally() {
      if (getType() == Material.AIR) {
        return false;
      }
      dropItem(getLocation(), new ItemStack(getType()));
      setType(Material.AIR);
      return true;
    }

    @Override
    public Location getLocation() {
      return new Location(StandInWorld.this, x, y, z);
    }

    @Override
    public World getWorld() {
      return StandInWorld.this;
    }

    @Override
    public int getX() {
      return x;
    }

    @Override
    public int getY() {
      return y;
    }

    @Override
    public int getZ() {
      return z;
    }
  }
}
