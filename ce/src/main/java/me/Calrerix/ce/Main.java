/*
 * Bukkit plugin entry point that registers the custom-enchant listener with itself, then loads two
 * integer settings from the config, writing defaults of 3 and 1 when a key is absent.
 */
package me.Calrerix.ce;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	// general enchantment chance, read from the config
	public int general_enchantment_chance;
	public int allow_merging;
	
	@Override
	public void onEnable() {
		// general_enchantment_chance and allow_merging stay 0 until read below.
		getServer().getPluginManager().registerEvents(new CustomEnchantListener(this), this);
		
		// A missing key is written with its default and saved at once, so each later start reads
		// the stored value instead.
		if (getConfig().isSet("general_enchantment_chance"))
		{
			general_enchantment_chance = getConfig().getInt("general_enchantment_chance");
		}
		else
		{
			getConfig().set("general_enchantment_chance", 3);
			general_enchantment_chance = 3;
			saveConfig();
		}
		
		if (getConfig().isSet("allow_merging"))
		{
			allow_merging = getConfig().getInt("allow_merging");
		}
		else
		{
			getConfig().set("allow_merging", 1);
			allow_merging = 1;
			saveConfig();
		}
	}
	
	@Override
	public void onDisable() {
	}	
}
