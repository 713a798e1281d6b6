package me.Calrerix.ce;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Launcher.lore;
import static standin.Launcher.withLore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import standin.Launcher;
import standin.StandInInventory;
import standin.StandInMonster;
import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

/** Starts the plug-in as the launcher does and sends events through the server's PluginManager. */
class CustomEnchantListenerTest {
  /**
   * GRAY marks level I, AQUA level II and YELLOW level IV, matching the colour codes in
   * Table.line.
   */
  static final String GRAY = ChatColor.GRAY.toString();
  static final String AQUA = ChatColor.AQUA.toString();
  static final String YELLOW = ChatColor.YELLOW.toString();

  /**
   * A new empty folder per test, so a config saved by one test never reaches another.
   */
  @TempDir
  File plugins;
  StandInServer server = new StandInServer();
  StandInWorld world = server.getWorld();
  /**
   * Yaw 0 and pitch 0 face along +z, which the Multishot test relies on.
   */
  StandInPlayer player = new StandInPlayer(new Location(world, 0.5, 64, 0.5, 0, 0));
  /**
   * Two blocks ahead of the player along z, so a push away from the player shows as a positive z
   * velocity.
   */
  StandInMonster monster = new StandInMonster(new Location(world, 0.5, 64, 2.5));

  void start() throws Exception {
    Launcher.load(server, getClass().getClassLoader(), plugins);
  }

  File configFile() {
    return new File(plugins, "ce/config.yml");
  }

  void saveConfig(String yaml) throws Exception {
    // The ce folder does not exist in the fresh folder yet, so it has to be created before the
    // write.
    configFile().getParentFile().mkdirs();
    Files.write(configFile().toPath(), yaml.getBytes(StandardCharsets.UTF_8));
  }

  void call(Event event) {
    server.getPluginManager().callEvent(event);
  }

