// Stand-in server, not the real Minecraft server: an entity with a place, a velocity and fire ticks, and the ones a world spawns.
package standin;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Projectile;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public abstract class StandInEntity implements Entity {
  private final Location location;
  private Vector velocity = new Vector(0, 0, 0);
  private int fireTicks;

  protected StandInEntity(Location location) {
    this.location = location;
  }

  @Override
  public Location getLocation() {
    // Unlike Bukkit, which returns a new Location on each call, this is the entity's own object,
    // so changing it moves the entity.
    return location;
  }

  @Override
  public World getWorld() {
    return location.getWorld();
  }

  /** A copy. */
  @Override
  public Vector getVelocity() {
    return velocity.clone();
  }

  @Override
  public void setVelocity(Vector velocity) {
    this.velocity = velocity.clone();
  }

  @Override
  public int getFireTicks() {
    return fireTicks;
  }

  @Override
  public void setFireTicks(int ticks) {
    this.fireTicks = ticks;
  }

  public static class Lightning extends StandInEntity implements LightningStrike {
    public Lightning(Location location) {
      super(location);
    }
  }

  public static class Dropped extends StandInEntity implements Item {
    private final ItemStack stack;

    public Dropped(Location location, ItemStack stack) {
      super(location);
      this.stack = stack;
    }

    @Override
    public ItemStack getItemStack() {
      // Unlike Bukkit, which returns a copy, this is the held stack itself.
      return stack;
    }
  }

  public static class Launched extends StandInEntity implements Projectile {
    private ProjectileSource shooter;

    public Launched(Location location) {
      super(location);
    }

    @Override
    public ProjectileSource getShooter() {
      return shooter;
    }

    @Override
    public void setShooter(ProjectileSource shooter) {
      this.shooter = shooter;
    }
  }
}
