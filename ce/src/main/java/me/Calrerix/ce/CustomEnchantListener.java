/*
 * Adds custom enchantments that exist only as coloured lore lines, each holding a name and a Roman
 * level, and acts on them from Bukkit events. onEnchant may give a table-enchanted item one random
 * line through enchantItem, which rolls an enchantment and a level and tries again until the
 * rolled entry fits the item type. onMerge rebuilds the lore of an anvil result from its two
 * inputs, using the names and type lists in custom. onShoot, onDamage and blockBreak read the held
 * item's lore line by line, turn the numeral after each name into a level and apply extra
 * projectiles, combat effects or mining effects. The launching flag is the only field that changes
 * after construction.
 */
package me.Calrerix.ce;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class CustomEnchantListener implements Listener {
  /**
   * Supplies general_enchantment_chance to onEnchant and allow_merging to onMerge.
   */
  Main plugin;
  /**
   * Each entry is a name with its trailing space, a ';', and comma-separated type fragments with
   * no spaces, for example "Blade ;SWORD,BOOK". onMerge splits on ';' to get the name and then on
   * ',' to get the fragments. These type lists are used only when merging, and they differ from
   * the ones enchantItem rolls with: here Speed allows BOOK, while enchantItem's Speed does not.
   */
  public List<String> custom = new ArrayList<String>();
  /** True while onShoot launches extra projectiles, whose own launch events launch no more. */
  boolean launching;
  
  public CustomEnchantListener(Main plugin) {
    this.plugin = plugin;
    
    // The trailing space after each name keeps a contains check from matching a longer word that
    // only starts with the name.
    this.custom.add("Immortality ;SWORD,AXE,BOOK");
    this.custom.add("Eternal Flame ;SWORD,AXE,BOOK");
    this.custom.add("Speed ;SWORD,AXE,PICKAXE,SHOVEL,BOOK");
    this.custom.add("Blade ;SWORD,BOOK");
    this.custom.add("Sharp Edge ;AXE,BOOK");
    this.custom.add("Cluster Mining ;PICKAXE,BOOK");
    this.custom.add("Poisoning ;SWORD,AXE,BOOK");
    this.custom.add("Vampirism ;SWORD,AXE,BOOK");
    this.custom.add("Smelting ;PICKAXE,AXE,BOOK");
    this.custom.add("Axe of Asgard ;AXE,BOOK");
    this.custom.add("Devil's Bane ;SWORD,AXE,BOOK");
    this.custom.add("Throw ;SWORD,BOOK");
    this.custom.add("Multishot ;BOW,BOOK");
  }
  
  /**
   * Runs after an enchanting-table enchant. When the roll succeeds, the custom line reaches the
   * event's item by copying the meta of whatever enchantItem returns.
   */
  @EventHandler
  public void onEnchant(EnchantItemEvent event) {
    // The roll is 0 to general_enchantment_chance - 1, so the chance is one in that setting: with
    // 10, about 10% of table enchants get a custom line. It must be at least 1 or nextInt throws.
    // With 1 the roll is always 0 and every enchant gets a line. Only a type that some roll fits is
    // enchanted.
    int apply = new Random().nextInt(this.plugin.general_enchantment_chance);
    // matches() has to cover the whole type name, and the leading and trailing .* allow any prefix
    // or suffix. DIAMOND_PICKAXE passes through its AXE part, for example, while a type such as
    // SHEARS does not.
    if (apply == 0 && event.getItem().getType().toString().matches(".*(SWORD|AXE|SHOVEL|BOW|BOOK).*")) {
      ItemStack enchanted = enchantItem(event.getItem());
      // enchantItem's result can come from a nested retry, so its meta is copied back onto the
      // event's own item instead of relying on the reference passed in.
      event.getItem().setItemMeta(enchanted.getItemMeta());
    }
  }
  
  /**
   * Adds one random custom lore line to item and returns it. The three branches run the same roll
   * and differ only in the starting lore: the item's existing lines when it has lore, otherwise a
   * new list holding just the rolled line. The meta is set on the item only when one of the rolled
   * entry's type fragments is part of the item's type name; otherwise the method calls itself for
   * a fresh roll.
   */
  public ItemStack enchantItem(ItemStack item) {
    if ((item.hasItemMeta()) && (item.getItemMeta().hasLore())) {
      List<String> lore = item.getItemMeta().getLore();
      // r runs from 1 to 13, and each value selects exactly one entry below. That entry's if-block
      // replaces every default (ench, apto and max).
      int r = new Random().nextInt(13) + 1;
      
      String ench = "";
      String apto = "any";
      int level = 0;
      int max = 3;
      if ((1 == r)) {
        ench = "Immortality ";
        apto = "SWORD, AXE, BOOK";
        max = 2;
      }
      if ((r == 2)) {
        ench = "Speed ";
        apto = "SWORD, AXE, PICKAXE, SHOVEL";
        max = 3;
      }
      if ((r == 3)) {
        ench = "Blade ";
        apto = "SWORD, BOOK";
        max = 3;
      }
      if ((r == 4)) {
        ench = "Sharp Edge ";
        apto = "AXE, BOOK";
        max = 3;
      }
      if ((r == 5)) {
        ench = "Cluster Mining ";
        apto = "PICKAXE";
        max = 1;
      }
      if ((r == 6)) {
        ench = "Poisoning ";
        apto = "SWORD, AXE, BOOK";
        max = 2;
      }
      if ((r == 7)) {
        ench = "Vampirism ";
        apto = "SWORD, AXE, BOW, BOOK";
        max = 2;
      }
      if ((r == 8)) {
        ench = "Multishot ";
        apto = "BOW";
        max = 3;
      }
      if ((r == 9)) {
        ench = "Smelting ";
        apto = "PICKAXE, AXE";
        max = 1;
      }
      if ((r == 10)) {
        ench = "Axe of Asgard ";
        apto = "AXE, BOOK";
        max = 3;
      }
      if ((r == 11)) {
        ench = "Eternal Flame ";
        apto = "SWORD, AXE";
        max = 2;
      }
      if ((r == 12)) {
        ench = "Devil's Bane ";
        apto = "SWORD, AXE, BOW, BOOK";
        max = 4;
      }
      if ((r == 13)) {
        ench = "Throw ";
        apto = "SWORD";
        max = 1;
      }
      
      String prfx = ChatColor.GRAY + "";
      // nextInt(max) gives 0 to max-1, so level runs from 1 to max with equal odds. With max 3,
      // rolls 0, 1 and 2 become levels I, II and III. The clamp below leaves these values as they
      // are.
      level = new Random().nextInt(max) + 1;
      if ((level >= max)) {
        level = max;
      }
      if ((level == 1)) {
        ench = ench + "I";
      }
      if ((level == 2)) {
        ench = ench + "II";
        prfx = ChatColor.AQUA + "";
      }
      if ((level == 3)) {
        ench = ench + "III";
        prfx = ChatColor.BLUE + "";
      }
      if ((level == 4)) {
        ench = ench + "IV";
        prfx = ChatColor.YELLOW + "";
      }
      
      // The stored line is the colour code followed by, say, "Blade III". Every reader of the lore
      // strips the colour and removes the name to get back the numeral.
      lore.add(prfx + ench);
      ItemMeta meta = item.getItemMeta();
      meta.setLore(lore);
      
      boolean suc = false;
      // apto is split on ", " and each fragment is tested with contains against the type name. A
      // DIAMOND_PICKAXE that rolls Sharp Edge ("AXE, BOOK") therefore fits, because
      // "DIAMOND_PICKAXE" contains "AXE".
      for (String s : apto.split(", ")) {
        if (item.getType().toString().contains(s)) {
          item.setItemMeta(meta);
          suc = true;
        }
      }
      // the rolled enchantment doesn't fit this item type, roll again
      if (!suc) {
        // The retry works on the same item object, whose stored meta this failed roll did not
        // touch. Its result reaches the caller through the final return.
        item = enchantItem(item);
      } else {
        return item;
      }
    } else if (item.hasItemMeta()) {
      List<String> lore = new ArrayList<String>();
      int r = new Random().nextInt(13) + 1;
      String ench = "";
      String apto = "any";
      int level = 0;
      int max = 3;
      if ((r == 1)) {
        ench = "Immortality ";
        apto = "SWORD, AXE, BOOK";
        max = 2;
      }
      if ((r == 2)) {
        ench = "Speed ";
        apto = "SWORD, AXE, PICKAXE, SHOVEL";
        max = 3;
      }
      if ((r == 3)) {
        ench = "Blade ";
        apto = "SWORD, BOOK";
        max = 3;
      }
      if ((r == 4)) {
        ench = "Sharp Edge ";
        apto = "AXE, BOOK";
        max = 3;
      }
      if ((r == 5)) {
        ench = "Cluster Mining ";
        apto = "PICKAXE";
        max = 1;
      }
      if ((r == 6)) {
        ench = "Poisoning ";
        apto = "SWORD, AXE, BOOK";
        max = 2;
      }
      if ((r == 7)) {
        ench = "Vampirism ";
        apto = "SWORD, AXE, BOW, BOOK";
        max = 2;
      }
      if ((r == 8)) {
        ench = "Multishot ";
        apto = "BOW";
        max = 3;
      }
      if ((r == 9)) {
        ench = "Smelting ";
        apto = "PICKAXE, AXE";
        max = 1;
      }
      if ((r == 10)) {
        ench = "Axe of Asgard ";
        apto = "AXE, BOOK";
        max = 3;
      }
      if ((r == 11)) {
        ench = "Eternal Flame ";
        apto = "SWORD, AXE";
        max = 2;
      }
      if ((r == 12)) {
        ench = "Devil's Bane ";
        apto = "SWORD, AXE, BOW, BOOK";
        max = 4;
      }
      if ((r == 13)) {
        ench = "Throw ";
        apto = "SWORD";
        max = 1;
      }
      String prfx = ChatColor.GRAY + "";
      level = new Random().nextInt(max) + 1;
      if ((level >= max)) {
        level = max;
      }
      if ((level == 1)) {
        ench = ench + "I";
      }
      if ((level == 2)) {
        ench = ench + "II";
        prfx = ChatColor.AQUA + "";
      }
      if ((level == 3)) {
        ench = ench + "III";
        prfx = ChatColor.BLUE + "";
      }
      if ((level == 4)) {
        ench = ench + "IV";
        prfx = ChatColor.YELLOW + "";
      }
      lore.add(prfx + ench);
      ItemMeta meta = item.getItemMeta();
      meta.setLore(lore);
      
      boolean suc = false;
      for (String s : apto.split(", ")) {
        if (item.getType().toString().contains(s)) {
          item.setItemMeta(meta);
          suc = true;
        }
      }
      if (!suc) {
        item = enchantItem(item);
      } else {
        return item;
      }
    } else {
      List<String> lore = new ArrayList<String>();
      int r = new Random().nextInt(13) + 1;
      String ench = "";
      String apto = "any";
      int level = 0;
      int max = 3;
      if ((r == 1)) {
        ench = "Immortality ";
        apto = "SWORD, AXE, BOOK";
        max = 2;
      }
      if ((r == 2)) {
        ench = "Speed ";
        apto = "SWORD, AXE, PICKAXE, SHOVEL";
        max = 3;
      }
      if ((r == 3)) {
        ench = "Blade ";
        apto = "SWORD, BOOK";
        max = 3;
      }
      if ((r == 4)) {
        ench = "Sharp Edge ";
        apto = "AXE, BOOK";
        max = 3;
      }
      if ((r == 5)) {
        ench = "Cluster Mining ";
        apto = "PICKAXE";
        max = 1;
      }
      if ((r == 6)) {
        ench = "Poisoning ";
        apto = "SWORD, AXE, BOOK";
        max = 2;
      }
      if ((r == 7)) {
        ench = "Vampirism ";
        apto = "SWORD, AXE, BOW, BOOK";
        max = 2;
      }
      if ((r == 8)) {
        ench = "Multishot ";
        apto = "BOW";
        max = 3;
      }
      if ((r == 9)) {
        ench = "Smelting ";
        apto = "PICKAXE, AXE";
        max = 1;
      }
      if ((r == 10)) {
        ench = "Axe of Asgard ";
        apto = "AXE, BOOK";
        max = 3;
      }
      if ((r == 11)) {
        ench = "Eternal Flame ";
        apto = "SWORD, AXE";
        max = 2;
      }
      if ((r == 12)) {
        ench = "Devil's Bane ";
        apto = "SWORD, AXE, BOW, BOOK";
        max = 4;
      }
      if ((r == 13)) {
        ench = "Throw ";
        apto = "SWORD";
        max = 1;
      }
      String prfx = ChatColor.GRAY + "";
      level = new Random().nextInt(max) + 1;
      if ((level >= max)) {
        level = max;
      }
      if ((level == 1)) {
        ench = ench + "I";
      }
      if ((level == 2)) {
        ench = ench + "II";
        prfx = ChatColor.AQUA + "";
      }
      if ((level == 3)) {
        ench = ench + "III";
        prfx = ChatColor.BLUE + "";
      }
      if ((level == 4)) {
        ench = ench + "IV";
        prfx = ChatColor.YELLOW + "";
      }
      lore.add(prfx + ench);
      ItemMeta meta = item.getItemMeta();
      meta.setLore(lore);
      
      boolean suc = false;
      for (String s : apto.split(", ")) {
        if (item.getType().toString().contains(s)) {
          item.setItemMeta(meta);
          suc = true;
        }
      }
      if (!suc) {
        item = enchantItem(item);
      } else {
        return item;
      }
    }
    // Reached only after a retry, which hands back the item from the nested call.
    return item;
  }
  
  /**
   * Runs for every projectile launch. When a player fires while holding an item with a Multishot
   * line, it launches one more projectile of the same class for each level.
   */
  @EventHandler
  public void onShoot(ProjectileLaunchEvent event) {
    // launchProjectile below raises its own launch event inside this handler. The flag makes those
    // nested calls skip, so extra projectiles do not multiply.
    if ((event.getEntity().getShooter() instanceof Player) && !this.launching) {
      Player player = (Player) event.getEntity().getShooter();
      // The bonus follows the held item, not the weapon that fired, and its type is never checked.
      ItemStack held = player.getItemInHand();
      if (held != null) {
        if ((held.hasItemMeta()) && (held.getItemMeta().hasLore())) {
          for (String s : held.getItemMeta().getLore()) {
            if (s.contains("Multishot ")) {
              // The name is removed before the colour is stripped, and the order does not matter
              // because the colour code comes before the name. For example, the blue line for
              // "Multishot III" leaves the colour code plus "III", and stripping it gives "III",
              // which is 3.
              String lv = s.replace("Multishot ", "");
              lv = ChatColor.stripColor(lv);
              int lvl = 0;
              if (lv.equals("I")) {
                lvl = 1;
              }
              if (lv.equals("II")) {
                lvl = 2;
              }
              if (lv.equals("III")) {
                lvl = 3;
              }
              if (lv.equals("IV")) {
                lvl = 4;
              }
              
              for (int i = 0; i < lvl; i++) {
                this.launching = true;
                // Launching with the original projectile's runtime class gives an arrow for an
                // arrow, a snowball for a snowball, and so on.
                Projectile next = event.getEntity().getShooter()
                  .launchProjectile(event.getEntity().getClass());
                // The flag is cleared after each launch so that the player's next real shot is
                // handled again.
                this.launching = false;
                // Each extra projectile starts at twice the speed of a normal launch from the
                // shooter.
                next.setVelocity(next.getVelocity().multiply(2));
                next.setShooter(event.getEntity().getShooter());
                next.setVelocity(next.getVelocity().add(
                  new Vector(new Random().nextInt(1) - 1, 
                  new Random().nextInt(1) - 1, 
                  new Random().nextInt(1) - 1)));
              }
            }
          }
        }
      } else {
        return;
      }
    }
  }
  
  /**
   * Rebuilds the lore of an anvil result when the player clicks the result slot. Custom lines from
   * the second input are merged into the first input's lore and written onto the item in the
   * result slot, before the click takes it out.
   */
  @EventHandler
  public void onMerge(InventoryClickEvent event) {
    if (this.plugin.allow_merging == 1) {
      if (!event.isCancelled()) {
        if (event.getInventory().getType().equals(InventoryType.ANVIL)) {
          InventoryView view = event.getView();
          int rawSlot = event.getRawSlot();
          // convertSlot turns the view-wide raw index into an index within its own inventory. In
          // the anvil, 2 is the result slot, and slots 0 and 1 are the inputs read below. A slot of
          // the player's inventory below converts to another number than its raw one.
          int slot = view.convertSlot(rawSlot);
          // Both checks together accept only the anvil's own result slot, raw index 2, and not a
          // player-inventory slot whose converted index happens to be 2.
          if (slot == 2 && slot == rawSlot) {
            AnvilInventory inv = (AnvilInventory) event.getInventory();
            // Index 0 holds the item being upgraded and index 1 the item whose lines are added.
            // Only the first input's type decides which entries may be kept.
            ItemStack i1 = inv.getContents()[0];
            ItemStack i2 = inv.getContents()[1];
            if (i1 == null || i2 == null) {
              return;
            }
            // An empty result slot has no meta to take the lore.
            if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR) {
              return;
            }
            // finall becomes the result's lore. i1ce and i2ce hold each input's lines that contain
            // a custom name.
            List<String> finall = new ArrayList<String>();
            List<String> i1ce = new ArrayList<String>();
            List<String> i2ce = new ArrayList<String>();
            
            // Three cases change the result. In the first, both inputs have lore. In the second
            // and third, only the second input has lore, either with the first input having meta
            // or with it lacking meta. When only the first input has lore, nothing is changed.
            if ((i1.hasItemMeta()) && (i2.hasItemMeta())) {
              if ((i1.getItemMeta().hasLore()) && (i2.getItemMeta().hasLore())) {
                // The result starts with every line of the first input, including lines that are
                // not custom, and custom lines are then replaced or added on top.
                finall = i1.getItemMeta().getLore();
                for (String s : i1.getItemMeta().getLore()) {
                  for (String s2 : this.custom) {
                    if (s.contains(s2.split(";")[0])) {
                      i1ce.add(s);
                    }
                  }
                }
                for (String s : i2.getItemMeta().getLore()) {
                  for (String s2 : this.custom) {
                    if (s.contains(s2.split(";")[0])) {
                      i2ce.add(s);
                    }
                  }
                }
                int cecount = 0;
                // Merging needs at least one custom line on each input. Otherwise the result keeps
                // the lore the anvil gave it.
                if ((i1ce.size() <= 0) || (i2ce.size() <= 0)) {
                  return;
                }
                
                // Every custom line of the first input is paired with every custom line of the
                // second input, and each pair is checked against every custom entry. The entry
                // whose name is in the second line supplies the name and the type list.
                boolean comp = false;
                for (String s : i1ce) {
                  String ee = s;
                  for (String s2 : i2ce) {
                    for (String se : this.custom) {
                      String se1 = se.split(";")[0];
                      String[] apto = se.split(";")[1].split(",");
                      if (s2.contains(se1)) {
                        // Counted for every name match, so the same second-input line is counted
                        // again for each line of the first input.
                        cecount++;
                        // Identical lines, with the same colour and level, are combined into one
                        // line a level higher.
                        if (ee.equals(s2)) {
                          int lvl = 0;
                          ee = ChatColor.stripColor(ee);
                          String lv = ee.replace(se1, "");
                          
                          if (lv.equals("I")) {
                            lvl = 1;
                          }
                          if (lv.equals("II")) {
                            lvl = 2;
                          }
                          if (lv.equals("III")) {
                            lvl = 3;
                          }
                          if (lv.equals("IV")) {
                            lvl = 4;
                          }
                          lvl++;
                          
                          String prfx = ChatColor.AQUA + "";
                          if (lvl == 2) {
                            lv = "II";
                          }
                          if (lvl == 3) {
                            lv = "III";
                            prfx = ChatColor.BLUE + "";
                          }
                          if (lvl == 4) {
                            lv = "IV";
                            prfx = ChatColor.YELLOW + "";
                          }
                          // A level above IV is written back as IV, so combining two IV lines
                          // keeps the line at IV.
                          if (lvl == 5) {
                            lv = "IV";
                            prfx = ChatColor.YELLOW + "";
                          }
                          
                          comp = false;
                          // The first input's type name must contain one of the entry's fragments.
                          // For example, a pickaxe passes on AXE, and an item named BOOK passes on
                          // BOOK.
                          for (String ap : apto) {
                            if (i1.getType().toString().contains(ap)) {
                              comp = true;
                            }
                          }
                          
                          if (comp) {
                            // The original line is removed so that the upgraded line takes its
                            // place instead of sitting beside it.
                            finall.remove(s);
                            finall.add(prfx + se1 + lv);
                          }
                          continue;
                        }
                        // cecount counts every custom entry found in the second item's lines across
                        // all pairs, plus each line added below. Once it reaches 3, no more lines
                        // from the second item are copied, though exact matches above are still
                        // upgraded.
                        if (cecount >= 3) {
                          continue;
                        }
                        comp = false;
                        for (String ap : apto) {
                          if (i1.getType().toString().contains(ap)) {
                            comp = true;
                          }
                        }
                        if (comp) {
                          // A line from the second input is new only if its first word, with
                          // colour removed, neither contains nor is contained in the first word of
                          // any result line. For example, "Blade I" is not added next to an
                          // existing "Blade III", so the result keeps III.
                          boolean isNew = true;
                          for (String sl : finall) {
                            String resultWord = ChatColor.stripColor(sl.split(" ")[0]);
                            String newWord = ChatColor.stripColor(s2.split(" ")[0]);
                            if (resultWord.contains(newWord)) {
                              isNew = false;
                            } else if (newWord.contains(resultWord)) {
                              isNew = false;
                            }
                          }
                          if (isNew) {
                            finall.add(s2);
                            cecount++;
                          }
                        }
                      }
                    }
                  }
                }
                // The lore goes onto the item in the result slot, which is what the player picks
                // up.
                ItemMeta meta = event.getCurrentItem().getItemMeta();
                meta.setLore(finall);
                event.getCurrentItem().setItemMeta(meta);
              } else if (i2.getItemMeta().hasLore()) {
                finall = new ArrayList<String>();
                for (String s : i2.getItemMeta().getLore()) {
                  for (String s2 : this.custom) {
                    if (s.contains(s2.split(";")[0])) {
                      i2ce.add(s);
                    }
                  }
                }
                int cecount = 0;
                if (i2ce.size() <= 0) {
                  return;
                }
                
                boolean comp = false;
                for (String s : i2ce) {
                  for (String se : this.custom) {
                    String se1 = se.split(";")[0];
                    String[] apto = se.split(";")[1].split(",");
                    // cecount caps the copied lines at three, and each line that is added raises
                    // it. A fourth fitting line is dropped.
                    if ((s.contains(se1)) && (cecount < 3)) {
                      comp = false;
                      for (String ap : apto) {
                        if (i1.getType().toString().contains(ap)) {
                          comp = true;
                        }
                      }
                      if (comp) {
                        // A line that contains more than one custom name can be added once for
                        // each entry it matches.
                        finall.add(s);
                        cecount++;
                      }
                    }
                  }
                }
                
                ItemMeta meta = event.getCurrentItem().getItemMeta();
                meta.setLore(finall);
                event.getCurrentItem().setItemMeta(meta);
              }
            } else if ((i2.hasItemMeta()) && (i2.getItemMeta().hasLore())) {
              finall = new ArrayList<String>();
              
              for (String s : i2.getItemMeta().getLore()) {
                for (String s2 : this.custom) {
                  if (s.contains(s2.split(";")[0])) {
                    i2ce.add(s);
                  }
                }
              }
              int cecount = 0;
              if (i2ce.size() <= 0) {
                return;
              }
              
              boolean comp = false;
              for (String s : i2ce) {
                for (String se : this.custom) {
                  String se1 = se.split(";")[0];
                  String[] apto = se.split(";")[1].split(",");
                  if ((s.contains(se1)) && (cecount < 3)) {
                    comp = false;
                    for (String ap : apto) {
                      if (i1.getType().toString().contains(ap)) {
                        comp = true;
                      }
                    }
                    if (comp) {
                      finall.add(s);
                      cecount++;
                    }
                  }
                }
              }
              
              ItemMeta meta = event.getCurrentItem().getItemMeta();
              meta.setLore(finall);
              event.getCurrentItem().setItemMeta(meta);
            }
          }
        }
      }
    }
  }
  
  /**
   * Runs when an entity damages another. While the attacker is a player, every lore line of the
   * held item is matched against each effect name. The item's type is not checked, so an effect
   * applies from whatever item carries its line.
   */
  @EventHandler
  public void onDamage(EntityDamageByEntityEvent event) {
    if ((event.getEntity() instanceof Player)) {
      Player player = (Player) event.getEntity();
      ItemStack helmet = player.getInventory().getHelmet();
      if (helmet != null) {
        if ((helmet.hasItemMeta()) && (helmet.getItemMeta().hasLore())) {
          for (String s : helmet.getItemMeta().getLore()) {}
        }
      }
    }
    
    // Each effect block turns its numeral into lvl, from 1 to 4. An unreadable numeral gives 0,
    // which stops every chance roll and adds nothing to damage.
    if ((event.getDamager() instanceof Player)) {
      Player player = (Player) event.getDamager();
      ItemStack held = player.getItemInHand();
      if (held != null) {
        if ((held.hasItemMeta()) && (held.getItemMeta().hasLore())) {
          for (String s : held.getItemMeta().getLore()) {
            if (s.contains("Throw ")) {
              String lv = s.replace("Throw ", "");
              lv = ChatColor.stripColor(lv);
              int lvl = 0;
              if (lv.equals("I")) {
                lvl = 1;
              }
              if (lv.equals("II")) {
                lvl = 2;
              }
              if (lv.equals("III")) {
                lvl = 3;
              }
              if (lv.equals("IV")) {
                lvl = 4;
              }
              
              if (new Random().nextInt(10) < lvl) {
                event.getEntity().setVelocity(
                  event.getEntity().getVelocity().add(event.getDamager().getLocation().getDirection().normalize()));
              }
            }
            if (s.contains("Vampirism ")) {
              String lv = s.replace("Vampirism ", "");
              lv = ChatColor.stripColor(lv);
              int lvl = 0;
              if (lv.equals("I")) {
                lvl = 1;
              }
              if (lv.equals("II")) {
                lvl = 2;
              }
              if (lv.equals("III")) {
                lvl = 3;
              }
              if (lv.equals("IV")) {
                lvl = 4;
              }
              
              // The chance is lvl in 20, so Vampirism II triggers 10% of the time. It heals the
              // attacker by 1.0, half a heart, but never above their maximum health.
              if (new Random().nextInt(20) < lvl) {
                player.setHealth(Math.min(player.getMaxHealth(),
                  player.getHealth() + 1.0D));
              }
            }
            if (s.contains("Eternal Flame ")) {
              String lv = s.replace("Eternal Flame ", "");
              lv = ChatColor.stripColor(lv);
              int lvl = 0;
              if (lv.equals("I")) {
                lvl = 1;
              }
              if (lv.equals("II")) {
                lvl = 2;
              }
              if (lv.equals("III")) {
                lvl = 3;
              }
              if (lv.equals("IV")) {
                lvl = 4;
              }
              // The chance is lvl in 5, so level II triggers 40% of the time. Each trigger adds
              // 200 ticks per level to the victim's burning time, so 400 ticks (20 seconds) at
              // level II, and this stacks with any time already left.
              if (new Random().nextInt(5) < lvl) {
                event.getEntity().setFireTicks(event.getEntity().getFireTicks() + 200 * lvl);
              }
            }
            if (s.contains("Devil's Bane ")) {
              String lv = s.replace("Devil's Bane ", "");
              lv = ChatColor.stripColor(lv);
              int lvl = 0;
              if (lv.equals("I")) {
                lvl = 1;
              }
              if (lv.equals("II")) {
                lvl = 2;
              }
              if (lv.equals("III")) {
                lvl = 3;
              }
              if (lv.equals("IV")) {
                lvl = 4;
              }
              if ((event.getEntity() instanceof Monster)) {
                // Only monsters take the bonus: damage times 1 + 0.4 × lvl, so 10 damage becomes
                // 26 at level IV.
                event.setDamage(event.getDamage() * (1.0D + 0.4D * lvl));
              }
            }
            if (s.contains("Immortality ")) {
              String lv = s.replace("Immortality ", "");
              lv = ChatColor.stripColor(lv);
              int lvl = 0;
              if (lv.equals("I")) {
                lvl = 1;
              }
              if (lv.equals("II")) {
                lvl = 2;
              }
              if (lv.equals("III")) {
                lvl = 3;
              }
              if (lv.equals("IV")) {
                lvl = 4;
              }
              if (new Random().nextInt(10) < 1 * lvl) {
                player.addPotionEffect(
                  new PotionEffect(PotionEffectType.ABSORPTION, 60, lvl));
              }
            }
            if (s.contains("Poisoning ")) {
              String lv = s.replace("Poisoning ", "");
              lv = ChatColor.stripColor(lv);
              int lvl = 0;
              if (lv.equals("I")) {
                lvl = 1;
              }
              if (lv.equals("II")) {
                lvl = 2;
              }
              if (lv.equals("III")) {
                lvl = 3;
              }
              if (lv.equals("IV")) {
                lvl = 4;
              }
              // The poison goes on the victim for 60 ticks with amplifier lvl, on a chance of lvl
              // in 10. Non-living targets are skipped.
              if (event.getEntity() instanceof LivingEntity && new Random().nextInt(10) < 1 * lvl) {
                ((LivingEntity) event.getEntity()).addPotionEffect(
                  new PotionEffect(PotionEffectType.POISON, 60, lvl));
              }
            }
            if (s.contains("Sharp Edge ")) {
              String lv = s.replace("Sharp Edge ", "");
              lv = ChatColor.stripColor(lv);
              int lvl = 0;
              if (lv.equals("I")) {
                lvl = 1;
              }
              if (lv.equals("II")) {
                lvl = 2;
              }
              if (lv.equals("III")) {
                lvl = 3;
              }
              if (lv.equals("IV")) {
                lvl = 4;
              }
              
              event.setDamage(event.getDamage() + event.getDamage() * (0.4D * lvl));
            }
            if (s.contains("Blade ")) {
              String lv = s.replace("Blade ", "");
              lv = ChatColor.stripColor(lv);
              int lvl = 0;
              if (lv.equals("I")) {
                lvl = 1;
              }
              if (lv.equals("II")) {
                lvl = 2;
              }
              if (lv.equals("III")) {
                lvl = 3;
              }
              if (lv.equals("IV")) {
                lvl = 4;
              }
              
              // Uses the same formula as Sharp Edge, so an item carrying both lines gets both
              // multipliers.
              event.setDamage(event.getDamage() + event.getDamage() * (0.4D * lvl));
            }
            if (s.contains("Axe of Asgard ")) {
              String lv = s.replace("Axe of Asgard ", "");
              lv = ChatColor.stripColor(lv);
              int lvl = 0;
              if (lv.equals("I")) {
                lvl = 1;
              }
              if (lv.equals("II")) {
                lvl = 2;
              }
              if (lv.equals("III")) {
                lvl = 3;
              }
              if (lv.equals("IV")) {
                lvl = 4;
              }
              // On a chance of lvl in 10, lightning strikes where the victim stands, and the
              // strike itself also deals its normal damage.
              if (new Random().nextInt(10) < lvl * 1) {
                event.getEntity().getWorld().strikeLightning(event.getEntity().getLocation());
              }
            }
          }
        }
      } else {
        return;
      }
    }
  }
  
  /**
   * Runs on every block break by a player. It reads the held item's lore lines and applies Speed,
   * Cluster Mining and Smelting according to the tool's type name.
   */
  @SuppressWarnings("deprecation")
