// Stand-in for the Minecraft server's plugin API (Bukkit), not the real server.
package org.bukkit;

public enum ChatColor {
  GRAY('7'), AQUA('b'), BLUE('9'), YELLOW('e');

  private final char code;

  ChatColor(char code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return "\u00A7" + code;
  }

  /** Removes every colour char and the code char after it. */
  public static String stripColor(String input) {
    return input.replaceAll("(?s)\u00A7.", "");
  }
}
