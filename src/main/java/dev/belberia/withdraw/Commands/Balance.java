/*
 * Handles the balance command: with no arguments it shows an in-game player their own economy
 * balance, and with one argument it shows the balance of the online player named by that argument.
 * When the sender is a player and the setting allows it, one more line says whether the target's
 * balance is lower, higher or equal to the sender's. Messages come from string lists in the
 * messages config, with & codes turned into § color codes and %balance% and %other% filled in. The
 * plugin instance supplies settings and number formatting, and the static economy handle supplies
 * balances looked up by player name.
 */
package dev.belberia.withdraw.Commands;

import dev.belberia.withdraw.WithdrawAdvanced;

import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Balance implements CommandExecutor
{
	
    /**
     * Kept for reading config settings and for formatting balances through formatDouble.
     */
    private WithdrawAdvanced plugin;
    
    public Balance(WithdrawAdvanced plugin)
    {
        this.plugin = plugin;
    }
    
    @Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        if (args.length == 0)
        {
            // The console gets the refusal through the server's console sender rather than through
            // sender.
            if (!(sender instanceof Player))
            {
                Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "This command can only be executed in game!");
                return true;
            }
            // wa.balance governs only the own-balance view; wa.balance.other is checked separately
            // below.
            if (sender.hasPermission("wa.balance"))
            {
                Player player = (Player)sender;
                double balance = WithdrawAdvanced.econ.getBalance(player.getName());
                // The color code from settings is placed right before the decimal point, so the
                // digits after it take that color: if the formatted balance is "12.50" and the
                // setting is "&7", %balance% becomes "12§7.50".
                String decimal = plugin.getConfig().getString("settings.color-after-decimal").replace("&", "§");
                for (String PlayerBal : WithdrawAdvanced.getMessagesConfig().getStringList("messages.custom-balance"))
                {
                    // & is swapped for § before placeholders are filled, so the inserted balance
                    // text is never turned into color codes.
                    PlayerBal = PlayerBal.replace("&", "§");
                    PlayerBal = PlayerBal.replace("%balance%", plugin.formatDouble(balance).replace(".", decimal + "."));
                    player.sendMessage(PlayerBal);
                }
                return true;
            }
            // Only the first line of the no-permission message is sent
            for (final Iterator<String> NoPerms = WithdrawAdvanced.getMessagesConfig().getStringList("messages.custom-balance-no-perms").iterator(); NoPerms.hasNext();)
            {
                String noPermsMessage = NoPerms.next();
                // The cast holds because non-player senders already returned above.
                final Player player = (Player)sender;
                noPermsMessage = noPermsMessage.replace("&", "§");
                player.sendMessage(noPermsMessage);
                return true;
            }
        }
        else if (args.length == 1)
        {
            if (sender.hasPermission("wa.balance.other"))
            {
                // getPlayer only finds online players; a null result skips to the offline messages
                // below.
                Player target = Bukkit.getPlayer(args[0]);
                String decimal = this.plugin.getConfig().getString("settings.color-after-decimal").replace("&", "§");
                if (target != null)
                {
                    for (Iterator<String> OtherBal = WithdrawAdvanced.getMessagesConfig().getStringList("messages.custom-balance-other").iterator(); OtherBal.hasNext();)
                    {
                        String newPlayerBal = OtherBal.next();
                        newPlayerBal = newPlayerBal.replace("&", "§");
                        // The name is inserted after the & swap, so characters in it are never
                        // read as color codes.
                        newPlayerBal = newPlayerBal.replace("%other%", target.getName());
                        // The target's balance is fetched again from the economy for each line of
                        // the list.
                        newPlayerBal = newPlayerBal.replace("%balance%", plugin.formatDouble(WithdrawAdvanced.econ.getBalance(target.getName())).replace(".", decimal + "."));
                        sender.sendMessage(newPlayerBal);
                    }
                    // Compare the target's balance with the sender's and send the first matching line
                    if (sender instanceof Player && plugin.getConfig().getBoolean("settings.display-other-balance-is-higher-or-lower", true))
                    {
                        Player player = (Player)sender;
                        // Lower means the target has less than the sender; each comparison reads
                        // both balances from the economy again.
                        if (WithdrawAdvanced.econ.getBalance(target.getName()) < WithdrawAdvanced.econ.getBalance(sender.getName()))
                        {
                            for (Iterator<String> Lower = WithdrawAdvanced.getMessagesConfig().getStringList("messages.custom-balance-other-lower").iterator(); Lower.hasNext();)
                            {
                                String lowerMessage = Lower.next();
                                lowerMessage = lowerMessage.replace("&", "§");
                                player.sendMessage(lowerMessage);
                                return true;
                            }
                        }
                        if (WithdrawAdvanced.econ.getBalance(target.getName()) > WithdrawAdvanced.econ.getBalance(sender.getName()))
                        {
                            for (Iterator<String> Higher = WithdrawAdvanced.getMessagesConfig().getStringList("messages.custom-balance-other-higher").iterator(); Higher.hasNext();)
                            {
                                String higherMessage = Higher.next();
                                higherMessage = higherMessage.replace("&", "§");
                                player.sendMessage(higherMessage);
                                return true;
                            }
                        }
                        if (WithdrawAdvanced.econ.getBalance(target.getName()) == WithdrawAdvanced.econ.getBalance(sender.getName()))
                        {
                            for (Iterator<String> Same = WithdrawAdvanced.getMessagesConfig().getStringList("messages.custom-balance-other-same").iterator(); Same.hasNext();)
                            {
                                String sameMessage = Same.next();
                                sameMessage = sameMessage.replace("&", "§");
                                player.sendMessage(sameMessage);
                                return true;
                            }
                            // Reached when the same-balance list is empty, so nothing more is
                            // sent.
                            return true;
                        }
                    }
                    // Console senders, or a disabled comparison setting, end here after the
                    // balance lines.
                    return true;
                }
                for (final String Offline : WithdrawAdvanced.getMessagesConfig().getStringList("messages.custom-balance-other-offline"))
                {
                    final String offlineMessage = Offline.replace("&", "§");
                    // No Player object exists, so %other% is filled with the name exactly as
                    // typed.
                    sender.sendMessage(offlineMessage.replace("%other%", args[0]));
                }
                return true;
            }
            // Unlike the own-balance case, this refusal goes to any sender type, console included.
            for (final Iterator<String> NoPerms = WithdrawAdvanced.getMessagesConfig().getStringList("messages.custom-balance-no-perms").iterator(); NoPerms.hasNext();)
            {
                String noPermsMessage = NoPerms.next();
                noPermsMessage = noPermsMessage.replace("&", "§");
                sender.sendMessage(noPermsMessage);
                return true;
            }
        }
        // Two or more arguments send nothing; returning true keeps Bukkit from printing the
        // command's usage text.
        return true;
    }
}