@EventHandler
  public void blockBreak(BlockBreakEvent event) {
    if ((event.getPlayer().getItemInHand() != null) && 
      (event.getPlayer().getItemInHand().hasItemMeta()) && (event.getPlayer().getItemInHand().getItemMeta().hasLore())) {
      List<String> lore = event.getPlayer().getItemInHand().getItemMeta().getLore();
      for (String s : lore) {
        // This matches "Speed" with no trailing space, so any lore line containing that word
        // counts. Swords carrying the line get nothing here, because of the type check below.
        if (s.contains("Speed")) {
          ItemStack tool = event.getPlayer().getItemInHand();
          if ((tool.getType().toString().contains("AXE"))
            || (tool.getType().toString().contains("PICKAXE"))
            || (tool.getType().toString().contains("SHOVEL"))) {
            // Grants Speed for one second (20 ticks) with amplifier lvl, the line's level.
            String lv = s.replace("Speed ", "");
            lv = ChatColor.stripColor(lv);
            int lvl = 0;
            if (lv.equals("I")) {
              lvl = 1;
            }
            if (lv.equals("II")) {
              lvl = 2;
            }
            if (lv.equals("III")) {
              lvl = 3;
            }
            if (lv.equals("IV")) {
              lvl = 4;
            }
            
            event.getPlayer().addPotionEffect(
              new PotionEffect(PotionEffectType.SPEED, 20, lvl));
          }
        }
        // Breaks stone around the mined block with a pickaxe, whatever the line's level. This is
        // skipped when another handler has already cancelled the break.
        if (s.contains("Cluster Mining ")) {
          ItemStack tool = event.getPlayer().getItemInHand();
          if (tool.getType().toString().contains("PICKAXE")) {
            String lv = s.replace("Cluster Mining ", "");
            int lvl = 0;
            if (lv.equals("I")) {
              lvl = 1;
            }
            if (lv.equals("II")) {
              lvl = 2;
            }
            if (lv.equals("III")) {
              lvl = 3;
            }
            if (lv.equals("IV")) {
              lvl = 4;
            }
            
            if (!event.isCancelled()) {
              // Each offset runs from -1 to 0, which gives eight positions. For a block at
              // (10,64,10), the positions checked are x 9–10, y 63–64 and z 9–10, including the
              // mined block itself.
              for (int x = -1; x < 1; x++) {
                for (int y = -1; y < 1; y++) {
                  for (int z = -1; z < 1; z++) {
                    int xx = event.getBlock().getLocation().getBlockX() + x;
                    int yy = event.getBlock().getLocation().getBlockY() + y;
                    int zz = event.getBlock().getLocation().getBlockZ() + z;
                    World w = event.getBlock().getWorld();
                    Location l = new Location(w, xx, yy, zz);
                    Block b = l.getBlock();
                    // Only plain stone is broken, and breakNaturally drops the block's normal
                    // items.
                    if (b.getType().equals(Material.STONE)) {
                      b.breakNaturally();
                    }
                  }
                }
              }
            }
          }
        }
        // With a pickaxe, iron and gold ore drop ingots. With any type whose name contains AXE,
        // logs drop coal. Pickaxes match both checks, so a pickaxe with Smelting also turns logs
        // into coal.
        if (s.contains("Smelting")) {
          ItemStack tool = event.getPlayer().getItemInHand();
          if (tool.getType().toString().contains("PICKAXE")) {
            String lv = s.replace("Smelting ", "");
            lv = ChatColor.stripColor(lv);
            int lvl = 0;
            if (lv.equals("I")) {
              lvl = 1;
            }
            if (lv.equals("II")) {
              lvl = 2;
            }
            if (lv.equals("III")) {
              lvl = 3;
            }
            if (lv.equals("IV")) {
              lvl = 4;
            }
            
            if (event.getBlock().getType().equals(Material.IRON_ORE)) {
              event.setExpToDrop(lvl * 5);
              // Cancelling the event stops the block from breaking and stops its normal drop. The
              // block is then cleared to air by hand, and the ingot is dropped in place of the
              // ore.
              event.setCancelled(true);
              event.getBlock().setType(Material.AIR);
              // The ingot appears at the block's integer corner coordinates, not at its centre.
              event.getBlock()
                .getLocation()
                .getWorld()
                .dropItem(
                new Location(event.getBlock().getWorld(), 
                event.getBlock().getX(), 
                event.getBlock().getY(), 
                event.getBlock().getZ()), 
                new ItemStack(Material.IRON_INGOT));
            }
            if (event.getBlock().getType().equals(Material.GOLD_ORE)) {
              event.setExpToDrop(lvl * 5);
              event.setCancelled(true);
              event.getBlock().setType(Material.AIR);
              event.getBlock()
                .getLocation()
                .getWorld()
                .dropItem(
                new Location(event.getBlock().getWorld(), 
                event.getBlock().getX(), 
                event.getBlock().getY(), 
                event.getBlock().getZ()), 
                new ItemStack(Material.GOLD_INGOT));
            }
          }
          if (tool.getType().toString().contains("AXE")) {
            // The level is read as the second space-separated word. For a grey "Smelting I", the
            // colour code stays attached to the first word, so the second word is the plain "I",
            // which is level 1.
            String lv = s.split(" ")[1];
            int lvl = 0;
            if (lv.equals("I")) {
              lvl = 1;
            }
            if (lv.equals("II")) {
              lvl = 2;
            }
            if (lv.equals("III")) {
              lvl = 3;
            }
            if (lv.equals("IV")) {
              lvl = 4;
            }
            // LOG and LOG_2 are handled in the same way: the log is removed and one coal is
            // dropped at its corner.
            if (event.getBlock().getType().equals(Material.LOG)) {
              event.setExpToDrop(lvl * 5);
              event.setCancelled(true);
              event.getBlock().setType(Material.AIR);
              event.getBlock()
                .getLocation()
                .getWorld()
                .dropItem(
                new Location(event.getBlock().getWorld(), 
                event.getBlock().getX(), 
                event.getBlock().getY(), 
                event.getBlock().getZ()), 
                new ItemStack(Material.COAL));
            }
            if (event.getBlock().getType().equals(Material.LOG_2)) {
              event.setExpToDrop(lvl * 5);
              event.setCancelled(true);
              event.getBlock().setType(Material.AIR);
              event.getBlock()
                .getLocation()
                .getWorld()
                .dropItem(
                new Location(event.getBlock().getWorld(), 
                event.getBlock().getX(), 
                event.getBlock().getY(), 
                event.getBlock().getZ()), 
                new ItemStack(Material.COAL));
            }
          }
        }
      }
    } else {
      // Tools without lore, and empty hands, leave the break unchanged.
      return;
    }
  }
}
