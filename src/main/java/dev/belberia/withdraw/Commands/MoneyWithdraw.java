/*
 * Handles the withdraw command, turning in-game money into a bank-note item or, for staff,
 * creating notes for another player without charging anyone. A single onCommand call routes on
 * argument count and the first argument: help, "give" with a target and amount, "all", or a plain
 * amount. Each branch reads the note's name, lore, material and data value from the plugin config
 * and fills in placeholders. It then charges the plugin's econ where needed and builds the item
 * through itemCreator. The item goes into the inventory or is dropped at the player's feet when no
 * slot is empty. Every reply is a list of message lines from the messages config, with '&' colour
 * codes turned into section signs before sending.
 */
package dev.belberia.withdraw.Commands;

import dev.belberia.withdraw.WithdrawAdvanced;

import java.util.ArrayList;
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
 * Executor for the withdraw command; the plugin it is built with supplies the config, the messages
 * config, the econ handle and formatDouble, all read afresh on each call, so config edits apply
 * without rebuilding this object.
 */
public class MoneyWithdraw implements CommandExecutor {

    /**
     * Overwritten from "bank-note.lore" on every branch that builds a note, so it only holds the
     * most recent call's lore template; the for-loops reuse its name for their loop variable.
     */
    private List<String> baseLore;

    /**
     * Owning plugin, the single source of config values, economy access and amount formatting for
     * every branch below.
     */
    private WithdrawAdvanced plugin;

    public MoneyWithdraw(WithdrawAdvanced plugin){
        this.plugin=plugin;
    }

