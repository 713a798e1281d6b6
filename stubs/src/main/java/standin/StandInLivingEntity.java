// Stand-in server, not the real Minecraft server: a living entity with 20 of 20 health and the potion effects given to it.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;
import org.bukkit.potion.PotionEffect;

public class StandInLivingEntity extends StandInEntity implements LivingEntity {
  private double health = 20;
  private final List<PotionEffect> effects = new ArrayList<PotionEffect>();

  public StandInLivingEntity(Location location) {
    super(location);
  }

  @Override
  public double getHealth() {
    return health;
  }

  @Override
  public void setHealth(double health) {
    this.health = health;
  }

  @Override
  public double getMaxHealth() {
    return 20;
  }

  @Override
  public boolean addPotionEffect(PotionEffect effect) {
    return effects.add(effect);
  }

  @Override
  public Collection<PotionEffect> getActivePotionEffects() {
    return new ArrayList<PotionEffect>(effects);
  }

  /** Spawns a projectile with this shooter, flying along this entity's facing. */
  @Override
  public <T extends Projectile> T launchProjectile(Class<? extends T> projectile) {
    StandInEntity.Launched launched = new StandInEntity.Launched(getLocation());
    launched.setShooter(this);
    launched.setVelocity(getLocation().getDirection());
    return projectile.cast(((StandInWorld) getWorld()).spawn(launched));
  }
}
