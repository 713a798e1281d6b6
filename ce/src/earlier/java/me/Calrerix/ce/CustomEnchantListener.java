/*
 * Grants, merges and applies custom enchantments stored as lore lines of the form color code +
 * name + roman numeral, such as a gray "Blade I". onEnchant rolls a chance on vanilla enchanting
 * and calls enchantItem, which draws a random enchantment and level and retries until the item's
 * type fits. onMerge raises a level when both anvil inputs carry the same line. onShoot, onDamage
 * and blockBreak read the held item's lore, turn the numeral into a level from 1 to 4 (0 when it
 * does not match) and scale their effects by it. The custom name list is shared with the merge
 * logic.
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

/**
 * Bukkit event listener whose handlers read the config fields general_enchantment_chance and
 * allow_merging from the plugin given to the constructor.
 */
public class CustomEnchantListener implements Listener {

Main plugin;
// True while onShoot launches extra projectiles, whose own launch events launch no more.
boolean launching;

/**
 * Fills custom with the 13 names that enchantItem can roll, each with its trailing space, so a
 * contains test matches a name only where a numeral follows.
 */
public CustomEnchantListener(Main plugin){
	this.plugin = plugin;
	custom.add("Immortality ");
	custom.add("Speed ");
	custom.add("Blade ");
	custom.add("Sharp Edge ");
	custom.add("Cluster Mining ");
	custom.add("Poisoning ");
	custom.add("Vampirism ");
	custom.add("Smelting ");
	custom.add("Axe of Asgard ");
	custom.add("Eternal Flame ");
	custom.add("Devil's Bane ");
	custom.add("Throw ");
	custom.add("Multishot ");
	
	
}

/**
 * Field initializers run before the constructor body, so this list already exists when the
 * constructor adds to it.
 */
public List<String> custom = new ArrayList<String>();

/**
 * The regex tests the material name, for example DIAMOND_SWORD or BOW; DIAMOND_PICKAXE also passes
 * because it contains AXE.
 */
@EventHandler
public void onEnchant(EnchantItemEvent e){
	
		// apply ranges over 0 to general_enchantment_chance - 1, so lore is added with a chance of 1
		// in that setting. For example, 10 gives 10%. It must be positive or nextInt throws. Only a
		// type that some roll fits is enchanted.
		int apply = new Random().nextInt(this.plugin.general_enchantment_chance);
		if(apply == 1 && e.getItem().getType().toString().matches(".*(SWORD|AXE|SHOVEL|BOW).*")){
		// enchantItem writes the new meta onto the stack it returns; that meta is then set on the
		// event's item.
		ItemStack d = this.enchantItem(e.getItem());
		e.getItem().setItemMeta(d.getItemMeta());
		}
	
}

/**
 * Three branches share one recipe and differ only in where the lore list comes from: the item's
 * existing lore, a new list when the meta has no lore, or a new list when the item has no meta. A
 * roll picks one of 13 enchantments, its allowed type words (apto) and its top level (max). The
 * item is changed only when a type word fits, and otherwise the method calls itself with a fresh
 * roll.
 */
public ItemStack enchantItem(ItemStack e){
	if(e.hasItemMeta() && e.getItemMeta().hasLore()){

		List<String> lore = e.getItemMeta().getLore();
		String ench = "";
		String apto = "any";
		int level = 0;
		int max = 3;
		// r ranges 1 to 13, one value per entry below, each with equal chance.
		int r = new Random().nextInt(13) + 1;
		
		if(r ==1 ){
			ench = "Immortality ";
			apto = "SWORD, AXE";
			max = 2;
		}
		if(r ==2 ){
			ench = "Speed ";
			apto = "SWORD, AXE, PICKAXE, SHOVEL";
			max = 3;
		}
		if(r ==3 ){
			ench = "Blade ";
			apto = "SWORD";
			max = 3;
		}
		if(r ==4 ){
			ench = "Sharp Edge ";
			apto = "AXE";
			max = 3;
		}
		if(r ==5 ){
			ench = "Cluster Mining ";
			apto = "PICKAXE";
			max = 1;
		}
		if(r==6){
			ench = "Poisoning ";
			apto = "SWORD, AXE";
			max = 2;
		}
		if(r== 7){
			ench = "Vampirism ";
			apto = "SWORD, AXE, BOW";
			max = 2;
		}
		if(r == 8){
			ench = "Multishot ";
			apto = "BOW";
			max = 3;
		}
		if(r == 9){
			ench = "Smelting ";
			apto = "PICKAXE, AXE";
			max = 1;
		}
		if(r== 10){
			ench = "Axe of Asgard ";
			apto = "AXE";
			max = 3;
		}
		if(r== 11){
			ench = "Eternal Flame ";
			apto = "SWORD, AXE";
			max = 2;
		}
		if(r== 12){
			ench = "Devil's Bane ";
			apto = "SWORD, AXE, BOW";
			max = 4;
		}
		if(r== 13){
			ench = "Throw ";
			apto = "SWORD";
			max = 1;
		}
		// Gray is the color for level I; the higher levels replace it below.
		String prfx = "" + ChatColor.GRAY;
		
		// nextInt(max) gives 0 to max-1, so level runs from 1 to max. For example, Devil's Bane
		// has max 4, and a draw of 3 gives level 4.
		level = new Random().nextInt(max) +1; 
		// Because nextInt(max) is below max, this cap leaves the level unchanged and keeps it
		// within 1 to max.
		if(level >=max){
			level = max;
		}
		if(level == 1){
			ench += "I";
		}
		if(level == 2){
			ench += "II";
			prfx = "" + ChatColor.AQUA;
		}
		if(level == 3){
			ench += "III";
			prfx = "" + ChatColor.BLUE;
		}
		if(level == 4){
			ench += "IV";
			prfx = "" + ChatColor.YELLOW;
		}
		
		// The color code comes first, which is why the readers elsewhere strip colors before
		// comparing numerals.
		lore.add(prfx + ench);
		ItemMeta m = e.getItemMeta();
		
		m.setLore(lore);
		boolean suc = false;
		// Matching uses contains on the material name. For example, "SWORD, AXE" fits
		// DIAMOND_PICKAXE through AXE, and "SWORD" fits IRON_SWORD.
		for(String s : apto.split(", ")){
			if(e.getType().toString().contains(s)){
				e.setItemMeta(m);
				suc = true;
			}
		}
		// On a miss the meta was never written, so the retry starts again from the item's
		// unchanged lore.
		if(suc != true){
			
			e = this.enchantItem(e);
			
		}
		
		return e;
	}
	else if(e.hasItemMeta()){
		// The meta has no lore yet, so the rolled line becomes the only line.
		List<String> lore = new ArrayList<String>();
		String ench = "";
		String apto = "any";
		int level = 0;
		int max = 3;
		int r = new Random().nextInt(13) + 1;
		
		if(r ==1 ){
			ench = "Immortality ";
			apto = "SWORD, AXE";
			max = 2;
		}
		if(r ==2 ){
			ench = "Speed ";
			apto = "SWORD, AXE, PICKAXE, SHOVEL";
			max = 3;
		}
		if(r ==3 ){
			ench = "Blade ";
			apto = "SWORD";
			max = 3;
		}
		if(r ==4 ){
			ench = "Sharp Edge ";
			apto = "AXE";
			max = 3;
		}
		if(r ==5 ){
			ench = "Cluster Mining ";
			apto = "PICKAXE";
			max = 1;
		}
		if(r==6){
			ench = "Poisoning ";
			apto = "SWORD, AXE";
			max = 2;
		}
		if(r== 7){
			ench = "Vampirism ";
			apto = "SWORD, AXE, BOW";
			max = 2;
		}
		if(r == 8){
			ench = "Multishot ";
			apto = "BOW";
			max = 3;
		}
		if(r == 9){
			ench = "Smelting ";
			apto = "PICKAXE, AXE";
			max = 1;
		}
		if(r== 10){
			ench = "Axe of Asgard ";
			apto = "AXE";
			max = 3;
		}
		if(r== 11){
			ench = "Eternal Flame ";
			apto = "SWORD, AXE";
			max = 2;
		}
		if(r== 12){
			ench = "Devil's Bane ";
			apto = "SWORD, AXE, BOW";
			max = 4;
		}
		if(r== 13){
			ench = "Throw ";
			apto = "SWORD";
			max = 1;
		}

		String prfx = "" + ChatColor.GRAY;
		
		level = new Random().nextInt(max) +1; 
		if(level >=max){
			level = max;
		}
		if(level == 1){
			ench += "I";
		}
		if(level == 2){
			ench += "II";
			prfx = "" + ChatColor.AQUA;
		}
		if(level == 3){
			ench += "III";
			prfx = "" + ChatColor.BLUE;
		}
		if(level == 4){
			ench += "IV";
			prfx = "" + ChatColor.YELLOW;
		}
		
		lore.add(prfx + ench);
		ItemMeta m = e.getItemMeta();
		
		m.setLore(lore);
		boolean suc = false;
		for(String s : apto.split(", ")){
			if(e.getType().toString().contains(s)){
				e.setItemMeta(m);
				suc = true;
			}
		}
		if(suc != true){
			
			e = this.enchantItem(e);
			
		}
		
		return e;
	}
	// The item has no meta yet; the meta is taken from getItemMeta and then set only when the type
	// fits.
	List<String> lore = new ArrayList<String>();
	String ench = "";
	String apto = "any";
	int level = 0;
	int max = 3;
	int r = new Random().nextInt(13) + 1;
	
		if(r ==1 ){
			ench = "Immortality ";
			apto = "SWORD, AXE";
			max = 2;
		}
		if(r ==2 ){
			ench = "Speed ";
			apto = "SWORD, AXE, PICKAXE, SHOVEL";
			max = 3;
		}
		if(r ==3 ){
			ench = "Blade ";
			apto = "SWORD";
			max = 3;
		}
		if(r ==4 ){
			ench = "Sharp Edge ";
			apto = "AXE";
			max = 3;
		}
		if(r ==5 ){
			ench = "Cluster Mining ";
			apto = "PICKAXE";
			max = 1;
		}
		if(r==6){
			ench = "Poisoning ";
			apto = "SWORD, AXE";
			max = 2;
		}
		if(r== 7){
			ench = "Vampirism ";
			apto = "SWORD, AXE, BOW";
			max = 2;
		}
		if(r == 8){
			ench = "Multishot ";
			apto = "BOW";
			max = 3;
		}
		if(r == 9){
			ench = "Smelting ";
			apto = "PICKAXE, AXE";
			max = 1;
		}
		if(r== 10){
			ench = "Axe of Asgard ";
			apto = "AXE";
			max = 3;
		}
		if(r== 11){
			ench = "Eternal Flame ";
			apto = "SWORD, AXE";
			max = 2;
		}
		if(r== 12){
			ench = "Devil's Bane ";
			apto = "SWORD, AXE, BOW";
			max = 4;
		}
		if(r== 13){
			ench = "Throw ";
			apto = "SWORD";
			max = 1;
		}
	String prfx = "" + ChatColor.GRAY;
	
	level = new Random().nextInt(max) +1; 
	if(level >=max){
		level = max;
	}
	if(level == 1){
		ench += "I";
	}
	if(level == 2){
		ench += "II";
		prfx = "" + ChatColor.AQUA;
	}
	if(level == 3){
		ench += "III";
		prfx = "" + ChatColor.BLUE;
	}
	if(level == 4){
		ench += "IV";
		prfx = "" + ChatColor.YELLOW;
	}
	
	lore.add(prfx + ench);
	ItemMeta m = e.getItemMeta();
	
	m.setLore(lore);
	boolean suc = false;
	for(String s : apto.split(", ")){
		if(e.getType().toString().contains(s)){
			e.setItemMeta(m);
			suc = true;
		}
	}
	if(suc != true){
		
		e = this.enchantItem(e);
		
	}
	
	
	return e;
}

/**
 * Adds Multishot projectiles. The launching flag keeps the launch events of the extra projectiles
 * from starting another round.
 */
@EventHandler
public void onShoot(ProjectileLaunchEvent e){

	if(e.getEntity().getShooter() instanceof Player && !this.launching){
		
		Player p = (Player) e.getEntity().getShooter();
		// The item in hand at launch, such as the bow, is the one whose lore is read.
		ItemStack t = p.getItemInHand();
		if(t != null && t.hasItemMeta() && t.getItemMeta().hasLore()){
			for(String s : t.getItemMeta().getLore()){
				if(s.contains("Multishot ")){
					// Removing the name leaves the color code and numeral, and stripColor then
					// leaves just the numeral, such as "II".
					String lv = s.replace("Multishot ", "");
					lv = ChatColor.stripColor(lv);
					int lvl = 0;
					if(lv.equals("I")){
						lvl = 1;
					}
					if(lv.equals("II")){
						lvl = 2;
					}
					if(lv.equals("III")){
						lvl = 3;
					}
					if(lv.equals("IV")){
						lvl = 4;
					}
					
					// One extra projectile per level, so Multishot III adds three. A numeral that
					// does not match leaves lvl 0 and adds none.
					for(int i = 0; i<lvl; i++){
						
						// The flag is set only around the launch call, so later shots by any
						// player are handled again.
						this.launching = true;
						// The extra projectile is launched by the same shooter and is of the same
						// class as the first one.
						Projectile next = e.getEntity().getShooter().launchProjectile(e.getEntity().getClass());
						this.launching = false;
						// Doubles the speed of each extra projectile.
						next.setVelocity(next.getVelocity().multiply(2));
						next.setShooter(e.getEntity().getShooter());
						next.setVelocity(next.getVelocity().add(new Vector(new Random().nextInt(1)-1, new Random().nextInt(1)-1, new Random().nextInt(1)-1)));
						
					}
				}
			}
		}
	}
		
	
	
}

/**
 * Runs only when allow_merging is 1 and no earlier handler has cancelled the click.
 */
@EventHandler
public void onMerge(InventoryClickEvent e){
	if(this.plugin.allow_merging==1){
		if(!e.isCancelled()){
			if(e.getInventory().getType().equals(InventoryType.ANVIL)){
				InventoryView view = e.getView();
				int rawslot = e.getRawSlot();
				int cs = view.convertSlot(rawslot);
				// Converted slot 2 of an anvil is the result slot. Merging runs only when the
				// result is clicked, not the player's own slot whose converted number is also 2.
				if(cs == 2 && cs == rawslot){
					
					AnvilInventory inv = (AnvilInventory) e.getInventory();
					// Slots 0 and 1 of the anvil contents are the two input items; if either is
					// empty there is nothing to merge.
					ItemStack i1 = inv.getContents()[0];
					ItemStack i2 = inv.getContents()[1];
					if(i1 == null || i2 == null){
						return;
					}
					// An empty result slot has no meta to take the lore.
					if(e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR){
						return;
					}
					List<String> i1ce = new ArrayList<String>();
					List<String> i2ce = new ArrayList<String>();
					// Starts from the first input's lore; matched lines are replaced in this list,
					// and it becomes the result's lore.
					List<String> finall = i1.getItemMeta().getLore();
					// Both inputs must carry lore before their custom lines are compared.
					if(i1.hasItemMeta() && i1.getItemMeta().hasLore() && i2.hasItemMeta() && i2.getItemMeta().hasLore()){
						
						// Keeps only lore lines that contain one of the custom names.
						for(String s: i1.getItemMeta().getLore()){
							for(String s2 : custom){
								if(s.contains(s2)){
									i1ce.add(s);
								}
							}
						}
						
						for(String s: i2.getItemMeta().getLore()){
							for(String s2 : custom){
								if(s.contains(s2)){
									i2ce.add(s);
								}
							}
						}
						
						// Merging needs at least one custom line on each input.
						if(i1ce.size() > 0 && i2ce.size() > 0){
							for(String s : i1ce){
								String ee = s;
								for(String s2 : i2ce){
									for(String se : custom){
										// The lines must be equal, including color code, so only
										// the same enchantment at the same level merges; "Blade I"
										// with "Blade II" does not.
										if(ee.contains(se) && ee.equals(s2)){
											int lvl = 0;
											// Stripping the color and removing the name leaves the
											// bare numeral for parsing.
											ee = ChatColor.stripColor(ee);
											String lv = ee.replace(se, "");
											if(lv.equals("I")){
												lvl = 1;
											}
											if(lv.equals("II")){
												lvl = 2;
											}
											if(lv.equals("III")){
												lvl = 3;
											}
											if(lv.equals("IV")){
												lvl = 4;
											}
											
											// Raises the level by one. For example, "Blade II" on
											// both inputs becomes "Blade III" in BLUE. II keeps
											// the AQUA default, and IV stays IV.
											lvl++;
											String prfx= ChatColor.AQUA + "";
											if(lvl == 2){
												lv = "II";
												
											}
											if(lvl == 3){
												lv = "III";
												prfx = "" + ChatColor.BLUE;
											}
											if(lvl == 4){
												lv = "IV";
												prfx = "" + ChatColor.YELLOW;
												
											}
											if(lvl == 5){
												lv = "IV";
												prfx = "" + ChatColor.YELLOW;
											}
											// The old line is removed and the raised line added,
											// and the lore is then written onto the item in the
											// result slot.
											finall.remove(s);
											finall.add(prfx + se + lv);
											ItemMeta m = e.getCurrentItem().getItemMeta();
											m.setLore(finall);
											e.getCurrentItem().setItemMeta(m);
											
										}
									}
								}
								
							}
						}
						
					
				}
							
			}
		}	
	}
		}
	}

@EventHandler
public void onDamage(EntityDamageByEntityEvent e){
	
	if(e.getEntity() instanceof Player){
		Player p = (Player) e.getEntity();
		
		ItemStack h = p.getInventory().getHelmet();
		
		if(h != null && h.hasItemMeta() && h.getItemMeta().hasLore()){
			
			for(String s : h.getItemMeta().getLore()){
				
			}
			
		}
		
	}
	
	// Runs only when the damager is a player. Each lore line of the held item is tested against
	// every enchantment name in turn, and a level of 0 makes each chance test fail and each
	// multiplier 1.
	if(e.getDamager() instanceof Player){
		Player p = (Player) e.getDamager();
		
		ItemStack t = p.getItemInHand();
		
		if(t != null && t.hasItemMeta() && t.getItemMeta().hasLore()){
			
			for(String s : t.getItemMeta().getLore()){
				
				//Throw
				if(s.contains("Throw ")){
					String lv = s.replace("Throw ", "");
					lv = ChatColor.stripColor(lv);
					int lvl = 0;
					if(lv.equals("I")){
						lvl = 1;
					}
					if(lv.equals("II")){
						lvl = 2;
					}
					if(lv.equals("III")){
						lvl = 3;
					}
					if(lv.equals("IV")){
						lvl = 4;
					}
					
					if(new Random().nextInt(10) < (lvl)){
						e.getEntity().setVelocity(e.getEntity().getVelocity().add(e.getDamager().getLocation().getDirection().normalize()));
					}
				}
				
				//Vampirism
				if(s.contains("Vampirism ")){
					String lv = s.replace("Vampirism ", "");
					lv = ChatColor.stripColor(lv);
					int lvl = 0;
					if(lv.equals("I")){
						lvl = 1;
					}
					if(lv.equals("II")){
						lvl = 2;
					}
					if(lv.equals("III")){
						lvl = 3;
					}
					if(lv.equals("IV")){
						lvl = 4;
					}
					
					// Chance is lvl in 20, so Vampirism II gives 10%. It heals one health point,
					// capped at the player's maximum.
					if(new Random().nextInt(20) < (lvl)){
						p.setHealth(Math.min(p.getHealth()+1, p.getMaxHealth()));
					}
				}
				
				//Eternal Flame
				if(s.contains("Eternal Flame ")){
					String lv = s.replace("Eternal Flame ", "");
					lv = ChatColor.stripColor(lv);
					int lvl = 0;
					if(lv.equals("I")){
						lvl = 1;
					}
					if(lv.equals("II")){
						lvl = 2;
					}
					if(lv.equals("III")){
						lvl = 3;
					}
					if(lv.equals("IV")){
						lvl = 4;
					}
					
					// Chance is lvl in 5, and the target burns 200 ticks longer per level. Eternal
					// Flame II gives a 40% chance of 400 more ticks.
					if(new Random().nextInt(5) < (lvl)){
						e.getEntity().setFireTicks(e.getEntity().getFireTicks() + (200*lvl));
					}
				}
				
				//Devil's Bane
				if(s.contains("Devil's Bane ")){
					String lv = s.replace("Devil's Bane ", "");
					lv = ChatColor.stripColor(lv);
					int lvl = 0;
					if(lv.equals("I")){
						lvl = 1;
					}
					if(lv.equals("II")){
						lvl = 2;
					}
					if(lv.equals("III")){
						lvl = 3;
					}
					if(lv.equals("IV")){
						lvl = 4;
					}
					
					// Only Monster targets take the bonus. Damage is multiplied by 1 + 0.4 × lvl,
					// so level IV gives 2.6 times.
					if(e.getEntity() instanceof Monster){
						e.setDamage(e.getDamage() * (1+(0.4 * lvl)));
					}
				}
				
				//Immortality
				if(s.contains("Immortality ")){
					String lv = s.replace("Immortality ", "");
					lv = ChatColor.stripColor(lv);
					int lvl = 0;
					if(lv.equals("I")){
						lvl = 1;
					}
					if(lv.equals("II")){
						lvl = 2;
					}
					if(lv.equals("III")){
						lvl = 3;
					}
					if(lv.equals("IV")){
						lvl = 4;
					}
					
					if(new Random().nextInt(10) < (1 * lvl)){
						p.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION, 60, lvl));
					}
				}

				//Poisoning
				if(s.contains("Poisoning ")){
					String lv = s.replace("Poisoning ", "");
					lv = ChatColor.stripColor(lv);
					int lvl = 0;
					if(lv.equals("I")){
						lvl = 1;
					}
					if(lv.equals("II")){
						lvl = 2;
					}
					if(lv.equals("III")){
						lvl = 3;
					}
					if(lv.equals("IV")){
						lvl = 4;
					}
					
					// Only living targets can take potion effects. Chance is lvl in 10, and poison
					// lasts 60 ticks with amplifier lvl.
					if(e.getEntity() instanceof LivingEntity && new Random().nextInt(10) < (1 * lvl)){
						((LivingEntity) e.getEntity()).addPotionEffect(new PotionEffect(PotionEffectType.POISON, 60, lvl));
					}
				}
				
				//Sharp Edge
				if(s.contains("Sharp Edge ")){
					
					String lv = s.replace("Sharp Edge ", "");
					lv = ChatColor.stripColor(lv);
					int lvl = 0;
					if(lv.equals("I")){
						lvl = 1;
					}
					if(lv.equals("II")){
						lvl = 2;
					}
					if(lv.equals("III")){
						lvl = 3;
					}
					if(lv.equals("IV")){
						lvl = 4;
					}
					
					// Adds 40% of the current damage per level. Example: 5 damage with level II
					// gives bonus 4, so 9.
					double dmg = e.getDamage();
					double bonus = dmg * (0.4 * lvl);
					
					e.setDamage(e.getDamage() + bonus);
					
				}
				
				//Blade
				if(s.contains("Blade ")){
					
					String lv = s.replace("Blade ", "");
					lv = ChatColor.stripColor(lv);
					int lvl = 0;
					if(lv.equals("I")){
						lvl = 1;
					}
					if(lv.equals("II")){
						lvl = 2;
					}
					if(lv.equals("III")){
						lvl = 3;
					}
					if(lv.equals("IV")){
						lvl = 4;
					}
					
					double dmg = e.getDamage();
					double bonus = dmg * (0.4 * lvl);
					
					e.setDamage(e.getDamage() + bonus);
					
				}
				
				//Axe of Asgard
				if(s.contains("Axe of Asgard ")){
					
					String lv = s.replace("Axe of Asgard ", "");
					lv = ChatColor.stripColor(lv);
					int lvl = 0;
					if(lv.equals("I")){
						lvl = 1;
					}
					if(lv.equals("II")){
						lvl = 2;
					}
					if(lv.equals("III")){
						lvl = 3;
					}
					if(lv.equals("IV")){
						lvl = 4;
					}
				
					// Chance is lvl in 10 that lightning strikes at the target's location.
					if(new Random().nextInt(10) < (lvl*1)){
						e.getEntity().getWorld().strikeLightning(e.getEntity().getLocation());
					}
					
				}
				
			}
		}
		
		}
	
}

