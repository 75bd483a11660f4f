/*
 * Handles an experience-bottle command: players turn their experience into a named item whose lore
 * records the amount, and holders of a give permission can hand such bottles to online players.
 * onCommand routes by argument count and first word, checking config switches, permissions,
 * creative mode, a per-player cooldown and amount limits before changing anything. Each outcome is
 * reported with message lists from the messages config, after '&' is turned into the '§' colour
 * prefix. Withdrawals reset the player's experience to zero and give back whatever remains, and
 * itemCreator builds the bottle in each branch that hands one out. The cooldown map is shared
 * state, stamped on each successful withdrawal and read on the next call.
 */
package dev.belberia.withdraw.Commands;

import dev.belberia.withdraw.Util.Exp;
import dev.belberia.withdraw.Util.Utils;
import dev.belberia.withdraw.WithdrawAdvanced;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * One executor instance owns the cooldown map, so cooldowns are tracked per instance and keyed by
 * player name.
 */
public class XpWithdraw implements CommandExecutor {

	/**
	 * Keeps the plugin so each call reads the main config and the messages config at run time
	 * instead of caching values.
	 */
	public XpWithdraw(WithdrawAdvanced plugin) {
		this.plugin = plugin;
	}
	private WithdrawAdvanced plugin;
	/**
	 * Maps a player name to the System.currentTimeMillis() value of their last successful
	 * withdrawal; this class only overwrites entries and never removes them.
	 */
	public HashMap<String, Long> cooldown = new HashMap<>();
	/**
	 * Reloaded from experience-bottle.lore before each bottle is built, so its value only matters
	 * within a single call.
	 */
	private List<String> Lore;

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Master switch that defaults to enabled when the key is absent; when it is off, every
		// form of the command, give included, only prints the disabled message.
		if(!this.plugin.getConfig().getBoolean("settings.allow-experience-bottles", true)) {
			for (String XpDisabled : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-disabled")) {
				// replaceAll treats '&' as a regex, which matches the literal character, so every
				// '&' becomes '§' whether or not a valid code follows.
				XpDisabled = XpDisabled.replaceAll("&", "§");
				sender.sendMessage(XpDisabled);
			}
			return true;
		} 
		// Groups thousands for messages and lore, e.g. 1234567 becomes 1,234,567.
		final DecimalFormat df = new DecimalFormat("#,###");
		// A bare 'give' with no target or amount only shows the give usage, or the no-permission
		// message.
		if(args.length == 1 && args[0].equalsIgnoreCase("give")) {
			if(sender.hasPermission("wa.xpbottle.give")) {
				for (String Give : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-give-help")) {
					Give = Give.replace("&", "§");
					sender.sendMessage(Give);
				}
				return true;
			} else {
				for (String NoPerms : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-no-perms")) {
					NoPerms = NoPerms.replace("&", "§");
					sender.sendMessage(NoPerms);
				}
				return true;
			}
		}
		// The give path runs before the player-only check, so a console sender can also give
		// bottles; no experience is taken from anyone here.
		if(args.length == 3 && args[0].equalsIgnoreCase("give")) {
			// Bukkit.getPlayer resolves only online players, so an offline or unknown name goes to
			// the target-offline branch.
			Player target = Bukkit.getPlayer(args[1]);
			if(target != null) {
				if(sender.hasPermission("wa.xpbottle.give")) {
					try {
						// Parsing inside the try is what validates args[2]; text such as 'abc',
						// '1.5' or a value beyond int range ends in the invalid-number message.
						int exp = Integer.parseInt(args[2]);
						String name = this.plugin.getConfig().getString("experience-bottle.name").replace("&", "§");
						final List<String> array = new ArrayList<>();
						Lore = this.plugin.getConfig().getStringList("experience-bottle.lore");
						// The item comes from a numeric material id and a data value in config;
						// the data value is cast to short when the stack is built.
						Material item = Material.getMaterial(this.plugin.getConfig().getInt("experience-bottle.id"));
						int data = this.plugin.getConfig().getInt("experience-bottle.data");
						for (final String baseLore : this.Lore) {
							// In give lore, %player% is filled with the configured signer, not the
							// sender or the target.
							array.add(baseLore.replace("%amount%", df.format(exp)).replace("%player%", this.plugin.getConfig().getString("settings.give-command-signer")).replace("&", "§"));
						}
						// With dropping enabled and no free slot (firstEmpty returns -1), the
						// bottle lands at the target's feet and the target is also told the
						// inventory was full; with a free slot the code falls past this block to
						// add the item.
						if(this.plugin.getConfig().getBoolean("settings.drop-item-inventory-full", true)) {
							if(target.getInventory().firstEmpty() == -1) {
								target.getWorld().dropItemNaturally(target.getLocation(), itemCreator(item, name, array, (short) data));
								for (String XpBottleGiven : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-given")) {
									XpBottleGiven = XpBottleGiven.replace("&", "§");
									XpBottleGiven = XpBottleGiven.replace("%amount%", df.format(exp));
									XpBottleGiven = XpBottleGiven.replace("%target%", target.getName());
									sender.sendMessage(XpBottleGiven);
								}
								for (String XpBottleRecieved : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-received")) {
									XpBottleRecieved = XpBottleRecieved.replace("&", "§");
									XpBottleRecieved = XpBottleRecieved.replace("%amount%", df.format(exp));
									XpBottleRecieved = XpBottleRecieved.replace("%sender%", sender.getName());
									target.sendMessage(XpBottleRecieved);
								}
								for(String BottleInventoryFull : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-receiver-inventory-full")) {
									BottleInventoryFull = BottleInventoryFull.replace("&", "§");
									target.sendMessage(BottleInventoryFull);
								}
								return true;
							}
						} else {
							// With dropping disabled, a full target inventory cancels the give,
							// and the sender is the one who is told.
							if(target.getInventory().firstEmpty() == -1) {
								for(String BottleInventoryFull : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-inventory-full")) {
									BottleInventoryFull = BottleInventoryFull.replace("&", "§");
									sender.sendMessage(BottleInventoryFull);
								}
								return true;
							}
						}

					} catch (NumberFormatException e) {
						for (String XpBottleAmount : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-invalid-number")) {
							XpBottleAmount = XpBottleAmount.replace("&", "§");
							sender.sendMessage(XpBottleAmount);
						}
						return true;
					}
					// Reaching here means the parse above succeeded and the target has a free
					// slot, so parsing the same string again cannot throw.
					int exp = Integer.parseInt(args[2]);
					String name = this.plugin.getConfig().getString("experience-bottle.name").replace("&", "§");
					final List<String> array = new ArrayList<>();
					Lore = this.plugin.getConfig().getStringList("experience-bottle.lore");
					Material item = Material.getMaterial(this.plugin.getConfig().getInt("experience-bottle.id"));
					int data = this.plugin.getConfig().getInt("experience-bottle.data");
					for (final String baseLore : this.Lore) {
						array.add(baseLore.replace("%amount%", df.format(exp)).replace("%player%", this.plugin.getConfig().getString("settings.give-command-signer")).replace("&", "§"));
					}
					for (String XpBottleGiven : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-given")) {
						XpBottleGiven = XpBottleGiven.replace("&", "§");
						XpBottleGiven = XpBottleGiven.replace("%amount%", df.format(exp));
						XpBottleGiven = XpBottleGiven.replace("%target%", target.getName());
						sender.sendMessage(XpBottleGiven);
					}
					for (String XpBottleRecieved : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-received")) {
						XpBottleRecieved = XpBottleRecieved.replace("&", "§");
						XpBottleRecieved = XpBottleRecieved.replace("%amount%", df.format(exp));
						XpBottleRecieved = XpBottleRecieved.replace("%sender%", sender.getName());
						target.sendMessage(XpBottleRecieved);
					}
					target.getInventory().addItem(itemCreator(item, name, array, (short) data));
					return true;
				} else {
					for (String NoPerms : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-no-perms")) {
						NoPerms = NoPerms.replace("&", "§");
						sender.sendMessage(NoPerms);
					}
					return true;
				}
			} else {
				for(String Offline : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-target-offline")) {
					Offline = Offline.replace("&", "§");
					// %target% uses the typed name because no Player object exists for it.
					Offline = Offline.replace("%target%", args[1]);
					sender.sendMessage(Offline);
					return true;
				}
			}
		} 
		// Each later branch casts sender to Player, so non-player senders stop here.
		if (!(sender instanceof Player)) {
			Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "This command can only be executed in game!");
			return true;
		}
		// With no arguments, a permitted player sees help and then falls through to the final
		// return, because no later branch matches zero arguments.
		if(args.length == 0) {
			final Player player = (Player) sender;
			if(player.hasPermission("wa.xpbottle")) {
				for (final String XpBottleHelp : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-help")) {
					player.sendMessage(XpBottleHelp.replaceAll("&", "§"));
				}
			} else {
				for (String NoPerms : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-no-perms")) {
					NoPerms = NoPerms.replace("&", "§");
					player.sendMessage(NoPerms);
				}
				return true;
			}
		}
		if(args.length == 1) {
			// 'all' bottles the whole amount reported by Exp.getXp; it needs its own permission
			// and applies no minimum, maximum or balance check.
			if(args[0].equalsIgnoreCase("all")) {
				if(sender.hasPermission("wa.xpbottle.all")) {
					final Player player = (Player) sender;
					int exp = Exp.getXp(player);
					String name = this.plugin.getConfig().getString("experience-bottle.name").replace("&", "§");
					final List<String> array = new ArrayList<>();
					Lore = this.plugin.getConfig().getStringList("experience-bottle.lore");
					Material item = Material.getMaterial(this.plugin.getConfig().getInt("experience-bottle.id"));
					int data = this.plugin.getConfig().getInt("experience-bottle.data");
					for (final String baseLore : this.Lore) {
						array.add(baseLore.replace("%amount%", df.format(exp)).replace("%player%", player.getName()).replace("&", "§"));
					}
					// The cooldown is in seconds, and it also fills %cooldown% in the created
					// message through Utils.timeFormat.
					final int cooldownTime = this.plugin.getConfig().getInt("settings.experience-bottle-cooldown");
					// Creative mode blocks withdrawal unless this setting is true; a missing key
					// reads as false, so creative players are blocked by default.
					if(!this.plugin.getConfig().getBoolean("settings.allow-withdraws-in-creative")) {
						if(player.getGameMode().equals(GameMode.CREATIVE)) {
							for (final String Deny : this.plugin.getMessagesConfig().getStringList("messages.other-denied-due-to-creative")) {
								// translateAlternateColorCodes converts '&' only when a valid
								// colour or format code follows, unlike the plain replace used
								// elsewhere.
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', Deny));
							}
							return true;
						}
					}
					if(this.cooldown.containsKey(player.getName())) {
						// Both times are truncated to whole seconds before subtracting. For
						// example, a last use at 100,900 ms is 100 s, the cooldown is 60 and now
						// is 130,500 ms, or 130 s: 100 + 60 - 130 = 30 seconds left, so the
						// withdrawal is refused. A result of zero or less lets it through.
						final long timeLeft = (this.cooldown.get(player.getName()) / 1000) + cooldownTime - (System.currentTimeMillis() / 1000);
						if(timeLeft > 0) {
							for(String time : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-cooldown")) {
								time = time.replace("%cooldown%", Utils.timeFormat(timeLeft));
								time = time.replace("&", "§");
								player.sendMessage(time);
							}
							return true;
						}
					}
					if(this.plugin.getConfig().getBoolean("settings.drop-item-inventory-full", true)) {
						if(this.cooldown.containsKey(player.getName())) {
							final long timeLeft = (this.cooldown.get(player.getName()) / 1000) + cooldownTime - (System.currentTimeMillis() / 1000);
							if(timeLeft > 0) {
								for(String time : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-cooldown")) {
									time = time.replace("%cooldown%", Utils.timeFormat(timeLeft));
									time = time.replace("&", "§");
									player.sendMessage(time);
								}
								return true;
							}
						}
						// For a full inventory with dropping enabled, the code stamps the
						// cooldown, drops the bottle at the player's feet, then rebuilds
						// experience from zero and gives back a fresh Exp.getXp reading minus the
						// bottled amount.
						if(player.getInventory().firstEmpty() == -1) {
							this.cooldown.put(player.getName(), System.currentTimeMillis());
							player.getWorld().dropItemNaturally(player.getLocation(), itemCreator(item, name, array, (short) data));	
							int xp = Exp.getXp(player);
							xp -= exp;
							// Total, level and progress bar are all cleared before giveExp, so the
							// remainder is granted starting from level zero.
							player.setTotalExperience(0);
							player.setLevel(0);
							player.setExp(0.0F);
							player.giveExp(xp);
							for (String BottleRemove : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-created")) {
								BottleRemove = BottleRemove.replace("&", "§");
								BottleRemove = BottleRemove.replace("%amount%", df.format(exp));
								BottleRemove = BottleRemove.replace("%cooldown%", Utils.timeFormat(cooldownTime));
								player.sendMessage(BottleRemove);
							}
							for(String BottleInventoryFull : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-inventory-full")) {
								BottleInventoryFull = BottleInventoryFull.replace("&", "§");
								player.sendMessage(BottleInventoryFull);
							}
							return true;
						} 
					} else {
						// With dropping disabled, a full inventory refuses the withdrawal before
						// any experience is touched.
						if(player.getInventory().firstEmpty() == -1) {
							for(String BottleInventoryFull : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-inventory-full")) {
								BottleInventoryFull = BottleInventoryFull.replace("&", "§");
								player.sendMessage(BottleInventoryFull);
							}
							return true;
						}
					}
					// A free slot is available here, so the whole balance is removed by zeroing
					// experience without giving any back, and the cooldown is stamped just before
					// the bottle is added.
					player.setTotalExperience(0);
					player.setLevel(0);
					player.setExp(0.0F);	
					for (String XpBottleRemove : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-created")) {
						XpBottleRemove = XpBottleRemove.replace("&", "§");
						XpBottleRemove = XpBottleRemove.replace("%amount%", df.format(exp));
						XpBottleRemove = XpBottleRemove.replace("%cooldown%", Utils.timeFormat(cooldownTime));
						player.sendMessage(XpBottleRemove);
					}
					this.cooldown.put(player.getName(), System.currentTimeMillis());
					player.getInventory().addItem(itemCreator(item, name, array, (short) data));	
					return true;
				} else {
					final Player player = (Player) sender;
					for (String NoPerms : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-no-perms")) {
						NoPerms = NoPerms.replace("&", "§");
						player.sendMessage(NoPerms);
					}
					return true;
				}
			}
			try {
				// Any other single argument is treated as an amount; Integer.valueOf throws
				// NumberFormatException for non-numeric or out-of-range text, which the catch
				// below handles.
				int amount = Integer.valueOf(args[0]);
				final Player player = (Player) sender;
				int xp = Exp.getXp(player);
				String name = this.plugin.getConfig().getString("experience-bottle.name").replace("&", "§");
				final List<String> array = new ArrayList<>();
				Lore = this.plugin.getConfig().getStringList("experience-bottle.lore");
				Material item = Material.getMaterial(this.plugin.getConfig().getInt("experience-bottle.id"));
				int data = this.plugin.getConfig().getInt("experience-bottle.data");
				for (final String baseLore : this.Lore) {
					array.add(baseLore.replace("%amount%", df.format(amount)).replace("%player%", player.getName()).replace("&", "§"));
				}
				// Limits are read from config on each call; a missing key reads as 0, so an absent
				// maximum rejects any positive amount.
				final int min = this.plugin.getConfig().getInt("settings.minimum-experience-amount");
				final int max = this.plugin.getConfig().getInt("settings.maximum-experience-amount");
				final int cooldownTime = this.plugin.getConfig().getInt("settings.experience-bottle-cooldown");
				if(!this.plugin.getConfig().getBoolean("settings.allow-withdraws-in-creative")) {
					if(player.getGameMode().equals(GameMode.CREATIVE)) {
						for (final String Deny : this.plugin.getMessagesConfig().getStringList("messages.other-denied-due-to-creative")) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', Deny));
						}
						return true;
					}
				}
				if(this.cooldown.containsKey(player.getName())) {
					final long timeLeft = (this.cooldown.get(player.getName()) / 1000) + cooldownTime - (System.currentTimeMillis() / 1000);
					if(timeLeft > 0) {
						for(String time : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-cooldown")) {
							time = time.replace("%cooldown%", Utils.timeFormat(timeLeft));
							time = time.replace("&", "§");
							player.sendMessage(time);
						}
						return true;
					}
				}
				// Checks run in a fixed order (creative, cooldown, minimum, maximum, balance), and
				// the first failure decides the message. With min 100 and max 10,000, an amount of
				// 50 gets the minimum message with %min% shown as 100.
				if(amount < min) {
					for (String XpBottleLess : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-less-than-minimum")) {
						XpBottleLess = XpBottleLess.replace("&", "§");
						XpBottleLess = XpBottleLess.replace("%min%", df.format(min));
						player.sendMessage(XpBottleLess);							
					}
					return true;
				} 
				if(amount > max) {
					for (String XpBottleMax : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-more-than-maximum")) {
						XpBottleMax = XpBottleMax.replace("&", "§");
						XpBottleMax = XpBottleMax.replace("%max%", df.format(max));
						player.sendMessage(XpBottleMax);
					}
					return true;
				}
				// A player holding 300 who asks for 500 gets the insufficient-funds message with
				// %xp% shown as 300; an exact match leaves zero and passes.
				if((xp - amount) < 0) {
					for (String XpBottleNotEnough : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-insufficient-funds")) {
						XpBottleNotEnough = XpBottleNotEnough.replace("&", "§");
						XpBottleNotEnough = XpBottleNotEnough.replace("%xp%", df.format(xp));
						player.sendMessage(XpBottleNotEnough);
					}
					return true;
				}
				if(this.plugin.getConfig().getBoolean("settings.drop-item-inventory-full", true)) {
					if(this.cooldown.containsKey(player.getName())) {
						final long timeLeft = (this.cooldown.get(player.getName()) / 1000) + cooldownTime - (System.currentTimeMillis() / 1000);
						if(timeLeft > 0) {
							for(String time : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-cooldown")) {
								time = time.replace("%cooldown%", Utils.timeFormat(timeLeft));
								time = time.replace("&", "§");
								player.sendMessage(time);
							}
							return true;
						}
					}
					// Drop path for a full inventory: the cooldown is stamped first, then the
					// bottle is dropped and experience is rebuilt from a fresh Exp.getXp reading
					// minus the amount.
					if(player.getInventory().firstEmpty() == -1) {
						cooldown.put(player.getName(), System.currentTimeMillis());
						player.getWorld().dropItemNaturally(player.getLocation(), itemCreator(item, name, array, (short) data));	
						final int exp = Exp.getXp(player);
						xp -= amount;
						player.setTotalExperience(0);
						player.setLevel(0);
						player.setExp(0.0F);
						player.giveExp(exp - amount);
						for (String BottleRemove : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-created")) {
							BottleRemove = BottleRemove.replace("&", "§");
							BottleRemove = BottleRemove.replace("%amount%", df.format(amount));
							BottleRemove = BottleRemove.replace("%cooldown%", Utils.timeFormat(cooldownTime));
							player.sendMessage(BottleRemove);
						}
						for(String BottleInventoryFull : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-inventory-full")) {
							BottleInventoryFull = BottleInventoryFull.replace("&", "§");
							player.sendMessage(BottleInventoryFull);
						}
						return true;
					} 
				} else {
					// Dropping is disabled and there is no empty slot, so nothing changes and the
					// player is told.
					if(player.getInventory().firstEmpty() == -1) {
						for(String BottleInventoryFull : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-inventory-full")) {
							BottleInventoryFull = BottleInventoryFull.replace("&", "§");
							player.sendMessage(BottleInventoryFull);
						}
						return true;
					}
				}
			} catch (NumberFormatException e) {
				final Player player = (Player) sender;
				for (String XpBottleAmount : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-invalid-number")) {
					XpBottleAmount = XpBottleAmount.replace("&", "§");
					player.sendMessage(XpBottleAmount);
				}
				return true;
			}
			// Only reached when the amount parsed, passed every check and a slot is free, so this
			// second parse cannot fail.
			int amount = Integer.valueOf(args[0]);
			final Player player = (Player) sender;
			final int cooldownTime = this.plugin.getConfig().getInt("settings.experience-bottle-cooldown");
			String name = this.plugin.getConfig().getString("experience-bottle.name").replace("&", "§");
			final List<String> array = new ArrayList<>();
			Lore = this.plugin.getConfig().getStringList("experience-bottle.lore");
			Material item = Material.getMaterial(this.plugin.getConfig().getInt("experience-bottle.id"));
			int data = this.plugin.getConfig().getInt("experience-bottle.data");
			for (final String baseLore : this.Lore) {
				// Lore here formats the amount with the plugin's formatDouble, while the created
				// message below uses the local thousands format.
				array.add(baseLore.replace("%amount%", this.plugin.formatDouble(amount)).replace("%player%", player.getName()).replace("&", "§"));
			}
			// Stamping the cooldown before changing experience means the next call measures from
			// this moment.
			this.cooldown.put(player.getName(), System.currentTimeMillis());
			// The player is reset to zero and given back the rest; for example, a balance of 1,500
			// with an amount of 500 ends with giveExp(1000).
			int xp = Exp.getXp(player);
			xp -= amount;
			player.setTotalExperience(0);
			player.setLevel(0);
			player.setExp(0.0F);
			player.giveExp(xp);
			for (String XpBottleRemove : this.plugin.getMessagesConfig().getStringList("messages.experience-bottle-created")) {
				XpBottleRemove = XpBottleRemove.replace("&", "§");
				XpBottleRemove = XpBottleRemove.replace("%amount%", df.format(amount));
				XpBottleRemove = XpBottleRemove.replace("%cooldown%", Utils.timeFormat(cooldownTime));
				player.sendMessage(XpBottleRemove);
			}
			player.getInventory().addItem(itemCreator(item, name, array, (short) data));	
			return true;
		}
		// Reached for zero arguments with permission and for any argument count not handled above;
		// returning true stops Bukkit from printing the command's usage text.
		return true;
	}

	/**
	 * Builds a one-item stack of the given material and data value and applies the name and lore;
	 * getItemMeta hands back a copy, so the edits only reach the stack once setItemMeta is called.
	 */
	private ItemStack itemCreator(final Material mat, final String name, final List<String> lores, final short data) {
		final ItemStack item = new ItemStack(mat, 1, data);
		final ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		meta.setLore(lores);
		item.setItemMeta(meta);
		return item;
	}
}
