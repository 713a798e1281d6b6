// Stand-in server, not the real Minecraft server: a monster.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.Monster;

public class StandInMonster extends StandInLivingEntity implements Monster {
  public StandInMonster(Location location) {
    super(location);
  }
}