/**
 * Applies mining enchantments from the held item's lore to the broken block and the player.
 */
@EventHandler
public void blockBreak(BlockBreakEvent e){
	
	if(e.getPlayer().getItemInHand() != null && e.getPlayer().getItemInHand().hasItemMeta() && e.getPlayer().getItemInHand().getItemMeta().hasLore()){
		
		List<String> lore = e.getPlayer().getItemInHand().getItemMeta().getLore();
		
		for(String s : lore){
			
			// Speed works only on material names containing AXE or SHOVEL (PICKAXE contains AXE).
			// It gives a Speed effect for 20 ticks with amplifier lvl.
			if(s.contains("Speed")){
				ItemStack i = e.getPlayer().getItemInHand();
				if(i.getType().toString().contains("AXE") || i.getType().toString().contains("PICKAXE") || i.getType().toString().contains("SHOVEL")){
					
					String lv = s.replace("Speed ", "");
					lv = ChatColor.stripColor(lv);
					int lvl = 0;
					if(lv.equals("I")){
						lvl = 1;
					}
					if(lv.equals("II")){
						lvl = 2;
					}
					if(lv.equals("III")){
						lvl = 3;
					}
					if(lv.equals("IV")){
						lvl = 4;
					}
					 e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 20, lvl));
					
				}

				
			}
			
			if(s.contains("Cluster Mining ")){
				ItemStack i = e.getPlayer().getItemInHand();
				if(i.getType().toString().contains("PICKAXE")){
					
					String lv = s.replace("Cluster Mining ", "");
					int lvl = 0;
					if(lv.equals("I")){
						lvl = 1;
					}
					if(lv.equals("II")){
						lvl = 2;
					}
					if(lv.equals("III")){
						lvl = 3;
					}
					if(lv.equals("IV")){
						lvl = 4;
					}
					// Extra stone is broken only when no earlier handler has cancelled this break.
					if(!e.isCancelled()){
					// x, y and z each run over -1 and 0, so 8 positions are checked; STONE among
					// them is broken with its normal drops.
					for(int x=-1; x<1; x++){
						for(int y=-1; y<1; y++){
							for(int z=-1; z<1; z++){
								int xx,yy,zz;
								xx = e.getBlock().getLocation().getBlockX()+x;
								yy = e.getBlock().getLocation().getBlockY()+y;
								zz = e.getBlock().getLocation().getBlockZ()+z;
								
								World w = e.getBlock().getWorld();
								Location l = new Location(w,xx,yy,zz);
								Block b = l.getBlock();
								if(b.getType().equals(Material.STONE)){
									b.breakNaturally();
									
								}
							}
						}
					}
					}	
				}
			}
			
			if(s.contains("Smelting")){
				ItemStack i = e.getPlayer().getItemInHand();
				
				// A pickaxe turns iron or gold ore straight into an ingot. The break is cancelled,
				// the block is set to air by hand, and the ingot drops at the block's corner.
				if(i.getType().toString().contains("PICKAXE")){
					String lv = s.replace("Smelting ", "");
					lv = ChatColor.stripColor(lv);
					int lvl = 0;
					if(lv.equals("I")){
						lvl = 1;
					}
					if(lv.equals("II")){
						lvl = 2;
					}
					if(lv.equals("III")){
						lvl = 3;
					}
					if(lv.equals("IV")){
						lvl = 4;
					}
					
						if(e.getBlock().getType().equals(Material.IRON_ORE)){
							
							// Experience is 5 per level; Smelting only rolls level I, so 5.
							e.setExpToDrop(lvl*5);
							e.setCancelled(true);
							e.getBlock().setType(Material.AIR);
							e.getBlock().getLocation().getWorld().dropItem(new Location(e.getBlock().getWorld(), e.getBlock().getX(), e.getBlock().getY(), e.getBlock().getZ()), new ItemStack(Material.IRON_INGOT));
							
						}
						// After an iron ore match the block is already air, so this gold test
						// fails on the same break.
						if(e.getBlock().getType().equals(Material.GOLD_ORE)){
							
							e.setExpToDrop(lvl*5);
							e.setCancelled(true);
							e.getBlock().setType(Material.AIR);
							e.getBlock().getLocation().getWorld().dropItem(new Location(e.getBlock().getWorld(), e.getBlock().getX(), e.getBlock().getY(), e.getBlock().getZ()), new ItemStack(Material.GOLD_INGOT));
							
						}
					
				}
				// contains("AXE") is also true for a pickaxe, so a pickaxe reaches this branch
				// too, but by then any ore it smelted is already air.
				if(i.getType().toString().contains("AXE")){
					// Splits on spaces and takes the second word. For example, a gray "Smelting I"
					// splits into the colored "Smelting" and "I", so no color stripping is needed.
					String lv = s.split(" ")[1];
					int lvl = 0;
					if(lv.equals("I")){
						lvl = 1;
					}
					if(lv.equals("II")){
						lvl = 2;
					}
					if(lv.equals("III")){
						lvl = 3;
					}
					if(lv.equals("IV")){
						lvl = 4;
					}
					
						// Both log materials drop one coal in place of the log.
						if(e.getBlock().getType().equals(Material.LOG)){
							
							e.setExpToDrop(lvl*5);
							e.setCancelled(true);
							e.getBlock().setType(Material.AIR);
							e.getBlock().getLocation().getWorld().dropItem(new Location(e.getBlock().getWorld(), e.getBlock().getX(), e.getBlock().getY(), e.getBlock().getZ()), new ItemStack(Material.COAL));
							
						}
						if(e.getBlock().getType().equals(Material.LOG_2)){
							
							e.setExpToDrop(lvl*5);
							e.setCancelled(true);
							e.getBlock().setType(Material.AIR);
							e.getBlock().getLocation().getWorld().dropItem(new Location(e.getBlock().getWorld(), e.getBlock().getX(), e.getBlock().getY(), e.getBlock().getZ()), new ItemStack(Material.COAL));
							
						}
				}
				
				
			}
			
			
		}
		
	}
	
}

}
