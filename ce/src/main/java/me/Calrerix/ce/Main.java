package me.Calrerix.ce;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	// general enchantment chance, read from the config
	public int c;
	public int allow_merging;
	
	@Override
	public void onEnable() {
		// c and allow_merging stay 0 until read below.
		getServer().getPluginManager().registerEvents(new CustomEnchantListener(this), this);
		
		if (getConfig().isSet("general_enchantment_chance"))
		{
			c = getConfig().getInt("general_enchantment_chance");
		}
		else
		{
			// Missing keys are written with their default and saved, so the config file gains the
			// entry.
			getConfig().set("general_enchantment_chance", 3);
			c = 3;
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
