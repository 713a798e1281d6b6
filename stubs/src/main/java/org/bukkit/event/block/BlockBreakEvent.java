// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Unlike Bukkit's BlockBreakEvent, this one declares no HandlerList and no getHandlers method.
 */
public class BlockBreakEvent extends Event implements Cancellable {
  private final Block block;
  private final Player player;
  private int exp;
  private boolean cancelled;

  public BlockBreakEvent(Block block, Player player) {
    this.block = block;
    this.player = player;
  }

  public Block getBlock() {
    return block;
  }

  public Player getPlayer() {
    return player;
  }

  public int getExpToDrop() {
    return exp;
  }

  public void setExpToDrop(int exp) {
    this.exp = exp;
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
