/*
 * Plug-in entry point: enabling writes the default config.yml, loads messages.yml into a static
 * field, takes the economy from the services manager and binds each command name to its handler,
 * plus a death listener. Handlers reach the plug-in, the messages and the economy through the
 * static members, so these are only set once onEnable has run.
 */
package dev.belberia.withdraw;

import dev.belberia.withdraw.Commands.Balance;
import dev.belberia.withdraw.Commands.Help;
import dev.belberia.withdraw.Commands.MoneyWithdraw;
import dev.belberia.withdraw.Commands.XpWithdraw;
import dev.belberia.withdraw.Commands.mcMMOSkillWithdraw;
import dev.belberia.withdraw.Events.PlayerDeath;

import java.io.File;
import java.text.DecimalFormat;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class WithdrawAdvanced extends JavaPlugin {

	public static Economy econ;
	/**
	 * Set first in onEnable, so getPlugin works for every handler and listener built after it.
	 */
	private static WithdrawAdvanced plugin;
	private static FileConfiguration messagesConfig;

	@Override
	public void onEnable() {
		plugin = this;
		saveDefaultConfig();
		// messages.yml is copied from the jar the first time, then read from the data folder on every enable.
		File messagesFile = new File(getDataFolder(), "messages.yml");
		if (!messagesFile.exists()) {
			saveResource("messages.yml", false);
		}
		messagesConfig = YamlConfiguration.loadConfiguration(messagesFile);
		// The provider registered for Economy goes into a public static field that all the
		// handlers share.
		econ = getServer().getServicesManager().getRegistration(Economy.class).getProvider();

		getCommand("withdraw").setExecutor(new MoneyWithdraw(this));
		getCommand("xpbottle").setExecutor(new XpWithdraw(this));
		getCommand("skillvoucher").setExecutor(new mcMMOSkillWithdraw(this));
		// Only skillvoucher gets a completer; the other commands fall back to the server's default
		// completion.
		getCommand("skillvoucher").setTabCompleter(new TabComplete());
		getCommand("balance").setExecutor(new Balance(this));
		getCommand("wa").setExecutor(new Help());
		getServer().getPluginManager().registerEvents(new PlayerDeath(this), this);
	}

	public static WithdrawAdvanced getPlugin() {
		return plugin;
	}

	public static FileConfiguration getMessagesConfig() {
		return messagesConfig;
	}

	/** Money with two decimals and thousands grouping: 1234.5 gives "1,234.50". */
	public String formatDouble(double amount) {
		return new DecimalFormat("#,##0.00").format(amount);
	}
}