    /**
     * Always returns true, so the server never prints the command's usage text; every outcome,
     * including errors, is reported through configured message lines.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // The default of true means a config without this key still allows notes; when it is false
        // every sender, console included, gets only the disabled message.
        if (!plugin.getConfig().getBoolean("settings.allow-bank-notes",true)) {
            for (String WithdrawDisabled : WithdrawAdvanced.getMessagesConfig().getStringList("messages.bank-note-disabled")) {
                WithdrawDisabled = WithdrawDisabled.replaceAll("&", "\u00a7");
                sender.sendMessage(WithdrawDisabled);
            }
            return true;
        }

        // "/withdraw give" with no further arguments only prints the give help to permitted
        // senders and never creates a note.
        if (args.length == 1) {
            if (args[0].equalsIgnoreCase("give")) {
                if(sender.hasPermission("wa.withdraw.give")){
                    for (String Give : WithdrawAdvanced.getMessagesConfig().getStringList("messages.bank-note-give-help")) {
                        Give = Give.replace("&", "\u00a7");
                        sender.sendMessage(Give);
                    }
                    return true;
                } else {
                    for (String NoPerms : WithdrawAdvanced.getMessagesConfig().getStringList("messages.bank-note-no-perms")) {
                        NoPerms = NoPerms.replace("&", "\u00a7");
                        sender.sendMessage(NoPerms);
                        // This return sits inside the loop, so it fires after the first
                        // no-permission line; with an empty message list nothing returns here and
                        // the call goes on to the later checks.
                        return true;
                    }
                }
            }
        }

        // Command: /withdraw give (player) (amount)
        if(args.length == 3){
            if(args[0].equalsIgnoreCase("give")) {
                // The target is looked up among online players by the given name; null means no
                // online match and leads to the offline message further down.
                Player target = Bukkit.getPlayer(args[1]);
                if(target != null){
                    if(sender.hasPermission("wa.withdraw.give")){
                        try {

                            // The give path charges nobody: the amount is only printed in the lore
                            // and messages, and it is not held to the minimum or maximum settings
                            // used by the plain withdraw.
                            Double amount = Double.parseDouble(args[2]);
                            // "NaN" and "Infinity" are accepted by Double.parseDouble, so they are
                            // rejected here by throwing into the same invalid-number handler as
                            // text like "abc".
                            if (amount.isNaN() || amount.isInfinite()) {
                                throw new NumberFormatException();
                            }
                            String name = plugin.getConfig().getString("bank-note.name").replace("&", "\u00a7");
                            List<String> array = new ArrayList<>();
                            this.baseLore = plugin.getConfig().getStringList("bank-note.lore");
                            // The material comes from a numeric ID in the config and the data
                            // value is later cast to short for the item's data value, so a data
                            // value beyond the short range wraps around.
                            Material item = Material.getMaterial(plugin.getConfig().getInt("bank-note.id"));
                            int data = plugin.getConfig().getInt("bank-note.data");

                            for(String baseLore : this.baseLore) {
                                // Placeholders are filled before '&' is converted, so an '&'
                                // inside the formatted amount or the configured signer name also
                                // becomes a colour code; %player% shows the configured signer, not
                                // the sender.
                                array.add(baseLore.replace("%amount%", plugin.formatDouble(amount)).replace("%player%", plugin.getConfig().getString("settings.give-command-signer")).replace("&", "\u00a7"));
                            }

                            // With room in the inventory this branch does nothing and control
                            // leaves the try block to the lines that parse again and add the note;
                            // only a full inventory is handled here.
                            if (plugin.getConfig().getBoolean("settings.drop-item-inventory-full", true)) {
                                // Bukkit returns -1 from firstEmpty when no slot is empty; a
                                // partly filled stack with room does not count, so a matching
                                // stack is ignored.
                                if (target.getInventory().firstEmpty() == -1) {
                                    target.getWorld().dropItemNaturally(target.getLocation(), itemCreator(item, name, array, (short) data));
                                    // Start Messages.

                                    for (String withdrawGiven : WithdrawAdvanced.getMessagesConfig().getStringList("messages.bank-note-given")) {
                                        withdrawGiven = withdrawGiven.replace("&", "\u00a7");
                                        withdrawGiven = withdrawGiven.replace("%amount%", plugin.formatDouble(amount));
                                        withdrawGiven = withdrawGiven.replace("%target%", target.getName());
                                        sender.sendMessage(withdrawGiven);
                                    }

                                    for (String withdrawRecieved : WithdrawAdvanced.getMessagesConfig().getStringList("messages.bank-note-received")) {
                                        withdrawRecieved = withdrawRecieved.replace("&", "\u00a7");
                                        withdrawRecieved = withdrawRecieved.replace("%amount%", plugin.formatDouble(amount));
                                        withdrawRecieved = withdrawRecieved.replace("%sender%", sender.getName());
                                        target.sendMessage(withdrawRecieved);
                                    }

                                    // The receiver is also told the note landed on the ground,
                                    // after the given and received messages.
                                    for (String NoteInventoryFull : WithdrawAdvanced.getMessagesConfig().getStringList("messages.bank-note-receiver-inventory-full")) {
                                        NoteInventoryFull = NoteInventoryFull.replace("&", "\u00a7");
                                        target.sendMessage(NoteInventoryFull);
                                    }
                                    // Stop Messages.
                                    return true;
                                }
                            } else { // If drop-item-inventory-full is set to false.
                                // Dropping is off and there is no empty slot, so no note is given.
                                // Only the sender is told.
                                if (target.getInventory().firstEmpty() == -1) {
                                    // With dropping disabled and no empty slot, the target gets
                                    // nothing and only the sender sees the inventory-full lines.
                                    for (String NoteInventoryFull : WithdrawAdvanced.getMessagesConfig().getStringList("messages.bank-note-inventory-full")) {
                                        NoteInventoryFull = NoteInventoryFull.replace("&", "\u00a7");
                                        sender.sendMessage(NoteInventoryFull);
                                    }
                                    return true;
                                }
                            }
                        } catch (NumberFormatException e) {

                            // Covers both unparseable text and the NaN or infinity case thrown
                            // above; nothing has been created or sent by the time this runs.
                            for(String withdrawAmount : WithdrawAdvanced.getMessagesConfig().getStringList("messages.bank-note-invalid-number")) {
                                withdrawAmount = withdrawAmount.replace("&", "\u00a7");
                                sender.sendMessage(withdrawAmount);
                            }

                            return true;
                        }

                        // Reached only when the target had an empty slot; the argument already
                        // parsed cleanly in the try block, so parsing it again here cannot throw.
                        Double amount = Double.parseDouble(args[2]);

                        // Utility //
                        String name = plugin.getConfig().getString("bank-note.name").replace("&", "\u00a7");
                        List<String> array = new ArrayList<>();
                        this.baseLore = plugin.getConfig().getStringList("bank-note.lore");
                        Material item = Material.getMaterial(plugin.getConfig().getInt("bank-note.id"));
                        int data = plugin.getConfig().getInt("bank-note.data");

                        for (String baseLore : this.baseLore) {
                            array.add(baseLore.replace("%amount%", plugin.formatDouble(amount)).replace("%player%", plugin.getConfig().getString("settings.give-command-signer")).replace("&", "\u00a7"));
                        }

                        for (String withdrawGiven : WithdrawAdvanced.getMessagesConfig().getStringList("messages.bank-note-given")) {
                            withdrawGiven = withdrawGiven.replace("&", "\u00a7");
                            withdrawGiven = withdrawGiven.replace("%amount%", plugin.formatDouble(amount));
                            withdrawGiven = withdrawGiven.replace("%target%", target.getName());
                            sender.sendMessage(withdrawGiven);
                        }

                        for (String withdrawRecieved : WithdrawAdvanced.getMessagesConfig().getStringList("messages.bank-note-received")) {
                            withdrawRecieved = withdrawRecieved.replace("&", "\u00a7");
                            withdrawRecieved = withdrawRecieved.replace("%amount%", plugin.formatDouble(amount));
                            withdrawRecieved = withdrawRecieved.replace("%sender%", sender.getName());
                            target.sendMessage(withdrawRecieved);
                        }

                        // The note is added after both messages are sent, so the sender and target
                        // see their messages before the item arrives.
                        target.getInventory().addItem(itemCreator(item, name, array, (short) data));
                        return true;
                    } else {
                        for (String NoPerms : WithdrawAdvanced.getMessagesConfig().getStringList("messages.bank-note-no-perms")) {
                            NoPerms = NoPerms.replace("&", "\u00a7");
                            sender.sendMessage(NoPerms);
                            return true;
                        }
                    }
                } else {
                    // Uses the typed name for %target% because no Player object exists; like the
                    // other no-permission loops, the return fires after the first line.
                    for(String Offline : WithdrawAdvanced.getMessagesConfig().getStringList("messages.bank-note-target-offline")) {
                        Offline = Offline.replace("&", "\u00a7");
                        Offline = Offline.replace("%target%", args[1]);
                        sender.sendMessage(Offline);
                        return true;
                    }
                }
            }
        }

        // Everything past this point needs a player sender; the console message goes to the server
        // console itself rather than back to whoever ran the command.
        if (!(sender instanceof Player)) {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "This command can only be executed in game!");
            return true;
        }

        // With no arguments a permitted player gets the help lines and falls through to the final
        // return, since no later branch matches zero arguments.
        if(args.length == 0){
            if(sender.hasPermission("wa.withdraw")){
                for(String withdrawHelp : WithdrawAdvanced.getMessagesConfig().getStringList("messages.bank-note-help")) {
                    withdrawHelp = withdrawHelp.replaceAll("&", "\u00a7");
                    sender.sendMessage(withdrawHelp);
                }
            } else {
                for (String NoPerms : WithdrawAdvanced.getMessagesConfig().getStringList("messages.bank-note-no-perms")) {
                    NoPerms = NoPerms.replace("&", "\u00a7");
                    sender.sendMessage(NoPerms);
                    return true;
                }
            }
        }

        // ACCESS THE LENGTH OF ARGUMENTS --> /withdraw 100000
        if (args.length == 1) {
            // Safe to cast because non-players returned above; the plain-amount and "all" branches
            // below both work through this player.
            Player player = (Player)sender;

            // "all" is checked before numeric parsing, so the word is never treated as an invalid
            // number.
            if(args[0].equalsIgnoreCase("all")){
                if(sender.hasPermission("wa.withdraw.all")){

                    // The whole current balance becomes the note's amount; this branch applies no
                    // minimum, maximum or sufficiency check.
                    Double amount = plugin.econ.getBalance(sender.getName());

                    // Utility //
                    String name = plugin.getConfig().getString("bank-note.name").replace("&", "\u00a7");
                    List<String> array = new ArrayList<>();
                    this.baseLore = plugin.getConfig().getStringList("bank-note.lore");
                    Material item = Material.getMaterial(plugin.getConfig().getInt("bank-note.id"));
                    int data = plugin.getConfig().getInt("bank-note.data");

                    for(String baseLore : this.baseLore) {
                        array.add(baseLore.replace("%amount%", plugin.formatDouble(amount)).replace("%player%", sender.getName()).replace("&", "\u00a7"));
                    }

                    // getBoolean without a default reads a missing key as false, so unless the
                    // config enables it, creative players are refused; the lore built above is
                    // simply discarded.
                    if (!plugin.getConfig().getBoolean("settings.allow-withdraws-in-creative")) {
                        if (player.getGameMode() == GameMode.CREATIVE) {
                            for (String Deny : WithdrawAdvanced.getMessagesConfig().getStringList("messages.other-denied-due-to-creative")) {
                                Deny = ChatColor.translateAlternateColorCodes('&', Deny);
                                player.sendMessage(Deny);
                            }
                            return true;
                        }
                    }

                    // Three outcomes: inventory full with dropping on drops the note and charges;
                    // full with dropping off refuses without charging; any empty slot falls
                    // through to charge and add below.
                    if(plugin.getConfig().getBoolean("settings.drop-item-inventory-full",true)){
                        if (player.getInventory().firstEmpty() == -1) {
                            player.getWorld().dropItemNaturally(player.getLocation(), itemCreator(item, name, array, (short) data));
                            // Money is taken after the note is already in the world, and only in
                            // this full-inventory drop case inside this block.
                            plugin.econ.withdrawPlayer(player.getName(), amount);
                            // Start Messages.
                            for (String NoteRemove : WithdrawAdvanced.getMessagesConfig().getStringList("messages.bank-note-created")) {
                                NoteRemove = NoteRemove.replace("&", "\u00a7");
                                NoteRemove = NoteRemove.replace("%amount%", plugin.formatDouble(amount));
                                player.sendMessage(NoteRemove);
                            }

                            for (String BankNoteInventoryFull : WithdrawAdvanced.getMessagesConfig().getStringList("messages.bank-note-inventory-full")) {
                                BankNoteInventoryFull = BankNoteInventoryFull.replace("&", "\u00a7");
                                player.sendMessage(BankNoteInventoryFull);
                            }
                            // Stop Messages.
                            return true;
                        }
                    } else { // If drop-item-inventory-full is set to false.
                        if (player.getInventory().firstEmpty() == -1) {
                            for (String BankNoteInventoryFull : WithdrawAdvanced.getMessagesConfig().getStringList("messages.bank-note-inventory-full")) {
                                BankNoteInventoryFull = BankNoteInventoryFull.replace("&", "\u00a7");
                                player.sendMessage(BankNoteInventoryFull);
                            }
                            return true;
                        }
                    }

                    // Normal case for "all": charge the full balance read earlier, message, then
                    // place the note in the empty slot found above.
                    plugin.econ.withdrawPlayer(sender.getName(), amount);
                    // Start Messages.
                    for (String NoteRemove : WithdrawAdvanced.getMessagesConfig().getStringList("messages.bank-note-created")) {
                        NoteRemove = NoteRemove.replace("&", "\u00a7");
                        NoteRemove = NoteRemove.replace("%amount%", plugin.formatDouble(amount));
                        sender.sendMessage(NoteRemove);
                    }
                    // Stop Messages.


                    player.getInventory().addItem(itemCreator(item, name, array, (short) data));
                    return true;
                } else {
                    for(String NoPerms : WithdrawAdvanced.getMessagesConfig().getStringList("messages.bank-note-no-perms")) {
                        NoPerms = NoPerms.replace("&", "\u00a7");
                        sender.sendMessage(NoPerms);
                        return true;
                    }
                }
            }

            // Unlike the other branches, this try only validates and handles the drop and refusal
            // cases; a successful withdraw into an empty slot leaves the try and is completed
            // after it.
            try {
                Double amount = Double.parseDouble(args[0]);
                if (amount.isNaN() || amount.isInfinite()) {
                    throw new NumberFormatException();
                }

                // Utility //
                Double money = plugin.econ.getBalance(sender.getName());
                String name = plugin.getConfig().getString("bank-note.name").replace("&","\u00a7");
                List<String> array = new ArrayList<>();
                this.baseLore = plugin.getConfig().getStringList("bank-note.lore");
                Material item = Material.getMaterial(plugin.getConfig().getInt("bank-note.id"));
                int data = plugin.getConfig().getInt("bank-note.data");

                for(String baseLore : this.baseLore) {
                    // translateAlternateColorCodes runs after the placeholders are filled, so
                    // colour codes typed in the player's name are also converted, but only '&'
                    // followed by a valid code character changes, unlike the blanket replace used
                    // elsewhere.
                    array.add(ChatColor.translateAlternateColorCodes('&', baseLore.replace("%amount%", plugin.formatDouble(amount)).replace("%player%", sender.getName())));
                }

                // Missing keys read as 0.0, so with no maximum configured any positive amount is
                // refused as above the maximum.
                double min = plugin.getConfig().getDouble("settings.minimum-money-amount");
                double max = plugin.getConfig().getDouble("settings.maximum-money-amount");

                // Withdraws in creative mode can be disabled in the config
                if (!plugin.getConfig().getBoolean("settings.allow-withdraws-in-creative")) {
                    if (player.getGameMode() == GameMode.CREATIVE) {
                        for (String Deny : WithdrawAdvanced.getMessagesConfig().getStringList("messages.other-denied-due-to-creative")) {
                            Deny = ChatColor.translateAlternateColorCodes('&', Deny);
                            player.sendMessage(Deny);
                        }
                        return true;
                    }
                }

                // Checks run in the order creative, minimum, maximum, funds; with min 1 and max
                // 1000, an amount of 0.5 gets the minimum message and 5000 gets the maximum
                // message.
                if(amount < min) {
                    for (String WithdrawLess : WithdrawAdvanced.getMessagesConfig().getStringList("messages.bank-note-less-than-minimum")) {
                        WithdrawLess = WithdrawLess.replace("&", "\u00a7");
                        WithdrawLess = WithdrawLess.replace("%min%", plugin.formatDouble(min));
                        player.sendMessage(WithdrawLess);
                    }
                    return true;
                }

                if(amount > max) {
                    for (String WithdrawMore : WithdrawAdvanced.getMessagesConfig().getStringList("messages.bank-note-more-than-maximum")) {
                        WithdrawMore = WithdrawMore.replace("&", "\u00a7");
                        WithdrawMore = WithdrawMore.replace("%max%", plugin.formatDouble(max));
                        player.sendMessage(WithdrawMore);
                    }
                    return true;
                }

                // Example: balance 100 and amount 150 gives -50, which is below zero, so the
                // insufficient-funds lines show the balance; an amount equal to the balance gives
                // 0 and passes.
                if (money - amount < 0) {
                        for(String WithdrawNotEnough : WithdrawAdvanced.getMessagesConfig().getStringList("messages.bank-note-insufficient-funds")) {
                            WithdrawNotEnough = WithdrawNotEnough.replace("&","\u00a7");
                            // %money% is filled by asking econ again with the Player overload,
                            // separate from the name-based lookup stored in money above.
                            WithdrawNotEnough = WithdrawNotEnough.replace("%money%", plugin.formatDouble(plugin.econ.getBalance(player)));
                            player.sendMessage(WithdrawNotEnough);
                        }
                        return true;
                } else {
                    // Same three-way choice as the "all" branch: drop and charge, refuse without
                    // charging, or fall through past the try for an empty slot.
                    if(plugin.getConfig().getBoolean("settings.drop-item-inventory-full",true)){
                        if (player.getInventory().firstEmpty() == -1) {
                            player.getWorld().dropItemNaturally(player.getLocation(), itemCreator(item, name, array, (short) data));
                            plugin.econ.withdrawPlayer(player.getName(), amount);
                            // Start Messages.
                            for (String NoteRemove : WithdrawAdvanced.getMessagesConfig().getStringList("messages.bank-note-created")) {
                                NoteRemove = NoteRemove.replace("&", "\u00a7");
                                NoteRemove = NoteRemove.replace("%amount%", plugin.formatDouble(amount));
                                player.sendMessage(NoteRemove);
                            }

                            for (String BankNoteInventoryFull : WithdrawAdvanced.getMessagesConfig().getStringList("messages.bank-note-inventory-full")) {
                                BankNoteInventoryFull = BankNoteInventoryFull.replace("&", "\u00a7");
                                player.sendMessage(BankNoteInventoryFull);
                            }
                            // Stop Messages.
                            return true;
                        }
                    } else { // If drop-item-inventory-full is set to false.
                        if (player.getInventory().firstEmpty() == -1) {
                            for (String BankNoteInventoryFull : WithdrawAdvanced.getMessagesConfig().getStringList("messages.bank-note-inventory-full")) {
                                BankNoteInventoryFull = BankNoteInventoryFull.replace("&", "\u00a7");
                                player.sendMessage(BankNoteInventoryFull);
                            }
                            return true;
                        }
                    }
                }

            } catch (final NumberFormatException e) {

                // Reached for non-numeric text, NaN or infinity; before the throw, nothing was
                // charged and no item was created.
                for(String WithdrawNumber : WithdrawAdvanced.getMessagesConfig().getStringList("messages.bank-note-invalid-number")) {
                    WithdrawNumber = WithdrawNumber.replace("&","\u00a7");
                    sender.sendMessage(WithdrawNumber);
                }

                return true;
            }

            // Only reached after the try passed every check and found an empty slot, so this
            // second parse repeats a value already known to be valid.
            Double amount = Double.parseDouble(args[0]);

            // Utility //
            String name = plugin.getConfig().getString("bank-note.name").replace("&","\u00a7");
            List<String> array = new ArrayList<>();
            this.baseLore = plugin.getConfig().getStringList("bank-note.lore");
            Material item = Material.getMaterial(plugin.getConfig().getInt("bank-note.id"));
            int data = plugin.getConfig().getInt("bank-note.data");

            for(String baseLore : this.baseLore) {
                array.add(ChatColor.translateAlternateColorCodes('&', baseLore.replace("%amount%", plugin.formatDouble(amount)).replace("%player%", sender.getName())));
            }

            // The charge happens before the item is added, using the name-based econ call as in
            // the "all" branch.
            plugin.econ.withdrawPlayer(sender.getName(), amount);

            for(String WithdrawRemove : WithdrawAdvanced.getMessagesConfig().getStringList("messages.bank-note-created")) {
                WithdrawRemove = WithdrawRemove.replace("&", "\u00a7");
                WithdrawRemove = WithdrawRemove.replace("%amount%", plugin.formatDouble(amount));
                sender.sendMessage(WithdrawRemove);
            }

            player.getInventory().addItem(itemCreator(item, name, array, (short) data));
            return true;
        }

        // Catches argument counts of two, four or more and three-argument calls whose first word
        // is not "give", which end silently.
        return true;
    }

    /**
     * Builds a single-item note carrying the given display name, lore lines and data value; every
     * branch creates a fresh stack through this method.
     */
    private ItemStack itemCreator(Material mat, String name, List<String> lores, short data) {
        // Quantity is fixed at 1, so each command yields one note whose value exists only in its
        // lore text.
        ItemStack item = new ItemStack(mat, 1, data);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lores);
        item.setItemMeta(meta);
        return item;
    }
}
