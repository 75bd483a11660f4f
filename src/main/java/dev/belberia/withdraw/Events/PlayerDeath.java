/*
 * Listens for entity deaths and, when the death-drop setting allows it, turns a dying player's
 * experience into one named item dropped where they died. onDeath reads the name, lore, material
 * id and data value from the config, fills in the lore placeholders, clears the player's
 * experience and hands everything to itemCreator, which builds the stack.
 */
package dev.belberia.withdraw.Events;

import dev.belberia.withdraw.Util.Exp;
import dev.belberia.withdraw.WithdrawAdvanced;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerDeath implements Listener{
	
	private WithdrawAdvanced plugin;
	/**
	 * Overwritten with the configured lore on every handled death.
	 */
	private List<String> Lore;
	
	public PlayerDeath(WithdrawAdvanced plugin){
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onDeath(EntityDeathEvent e){
		// A missing setting counts as enabled.
		if(!this.plugin.getConfig().getBoolean("settings.drop-experience-bottle-on-death", true))
			return;
			
		if(e.getEntity() instanceof Player){
			Player player = (Player) e.getEntity();
			
			// Groups thousands, so 12345 formats as 12,345, and fractional parts are rounded away.
			DecimalFormat df= new DecimalFormat("#,###");
			double exp = Exp.getXp(player);
			String name = this.plugin.getConfig().getString("experience-bottle.name").replace("&", "§");
			List<String> array = new ArrayList<String>();
			Lore = this.plugin.getConfig().getStringList("experience-bottle.lore");
			Material item = Material.getMaterial(plugin.getConfig().getInt("experience-bottle.id"));
			int data = plugin.getConfig().getInt("experience-bottle.data");
			 	
			for (String baseLore : Lore)  {
	        	// Placeholders are filled before & becomes the section sign used for colour codes.
	        	array.add(baseLore.replace("%amount%", df.format(exp)).replace("%player%", player.getName()).replace("&", "§"));
			}
			
			if (exp > 0){
				int xp = Exp.getXp(player);
				xp = (int) (xp-exp);
				// Total, level and bar progress are all zeroed so that giveExp rebuilds the
				// player's experience from xp alone.
				player.setTotalExperience(0);
				player.setLevel(0);
				player.setExp(0);
				player.giveExp(xp);
				// The bottle holds the experience, so none drops as orbs.
				e.setDroppedExp(0);
				player.getWorld().dropItemNaturally(player.getLocation(), itemCreator(item, name, array, (short)data));
			}

		}
	}
	
	/*
	 * Create Experience Bottle
	 * 
	 * **/
	private ItemStack itemCreator(Material mat, String name, List<String> lores, short data) {
		// A stack of one, with the configured data value as its damage value.
		ItemStack item = new ItemStack(mat, 1, data);
		ItemMeta meta = item.getItemMeta();

		meta.setDisplayName(name);
		meta.setLore(lores);

		item.setItemMeta(meta);

		return item;
	}
}
