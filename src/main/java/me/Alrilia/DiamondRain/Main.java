/*
 * Handles the player-only "Rain" command. It turns the first argument into a material and then
 * starts a repeating task that drops that item 100 blocks above the player. The task id and the
 * drop counter are fields shared by the command and the task, and a new rain cancels the previous
 * one.
 */
package me.Alrilia.DiamondRain;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Main extends JavaPlugin implements Listener{

	/**
	 * Set in onEnable and cleared in onDisable; the scheduler call needs it as the owning plugin.
	 */
	private static Plugin plugin;
	
	@Override
	public void onEnable()
	{
		plugin = this;

		getServer().getPluginManager().registerEvents(this, this);
	}
	@Override
	public void onDisable()
	{
		plugin = null;
	}
	
	/**
	 * Cancelled before each new rain, so only one rain runs at a time.
	 */
	int task1;
	
	
	int Count = 0;

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player)
		{
			final Player p = (Player) sender;
			if(cmd.getName().equalsIgnoreCase("Rain"))
			{
				if(args.length == 0)
				{
					p.sendMessage(ChatColor.RED + "Choose an item to rain down!");
					return false;
				}
				else
				{
					// Upper-casing lets "diamond" match the name DIAMOND.
					args[0] = args[0].toUpperCase();
					final Material material = Material.getMaterial(args[0]);
					if(material == null || material == Material.AIR)
					{
						p.sendMessage(ChatColor.RED + "That's not a material!");
						return false;
					}else
					{
						Bukkit.getScheduler().cancelTask(task1);
						p.sendMessage(ChatColor.AQUA + "Let It Rain!");
						final Location loc = p.getLocation();
						// A player at Y 64 gets drops from Y 164.
						loc.setY(loc.getY() + 100);
						Count = 0;
						// drop one item every tick above the player, stopping after 128 items
						BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
						task1 = scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {
							@Override
							public void run() {
								loc.getWorld().dropItemNaturally(loc, new ItemStack(material));
								Count++;
								// The count is checked after the increment, so the task stops
								// after exactly 128 drops.
								if(Count == 128) Bukkit.getScheduler().cancelTask(task1);
							}
						}, 1L, 1L);
					}

				
				}
				
					
			}
		}
		// A started rain returns true; bad input above returns false.
		return true;
		
	

	}

}
