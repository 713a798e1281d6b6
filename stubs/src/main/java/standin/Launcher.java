// Stand-in server, not the real Minecraft server: its start, which loads a plug-in jar as a server
// does and plays each job of the custom enchantment plug-in once.
package standin;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Projectile;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Launcher {
  private Launcher() {
  }

  /**
   * Reads plugin.yml through the loader, creates its main class, gives it the server and the data
   * folder pluginsFolder/name, and enables it.
   */
  public static JavaPlugin load(StandInServer server, ClassLoader loader, File pluginsFolder) throws Exception {
    Map<String, Object> description;
    try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
      if (in == null) {
        throw new IllegalArgumentException("no plugin.yml");
      }
      description = new Yaml().load(in);
    }
    // A Bukkit server rejects a plugin.yml without name, version or main; here a missing main or
    // name fails only where it is used.
    JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
      .getDeclaredConstructor().newInstance();
    plugin.init(server, new File(pluginsFolder, (String) description.get("name")));
    // A Bukkit server calls onLoad before onEnable, but onLoad is never called here.
    plugin.onEnable();
    return plugin;
  }

  /** Loads the plug-in jar named by the first argument, with its data under plugins/. */
  public static void main(String[] args) throws Exception {
    if (args.length != 1) {
      System.err.println("usage: java -jar stubs-1.0-server.jar <plugin jar>");
      System.exit(2);
    }
    StandInServer server = new StandInServer();
    URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()},
      Launcher.class.getClassLoader());
    JavaPlugin plugin = load(server, loader, new File("plugins"));
    System.out.println("Enabled " + args[0] + ", settings in plugins/");
    PluginManager events = server.getPluginManager();
    StandInWorld world = server.getWorld();
    StandInPlayer player = new StandInPlayer(new Location(world, 0.5, 64, 0.5, 0, 0));

    ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
    events.callEvent(new EnchantItemEvent(sword));
    System.out.println("Enchanting table, diamond sword: lore " + lore(sword));

    StandInMonster monster = new StandInMonster(new Location(world, 0.5, 64, 2.5));
    player.setItemInHand(withLore(Material.DIAMOND_SWORD, ChatColor.GRAY + "Blade I",
      ChatColor.YELLOW + "Devil's Bane IV", ChatColor.AQUA + "Eternal Flame II"));
    EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(player, monster, 7);
    events.callEvent(hit);
    System.out.println("Hit on a monster for 7 with " + lore(player.getItemInHand()) + ": damage "
      + hit.getDamage() + ", monster fire ticks " + monster.getFireTicks() + ", lightning strikes "
      + count(world, LightningStrike.class));

    player.setItemInHand(withLore(Material.BOW, ChatColor.AQUA + "Multishot II"));
    player.launchProjectile(Projectile.class);
    System.out.println("Shot with " + lore(player.getItemInHand()) + ": projectiles in flight "
      + count(world, Projectile.class));

    for (int x = 9; x <= 10; x++) {
      for (int y = 63; y <= 64; y++) {
        for (int z = 9; z <= 10; z++) {
          world.getBlockAt(x, y, z).setType(Material.STONE);
        }
      }
    }
    player.setItemInHand(withLore(Material.DIAMOND_PICKAXE, ChatColor.GRAY + "Cluster Mining I"));
    breakBlock(events, player, world.getBlockAt(10, 64, 10));
    System.out.println("Broke stone with " + lore(player.getItemInHand()) + ": stone items dropped "
      + drops(world, Material.STONE));

    Block ore = world.getBlockAt(0, 64, 5);
    ore.setType(Material.IRON_ORE);
    player.setItemInHand(withLore(Material.DIAMOND_PICKAXE, ChatColor.GRAY + "Smelting I"));
    BlockBreakEvent smelt = breakBlock(events, player, ore);
    System.out.println("Broke iron ore with " + lore(player.getItemInHand()) + ": block now " + ore.getType()
      + ", iron ingots dropped " + drops(world, Material.IRON_INGOT) + ", iron ore dropped "
      + drops(world, Material.IRON_ORE) + ", experience " + smelt.getExpToDrop());

    merge(events, player, "swords", Material.DIAMOND_SWORD, ChatColor.GRAY + "Blade I");
    merge(events, player, "pickaxes", Material.DIAMOND_PICKAXE, ChatColor.BLUE + "Speed III");

    plugin.onDisable();
    loader.close();
  }

  /** Puts two stacks of the type with the line in an anvil, clicks its result and prints it. */
  private static void merge(PluginManager events, StandInPlayer player, String what, Material type, String line) {
    StandInInventory.Anvil anvil = new StandInInventory.Anvil(withLore(type, line), withLore(type, line));
    events.callEvent(new InventoryClickEvent(new StandInInventory.View(anvil, player.getInventory()), 2));
    System.out.println("Anvil, two " + what + " with " + lore(anvil.getItem(0)) + ": result lore "
      + lore(anvil.getItem(2)));
  }

  /** Calls the event and, as a server does, breaks the block unless the event was cancelled. */
  private static BlockBreakEvent breakBlock(PluginManager events, StandInPlayer player, Block block) {
    BlockBreakEvent event = new BlockBreakEvent(block, player);
    events.callEvent(event);
    if (!event.isCancelled()) {
      // A server would also spawn the event's experience as orbs; here getExpToDrop is only read
      // and printed.
      block.breakNaturally();
    }
    return event;
  }

  /** A stack of the type with these lore lines. */
  public static ItemStack withLore(Material type, String... lines) {
    ItemStack item = new ItemStack(type);
    ItemMeta meta = item.getItemMeta();
    meta.setLore(Arrays.asList(lines));
    item.setItemMeta(meta);
    return item;
  }

  /** The stack's lore, empty when it has none. */
  public static List<String> lore(ItemStack item) {
    ItemMeta meta = item.getItemMeta();
    return meta.hasLore() ? meta.getLore() : new ArrayList<String>();
  }

  private static long count(StandInWorld world, Class<? extends Entity> type) {
    return world.getEntities().stream().filter(type::isInstance).count();
  }

  private static long drops(StandInWorld world, Material type) {
    return world.getEntities().stream()
      .filter(e -> e instanceof Item && ((Item) e).getItemStack().getType() == type).count();
  }
}
