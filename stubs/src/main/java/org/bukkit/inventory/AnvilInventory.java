// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit.inventory;

/** Slots 0 and 1 are the inputs, 2 the result. */
public interface AnvilInventory extends Inventory {
}
