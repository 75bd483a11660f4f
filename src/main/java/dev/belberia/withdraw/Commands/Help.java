/*
 * Handles the /wa command: any argument count other than one prints the command list, adding the
 * reload entry for operators, while exactly one argument lets an operator run reload. Reload
 * disables and re-enables the plugin through the plugin manager and then rereads its config.
 */
package dev.belberia.withdraw.Commands;

import dev.belberia.withdraw.WithdrawAdvanced;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Help implements CommandExecutor
{
    
    @Override
	public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
        // Zero arguments, or two and more, all show the help list, so "/wa reload now" lands here
        // too.
        if (args.length != 1)
        {
            sender.sendMessage("§e§n§lWithdrawAdvanaced Commands");
            sender.sendMessage(" ");
            sender.sendMessage("§f/withdraw <amount/all>");
            sender.sendMessage("§7Withdraw money from your balance to store or trade.");
            sender.sendMessage(" ");
            sender.sendMessage("§f/xpbottle <xp/all>");
            sender.sendMessage("§7Withdraw experience to trade or store away.");
            sender.sendMessage(" ");
            sender.sendMessage("§f/skillvoucher <skill> <level>");
            sender.sendMessage("§7Withdraw mcmmo skill levels to trade or store away.");
            sender.sendMessage(" ");
            sender.sendMessage("§f/balance");
            sender.sendMessage("§7Shows the players balance.");
            if (sender.isOp())
            {
                sender.sendMessage(" ");
                sender.sendMessage("§f/wa reload");
                sender.sendMessage("§7This allows you to reload the config.");
            }
            return true;
        }
        else if (sender.isOp())
        {
            if (args[0].equalsIgnoreCase("reload"))
            {
            	// The confirmation is sent before the reload steps run.
            	sender.sendMessage(ChatColor.GREEN + "<WithdrawAdvanced> files have been reloaded!");
                // Disabling then enabling restarts the plugin through Bukkit; reloadConfig
                // afterwards rereads config.yml into the plugin's configuration.
                Bukkit.getPluginManager().disablePlugin(WithdrawAdvanced.getPlugin());
                Bukkit.getPluginManager().enablePlugin(WithdrawAdvanced.getPlugin());
                WithdrawAdvanced.getPlugin().reloadConfig();
                return true;
            }
            sender.sendMessage("Unknown command. Type \"/wa\" for more commands.");
            // Returning false makes Bukkit show the usage text registered for the command.
            return false;
        }
        // A non-operator with one argument gets no message here, only whatever Bukkit sends for a
        // false return.
        return false;
    }
}