  double hit(Entity damager, Entity victim, double damage) {
    // Listeners change the damage on the event, so reading it after the call shows what the
    // plug-in did.
    EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, victim, damage);
    call(event);
    return event.getDamage();
  }

  /**
   * The first item goes in anvil slot 0 and the second in slot 1, and rawSlot is the clicked slot;
   * the returned lore is that of result slot 2.
   */
  List<String> merge(ItemStack first, ItemStack second, int rawSlot) {
    StandInInventory.Anvil anvil = new StandInInventory.Anvil(first, second);
    call(new InventoryClickEvent(new StandInInventory.View(anvil, player.getInventory()), rawSlot));
    return lore(anvil.getItem(2));
  }

  BlockBreakEvent breakWith(ItemStack tool, Block block, boolean cancelled) {
    player.setItemInHand(tool);
    BlockBreakEvent event = new BlockBreakEvent(block, player);
    // The flag is set before dispatch, so listeners see a break that is already cancelled.
    event.setCancelled(cancelled);
    call(event);
    return event;
  }

  List<Material> drops() {
    // Dropped items show up as Item entities in the world, so this lists their materials in world
    // order.
    return world.getEntities().stream().filter(e -> e instanceof Item)
      .map(e -> ((Item) e).getItemStack().getType()).collect(Collectors.toList());
  }

  static List<String> effects(LivingEntity entity) {
    return entity.getActivePotionEffects().stream()
      .map(e -> e.getType().getName() + " " + e.getAmplifier() + " " + e.getDuration()).collect(Collectors.toList());
  }

  @Nested
  class Config {
    Map<String, Object> saved() throws Exception {
      // Reads back what start() left on disk, not what the test wrote.
      return new Yaml().load(new String(Files.readAllBytes(configFile().toPath()), StandardCharsets.UTF_8));
    }

    @Test
    void startWritesTheDefaults() throws Exception {
      start();
      Map<String, Object> expected = new HashMap<String, Object>();
      expected.put("general_enchantment_chance", 3);
      expected.put("allow_merging", 1);
      // Map equality means the defaults hold exactly these two keys.
      assertEquals(expected, saved());
    }

    @Test
    void savedMergingZeroTurnsMergingOff() throws Exception {
      saveConfig("allow_merging: 0\n");
      start();
      assertEquals(0, saved().get("allow_merging"));
      assertEquals(Arrays.asList(GRAY + "Blade I"),
        merge(withLore(Material.DIAMOND_SWORD, GRAY + "Blade I"), withLore(Material.DIAMOND_SWORD, GRAY + "Blade I"), 2));
    }
  }

  @Nested
  class Table {
    /** Colour, name and numeral, the colour telling the level. */
    String line(String names) {
      // String.matches needs the whole line to match, so no anchors are needed; with "Blade|Speed"
      // it accepts "§7Blade I" or "§bSpeed II" but not "§7Blade II".
      return "(\u00A77(" + names + ") I|\u00A7b(" + names + ") II|\u00A79(" + names + ") III|\u00A7e(" + names + ") IV)";
    }

    String swordLines = line("Immortality|Speed|Blade|Poisoning|Vampirism|Eternal Flame|Devil's Bane|Throw");

    @Test
    void tableGivesOneFittingLineWithAChanceAndCanGiveThrow() throws Exception {
      start();
      int bare = 0;
      boolean throwSeen = false;
      // Enchanting is random, so this tries up to 3000 times and stops once it has seen both a
      // Throw line and a sword with no line.
      for (int i = 0; i < 3000 && !(throwSeen && bare > 0); i++) {
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        call(new EnchantItemEvent(sword));
        List<String> lore = lore(sword);
        if (lore.isEmpty()) {
          bare++;
          continue;
        }
        // One enchant never adds more than one line.
        assertEquals(1, lore.size());
        assertTrue(lore.get(0).matches(swordLines), lore.get(0));
        // The trailing space matches Throw as a name followed by its numeral.
        throwSeen |= lore.get(0).contains("Throw ");
      }
      assertTrue(throwSeen, "no Throw");
      assertTrue(bare > 0, "every roll gave a line");
    }

    @Test
    void tableKeepsTheLoreAndGivesABowOnlyBowLines() throws Exception {
      start();
      String fits = line("Vampirism|Multishot|Devil's Bane");
      int given = 0;
      for (int i = 0; i < 300; i++) {
        ItemStack bow = withLore(Material.BOW, "Old");
        call(new EnchantItemEvent(bow));
        List<String> lore = lore(bow);
        // The existing lore is kept and stays first.
        assertEquals("Old", lore.get(0));
        if (lore.size() > 1) {
          given++;
          assertEquals(2, lore.size());
          assertTrue(lore.get(1).matches(fits), lore.get(1));
        }
      }
      // Over 300 tries at least one bow has to get a line.
      assertTrue(given > 0);
    }

    @Test
    void aSavedChanceOfOneGivesALineOnTheFirstEnchantAndNoneToArmour() throws Exception {
      saveConfig("general_enchantment_chance: 1\n");
      start();
      ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
      call(new EnchantItemEvent(sword));
      // With a chance of 1 the first sword enchant already gives a line.
      assertEquals(1, lore(sword).size());
      assertTrue(lore(sword).get(0).matches(swordLines), lore(sword).toString());
      ItemStack chestplate = new ItemStack(Material.DIAMOND_CHESTPLATE);
      call(new EnchantItemEvent(chestplate));
      // The chestplate gets no line even at chance 1, so armour is not offered any line.
      assertTrue(lore(chestplate).isEmpty());
    }
  }

  @Test
  void multishotTwoLaunchesTwoExtraProjectiles() throws Exception {
    start();
    player.setItemInHand(withLore(Material.BOW, AQUA + "Multishot II"));
    player.launchProjectile(Projectile.class);
    List<Projectile> flying = world.getEntities().stream().filter(e -> e instanceof Projectile)
      .map(e -> (Projectile) e).collect(Collectors.toList());
    // The launched arrow plus the two extra ones from Multishot II.
    assertEquals(3, flying.size());
    // This takes the first projectile in the list to be the one the player launched.
    for (Projectile extra : flying.subList(1, 3)) {
      assertEquals(player, extra.getShooter());
      // the facing (0, 0, 1) doubled, then (-1, -1, -1) added
      Vector velocity = extra.getVelocity();
      assertEquals(Arrays.asList(-1.0, -1.0, 1.0), Arrays.asList(velocity.getX(), velocity.getY(), velocity.getZ()));
    }
  }

  @Nested
  class Merge {
    @Test
    void sharedLineRisesOneLevel() throws Exception {
      start();
      assertEquals(Arrays.asList(AQUA + "Blade II"),
        merge(withLore(Material.DIAMOND_SWORD, GRAY + "Blade I"), withLore(Material.DIAMOND_SWORD, GRAY + "Blade I"), 2));
    }

    @Test
    void speedRisesOnPickaxes() throws Exception {
      start();
      String line = ChatColor.BLUE + "Speed III";
      // Speed also rises on a pickaxe: III in blue becomes IV in yellow.
      assertEquals(Arrays.asList(YELLOW + "Speed IV"),
        merge(withLore(Material.DIAMOND_PICKAXE, line), withLore(Material.DIAMOND_PICKAXE, line), 2));
    }

    @Test
    void levelFourStaysFour() throws Exception {
      start();
      String line = YELLOW + "Devil's Bane IV";
      // Two level IV lines stay at IV.
      assertEquals(Arrays.asList(line),
        merge(withLore(Material.DIAMOND_SWORD, line), withLore(Material.DIAMOND_SWORD, line), 2));
    }

    @Test
    void fittingLinesOfABookAreCopiedOntoABareSword() throws Exception {
      start();
      // Only Poisoning fits a sword, so Cluster Mining and Sharp Edge from the book are left out.
      assertEquals(Arrays.asList(GRAY + "Poisoning I"), merge(new ItemStack(Material.DIAMOND_SWORD),
        withLore(Material.BOOK, GRAY + "Cluster Mining I", GRAY + "Poisoning I", GRAY + "Sharp Edge I"), 2));
    }

    @Test
    void onlyLinesThatFitTheSwordAreAddedToItsOwn() throws Exception {
      start();
      // The sword's own line stays first and fitting book lines follow it.
      assertEquals(Arrays.asList(GRAY + "Blade I", GRAY + "Poisoning I"), merge(withLore(Material.DIAMOND_SWORD, GRAY + "Blade I"),
        withLore(Material.BOOK, GRAY + "Sharp Edge I", GRAY + "Poisoning I"), 2));
    }

    @Test
    void inputOrHotbarSlotClickOrEmptyInputChangesNothing() throws Exception {
      start();
      ItemStack blade = withLore(Material.DIAMOND_SWORD, GRAY + "Blade I");
      // Raw slot 0 is the first input slot, so clicking it does not merge.
      assertEquals(Arrays.asList(GRAY + "Blade I"), merge(blade, withLore(Material.DIAMOND_SWORD, GRAY + "Blade I"), 0));
      // An empty second slot leaves the result unchanged.
      assertEquals(Arrays.asList(GRAY + "Blade I"), merge(blade, null, 2));
      // raw slot 32, the hotbar's third slot, converts to 2 as the result slot does
      player.getInventory().setItem(2, blade);
      merge(blade, withLore(Material.DIAMOND_SWORD, GRAY + "Blade I"), 32);
      assertEquals(Arrays.asList(GRAY + "Blade I"), lore(blade));
    }
  }

  @Nested
  class Hits {
    @Test
    void chanceLinesShowAndLeaveTheDamage() throws Exception {
      start();
      // Six lines that act only by chance, which is why the loop below repeats hits until each has
      // been seen.
      player.setItemInHand(withLore(Material.DIAMOND_AXE, GRAY + "Throw I", GRAY + "Vampirism I",
        GRAY + "Eternal Flame I", GRAY + "Immortality I", GRAY + "Poisoning I", GRAY + "Axe of Asgard I"));
      // Half a heart below 20 lets Vampirism's healing show as a change in health.
      player.setHealth(19.5);
      Set<String> shown = new HashSet<String>();
      for (int i = 0; i < 1000 && shown.size() < 6; i++) {
        // None of these lines alters the damage; every hit stays at 5.
        assertEquals(5, hit(player, monster, 5), 0);
        if (monster.getVelocity().getZ() > 0) {
          shown.add("throw");
        }
        if (player.getHealth() != 19.5) {
          shown.add("vampirism");
        }
        if (monster.getFireTicks() > 0) {
          shown.add("flame");
        }
        if (!player.getActivePotionEffects().isEmpty()) {
          shown.add("immortality");
        }
        if (!monster.getActivePotionEffects().isEmpty()) {
          shown.add("poisoning");
        }
        // Axe of Asgard shows as a lightning strike in the world.
        if (world.getEntities().stream().anyMatch(e -> e instanceof LightningStrike)) {
          shown.add("asgard");
        }
      }
      assertEquals(6, shown.size(), shown.toString());
      // Repeated Vampirism healing stops at 20.
      assertEquals(20, player.getHealth(), 0);
      // Fire is set in steps of 200 ticks.
      assertEquals(0, monster.getFireTicks() % 200);
      // The push only points along z, away from the player.
      assertEquals(0, monster.getVelocity().getX(), 1e-9);
      assertEquals(0, monster.getVelocity().getY(), 1e-9);
      // Each effect has amplifier 1 and lasts 60 ticks, however many times it was given.
      assertTrue(effects(player).stream().allMatch("ABSORPTION 1 60"::equals), effects(player).toString());
      assertTrue(effects(monster).stream().allMatch("POISON 1 60"::equals), effects(monster).toString());
      // None of the effects, including the lightning, lowers the monster's health, burns the
      // player or drops items.
      assertEquals(20, monster.getHealth(), 0);
      assertEquals(0, player.getFireTicks());
      assertTrue(drops().isEmpty());
    }

    @Test
    void bladeAndSharpEdgeAddFortyPercentALevel() throws Exception {
      start();
      player.setItemInHand(withLore(Material.DIAMOND_SWORD, GRAY + "Blade I"));
      assertEquals(14, hit(player, monster, 10), 1e-9);
      player.setItemInHand(withLore(Material.DIAMOND_AXE, AQUA + "Sharp Edge II"));
      assertEquals(18, hit(player, monster, 10), 1e-9);
    }

    @Test
    void devilsBaneActsOnlyAgainstMonsters() throws Exception {
      start();
      player.setItemInHand(withLore(Material.DIAMOND_SWORD, YELLOW + "Devil's Bane IV"));
      // Level IV adds 4 × 40 percent: 10 × (1 + 1.6) = 26.
      assertEquals(26, hit(player, monster, 10), 1e-9);
      // Another player is not a monster, so the damage stays 10.
      assertEquals(10, hit(player, new StandInPlayer(monster.getLocation()), 10), 0);
    }

    @Test
    void anEntityThatIsNotLivingStillBurnsAndIsPushed() throws Exception {
      start();
      player.setItemInHand(withLore(Material.DIAMOND_SWORD, YELLOW + "Throw IV", YELLOW + "Eternal Flame IV", YELLOW + "Poisoning IV"));
      // A dropped item is an entity that is not living.
      Entity item = world.dropItem(monster.getLocation(), new ItemStack(Material.STONE));
      for (int i = 0; i < 100; i++) {
        hit(player, item, 5);
      }
      // After 100 hits Throw and Eternal Flame have still acted on the item, even though Poisoning
      // cannot.
      assertTrue(item.getFireTicks() > 0 && item.getVelocity().getZ() > 0);
    }

    @Test
    void aDamagerThatIsNoPlayerChangesNothing() throws Exception {
      start();
      player.setItemInHand(withLore(Material.DIAMOND_SWORD, GRAY + "Blade I"));
      assertEquals(10, hit(monster, player, 10), 0);
    }
  }

  @Nested
  class Breaking {
    @Test
    void speedAndSmeltingActOnTheBreak() throws Exception {
      start();
      Block ore = world.getBlockAt(0, 64, 5);
      ore.setType(Material.IRON_ORE);
      BlockBreakEvent event = breakWith(withLore(Material.DIAMOND_PICKAXE, AQUA + "Speed II", GRAY + "Smelting I"), ore, false);
      // Speed II gives SPEED at amplifier 2 for 20 ticks.
      assertEquals(Arrays.asList("SPEED 2 20"), effects(player));
      // Smelting cancels the break itself, clears the block, sets 5 experience and drops the
      // smelted ingot.
      assertTrue(event.isCancelled());
      assertEquals(Material.AIR, ore.getType());
      assertEquals(5, event.getExpToDrop());
      assertEquals(Arrays.asList(Material.IRON_INGOT), drops());
    }

    @Test
    void smeltingTurnsGoldOreIntoAnIngot() throws Exception {
      start();
      Block ore = world.getBlockAt(0, 64, 5);
      ore.setType(Material.GOLD_ORE);
      assertTrue(breakWith(withLore(Material.DIAMOND_PICKAXE, GRAY + "Smelting I"), ore, false).isCancelled());
      assertEquals(Material.AIR, ore.getType());
      assertEquals(Arrays.asList(Material.GOLD_INGOT), drops());
    }

    @Test
    void smeltingTurnsALogBrokenWithAnAxeIntoCoal() throws Exception {
      start();
      Block log = world.getBlockAt(0, 64, 5);
      log.setType(Material.LOG);
      BlockBreakEvent event = breakWith(withLore(Material.DIAMOND_AXE, GRAY + "Smelting I"), log, false);
      assertTrue(event.isCancelled());
      assertEquals(5, event.getExpToDrop());
      assertEquals(Material.AIR, log.getType());
      assertEquals(Arrays.asList(Material.COAL), drops());
    }

    void fillStone() {
      // A 4×4×4 stone block, x and z from 8 to 11 and y from 62 to 65.
      for (int x = 8; x <= 11; x++) {
        for (int y = 62; y <= 65; y++) {
          for (int z = 8; z <= 11; z++) {
            world.getBlockAt(x, y, z).setType(Material.STONE);
          }
        }
      }
      // Places iron ore inside the part that Cluster Mining reaches, to show that only stone is
      // broken.
      world.getBlockAt(9, 63, 9).setType(Material.IRON_ORE);
    }

    @Test
    void clusterMiningBreaksOnlyStoneInItsCube() throws Exception {
      start();
      fillStone();
      // Breaking (10, 64, 10) clears x 9–10, y 63–64 and z 9–10, a 2×2×2 cube with the broken
      // block at its upper corner.
      breakWith(withLore(Material.DIAMOND_PICKAXE, GRAY + "Cluster Mining I"), world.getBlockAt(10, 64, 10), false);
      for (int x = 8; x <= 11; x++) {
        for (int y = 62; y <= 65; y++) {
          for (int z = 8; z <= 11; z++) {
            boolean inCube = x >= 9 && x <= 10 && y >= 63 && y <= 64 && z >= 9 && z <= 10;
            // In that cube only (9, 63, 9) sums to 81, since the smallest sum is 9 + 63 + 9, so
            // this picks out the ore.
            Material expected = !inCube ? Material.STONE : x + y + z == 81 ? Material.IRON_ORE : Material.AIR;
            assertEquals(expected, world.getBlockAt(x, y, z).getType(), x + " " + y + " " + z);
          }
        }
      }
      // The eight cube blocks minus the ore give seven stone drops.
      assertEquals(7, drops().size());
      assertTrue(drops().stream().allMatch(Material.STONE::equals));
    }

    @Test
    void clusterMiningSkipsACancelledBreak() throws Exception {
      start();
      fillStone();
      // A break that is already cancelled breaks nothing and drops nothing.
      breakWith(withLore(Material.DIAMOND_PICKAXE, GRAY + "Cluster Mining I"), world.getBlockAt(10, 64, 10), true);
      assertEquals(Material.STONE, world.getBlockAt(10, 64, 10).getType());
      assertTrue(drops().isEmpty());
    }
  }
}
