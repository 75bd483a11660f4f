/*
 * Turns mcMMO skill levels into voucher items through one command handler. A player with two
 * arguments (skill, amount) loses that many levels in the skill and gets a named item whose lore
 * records the skill and amount. A "give" subcommand with four arguments makes the same item for
 * any online player without taking levels. Each branch reads item looks, limits and message lines
 * from the plugin config and messages config, fills placeholders and turns '&' into section-sign
 * color codes, and itemCreator builds the item for both paths.
 */
package dev.belberia.withdraw.Commands;

import com.gmail.nossr50.api.ExperienceAPI;

import dev.belberia.withdraw.WithdrawAdvanced;

import java.text.DecimalFormat;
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

public class mcMMOSkillWithdraw implements CommandExecutor {
  /**
   * Plugin whose config supplies voucher appearance, limits and toggles.
   */
  private WithdrawAdvanced plugin;
  /**
   * Lore template, reloaded from config each time a voucher is built and shared by both paths, so
   * its value only matters within one call.
   */
  private List<String> baseLore;

  public mcMMOSkillWithdraw(WithdrawAdvanced plugin) {
    this.plugin = plugin;
  }

  /**
   * Dispatches on argument count. Zero arguments shows help. One argument shows give help. Four
   * arguments starting with "give" runs the grant path. Two arguments from a player runs the
   * withdraw path. Every exit returns true, so Bukkit never prints the command's usage text.
   */
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    // A missing key counts as enabled, so the command only shuts off when the setting is
    // explicitly false.
    if (!plugin.getConfig().getBoolean("settings.allow-mcmmo-withdraw", true)) {
      for (String Disabled : WithdrawAdvanced.getMessagesConfig().getStringList("messages.mcmmo-skill-voucher-disabled")) {
        Disabled = ChatColor.translateAlternateColorCodes('&', Disabled);
        sender.sendMessage(Disabled);
      } 
      return true;
    } 
    // Groups thousands for display, e.g. 1500 becomes "1,500" while 20 stays "20".
    DecimalFormat df = new DecimalFormat("#,###");
    // After the help lines control continues, so a player with zero arguments passes through the
    // checks below and ends at the final return.
    if (args.length == 0)
      for (String Help : WithdrawAdvanced.getMessagesConfig().getStringList("messages.mcmmo-skill-voucher-help")) {
        Help = ChatColor.translateAlternateColorCodes('&', Help);
        sender.sendMessage(Help);
      }  
    // Any single argument needs the give permission, but only "give" prints the give help; other
    // words fall through with no message.
    if (args.length == 1) {
      if (!sender.hasPermission("wa.mcmmoskill.give")) {
        for (String Perm : WithdrawAdvanced.getMessagesConfig().getStringList("messages.mcmmo-skill-voucher-no-perms")) {
          Perm = ChatColor.translateAlternateColorCodes('&', Perm);
          sender.sendMessage(Perm);
        } 
        return true;
      }  
      if (args[0].equalsIgnoreCase("give"))
        for (String Give : WithdrawAdvanced.getMessagesConfig().getStringList("messages.mcmmo-skill-voucher-give-help")) {
          Give = Give.replace("&", "§");
          sender.sendMessage(Give);
        }  
    }
    String skill;
    // Grant path: it needs only the give permission, not a player sender, so the console can run
    // it.
    if (args.length == 4 && 
      args[0].equalsIgnoreCase("give")) {
      if (!sender.hasPermission("wa.mcmmoskill.give")) {
        for (String Perm : WithdrawAdvanced.getMessagesConfig().getStringList("messages.mcmmo-skill-voucher-no-perms")) {
          Perm = ChatColor.translateAlternateColorCodes('&', Perm);
          sender.sendMessage(Perm);
        } 
        return true;
      } 
      // Only online players resolve; an unknown or offline name yields null and the offline
      // message.
      Player target = Bukkit.getPlayer(args[1]);
      if (target != null) {
        // Skill names are checked upper-cased, so "mining" and "MINING" both match.
        skill = args[2].toUpperCase();
        if (ExperienceAPI.isValidSkillType(skill)) {
          try {
            // A non-numeric or out-of-int-range amount throws and reaches the invalid-number
            // handler. No minimum, maximum or level check applies on this path.
            int amount = Integer.parseInt(args[3]);
            String name = plugin.getConfig().getString("mcmmo-skill-voucher.name").replace("&", "§");
            List<String> array = new ArrayList<>();
            this.baseLore = plugin.getConfig().getStringList("mcmmo-skill-voucher.lore");
            // The material comes from the numeric id in config, and data becomes the item's damage
            // value.
            Material item = Material.getMaterial(plugin.getConfig().getInt("mcmmo-skill-voucher.id"));
            int data = plugin.getConfig().getInt("mcmmo-skill-voucher.data");
            // Placeholders are replaced before the color conversion, and %player% gets the
            // configured signer name rather than the sender. E.g. "&7%amount% %skill%" with 1500
            // and MINING becomes "§71,500 MINING".
            for (String baseLore : this.baseLore)
              array.add(baseLore
                  .replace("%amount%", df.format(amount))
                  .replace("%player%", plugin.getConfig().getString("settings.give-command-signer"))
                  .replace("&", "§")
                  .replace("%skill%", skill)); 
            // With dropping enabled and a full inventory, the item drops at the target's feet.
            // With dropping enabled and a free slot, control falls through to addItem below.
            if (plugin.getConfig().getBoolean("settings.drop-item-inventory-full", true)) {
              if (target.getInventory().firstEmpty() == -1) {
                target.getWorld().dropItemNaturally(target.getLocation(), itemCreator(item, name, array, (short)data));
                for (String withdrawGiven : WithdrawAdvanced.getMessagesConfig().getStringList("messages.mcmmo-skill-voucher-given")) {
                  withdrawGiven = withdrawGiven.replace("&", "§");
                  withdrawGiven = withdrawGiven.replace("%amount%", df.format(amount));
                  withdrawGiven = withdrawGiven.replace("%target%", target.getName());
                  withdrawGiven = withdrawGiven.replace("%skill%", skill);
                  sender.sendMessage(withdrawGiven);
                } 
                for (String withdrawRecieved : WithdrawAdvanced.getMessagesConfig().getStringList("messages.mcmmo-skill-voucher-received")) {
                  withdrawRecieved = withdrawRecieved.replace("&", "§");
                  withdrawRecieved = withdrawRecieved.replace("%amount%", df.format(amount));
                  withdrawRecieved = withdrawRecieved.replace("%sender%", sender.getName());
                  withdrawRecieved = withdrawRecieved.replace("%skill%", skill);
                  target.sendMessage(withdrawRecieved);
                } 
                // Sent only to the target, telling them the voucher was dropped instead of stored.
                for (String NoteInventoryFull : WithdrawAdvanced.getMessagesConfig().getStringList("messages.mcmmo-skill-voucher-receiver-inventory-full")) {
                  NoteInventoryFull = NoteInventoryFull.replace("&", "§");
                  target.sendMessage(NoteInventoryFull);
                } 
                return true;
              } 
            } else if (target.getInventory().firstEmpty() == -1) {
              // Reached only when dropping is disabled and the inventory is full; the grant is
              // cancelled and only the sender is told.
              for (String NoteInventoryFull : WithdrawAdvanced.getMessagesConfig().getStringList("messages.mcmmo-skill-voucher-inventory-full")) {
                NoteInventoryFull = NoteInventoryFull.replace("&", "§");
                sender.sendMessage(NoteInventoryFull);
              } 
              return true;
            } 
            // Reached when the target had a free slot, whichever way the drop setting is set.
            target.getInventory().addItem(itemCreator(item, name, array, (short)data));
            for (String withdrawGiven : WithdrawAdvanced.getMessagesConfig().getStringList("messages.mcmmo-skill-voucher-given")) {
              withdrawGiven = withdrawGiven.replace("&", "§");
              withdrawGiven = withdrawGiven.replace("%amount%", df.format(amount));
              withdrawGiven = withdrawGiven.replace("%target%", target.getName());
              withdrawGiven = withdrawGiven.replace("%skill%", skill);
              sender.sendMessage(withdrawGiven);
            } 
            for (String withdrawRecieved : WithdrawAdvanced.getMessagesConfig().getStringList("messages.mcmmo-skill-voucher-received")) {
              withdrawRecieved = withdrawRecieved.replace("&", "§");
              withdrawRecieved = withdrawRecieved.replace("%amount%", df.format(amount));
              withdrawRecieved = withdrawRecieved.replace("%sender%", sender.getName());
              withdrawRecieved = withdrawRecieved.replace("%skill%", skill);
              target.sendMessage(withdrawRecieved);
            } 
          } catch (NumberFormatException e) {
            for (String InvNum : WithdrawAdvanced.getMessagesConfig().getStringList("messages.mcmmo-skill-voucher-invalid-number")) {
              InvNum = ChatColor.translateAlternateColorCodes('&', InvNum);
              sender.sendMessage(InvNum);
            } 
          } 
        } else {
          for (String Invalid : WithdrawAdvanced.getMessagesConfig().getStringList("messages.mcmmo-skill-voucher-invalid-skill")) {
            Invalid = ChatColor.translateAlternateColorCodes('&', Invalid);
            // Color codes are translated first, then the raw input is inserted upper-cased.
            Invalid = Invalid.replace("%invalid-skill%", args[2].toUpperCase());
            sender.sendMessage(Invalid);
          } 
        } 
      } else {
        for (String Offline : WithdrawAdvanced.getMessagesConfig().getStringList("messages.mcmmo-skill-voucher-offline")) {
          Offline = Offline.replace("&", "§");
          Offline = Offline.replace("%target%", args[1]);
          sender.sendMessage(Offline);
        } 
        return true;
      } 
      // Ends the grant path after success or after an error message.
      return true;
    } 
    // Everything below is the withdraw path and needs a player. Non-player input that is not a
    // full give command stops here.
    if (!(sender instanceof Player)) {
      // The notice goes to the server console, whichever non-player sender ran the command.
      Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "This command can only be executed in game!");
      return true;
    } 
    Player player = (Player)sender;
    // Withdrawing uses its own permission, separate from the give permission.
    if (!player.hasPermission("wa.mcmmoskill")) {
      for (String Perm : WithdrawAdvanced.getMessagesConfig().getStringList("messages.mcmmo-skill-voucher-no-perms")) {
        Perm = ChatColor.translateAlternateColorCodes('&', Perm);
        player.sendMessage(Perm);
      } 
      return true;
    } 
    // Other argument counts reach the final return without any message.
    if (args.length == 2) {
      skill = args[0].toUpperCase();
      if (ExperienceAPI.isValidSkillType(skill)) {
        try {
          int amount = Integer.parseInt(args[1]);
          int currentLevel = ExperienceAPI.getLevel(player, skill);
          // Computed before validation; e.g. level 50 withdrawing 20 gives 30.
          int newLevel = currentLevel - amount;
          // Bukkit's getInt returns 0 for missing keys, so unset bounds read as 0 and the maximum
          // check then rejects every positive amount.
          int min = plugin.getConfig().getInt("settings.minimum-skill-voucher-amount");
          int max = plugin.getConfig().getInt("settings.maximum-skill-voucher-amount");
          String name = plugin.getConfig().getString("mcmmo-skill-voucher.name").replace("&", "§");
          List<String> array = new ArrayList<>();
          this.baseLore = plugin.getConfig().getStringList("mcmmo-skill-voucher.lore");
          Material item = Material.getMaterial(plugin.getConfig().getInt("mcmmo-skill-voucher.id"));
          int data = plugin.getConfig().getInt("mcmmo-skill-voucher.data");
          // Here %player% is filled with the withdrawing player's own name.
          for (String baseLore : this.baseLore)
            array.add(baseLore
                .replace("%amount%", df.format(amount))
                .replace("%player%", sender.getName())
                .replace("&", "§")
                .replace("%skill%", skill)); 
          // An unset setting reads as false, so creative players are blocked unless the setting is
          // enabled.
          if (!plugin.getConfig().getBoolean("settings.allow-withdraws-in-creative"))
            if (player.getGameMode() == GameMode.CREATIVE) {
              for (String Deny : WithdrawAdvanced.getMessagesConfig().getStringList("messages.other-denied-due-to-creative")) {
                Deny = ChatColor.translateAlternateColorCodes('&', Deny);
                player.sendMessage(Deny);
              } 
              return true;
            }  
          // Checks run in order: creative, minimum, maximum, then levels. Only the first failing
          // check sends its message.
          if (amount < min) {
            for (String Min : WithdrawAdvanced.getMessagesConfig().getStringList("messages.mcmmo-skill-voucher-less-than-minimum")) {
              Min = ChatColor.translateAlternateColorCodes('&', Min);
              Min = Min.replace("%min%", df.format(min));
              player.sendMessage(Min);
            } 
            return true;
          } 
          if (amount > max) {
            for (String Max : WithdrawAdvanced.getMessagesConfig().getStringList("messages.mcmmo-skill-voucher-more-then-maximum")) {
              Max = ChatColor.translateAlternateColorCodes('&', Max);
              Max = Max.replace("%max%", df.format(max));
              player.sendMessage(Max);
            } 
            return true;
          } 
          // A player at level 50 asking for 60 gets -10 and is refused. Asking for exactly 50
          // leaves level 0 and passes.
          if (currentLevel - amount < 0) {
            for (String NotEnough : WithdrawAdvanced.getMessagesConfig().getStringList("messages.mcmmo-skill-voucher-insufficient-funds")) {
              NotEnough = ChatColor.translateAlternateColorCodes('&', NotEnough);
              NotEnough = NotEnough.replace("%skill%", skill);
              NotEnough = NotEnough.replace("%levels%", df.format(currentLevel));
              player.sendMessage(NotEnough);
            } 
            return true;
          } 
          // The item is dropped or added before levels are set, and the full-inventory refusal
          // returns before either, so levels are taken only once a voucher exists.
          if (plugin.getConfig().getBoolean("settings.drop-item-inventory-full", true)) {
            if (player.getInventory().firstEmpty() == -1) {
              player.getWorld().dropItemNaturally(player.getLocation(), itemCreator(item, name, array, (short)data));
              // Sets the absolute level computed above instead of subtracting, based on the level
              // read at the start of this call.
              ExperienceAPI.setLevel(player, skill, newLevel);
              for (String Remove : WithdrawAdvanced.getMessagesConfig().getStringList("messages.mcmmo-skill-voucher-created")) {
                Remove = Remove.replace("&", "§");
                Remove = Remove.replace("%amount%", df.format(amount));
                Remove = Remove.replace("%skill%", skill);
                player.sendMessage(Remove);
              } 
              for (String InventoryFull : WithdrawAdvanced.getMessagesConfig().getStringList("messages.mcmmo-skill-voucher-inventory-full")) {
                InventoryFull = InventoryFull.replace("&", "§");
                player.sendMessage(InventoryFull);
              } 
              return true;
            } 
          } else if (player.getInventory().firstEmpty() == -1) {
            // Dropping is disabled and no slot is free, so nothing is created and levels stay
            // unchanged.
            for (String InventoryFull : WithdrawAdvanced.getMessagesConfig().getStringList("messages.mcmmo-skill-voucher-inventory-full")) {
              InventoryFull = InventoryFull.replace("&", "§");
              player.sendMessage(InventoryFull);
            } 
            return true;
          } 
          // A free slot exists, so the voucher goes straight into the inventory.
          player.getInventory().addItem(itemCreator(item, name, array, (short)data));
          ExperienceAPI.setLevel(player, skill, newLevel);
          for (String Created : WithdrawAdvanced.getMessagesConfig().getStringList("messages.mcmmo-skill-voucher-created")) {
            Created = ChatColor.translateAlternateColorCodes('&', Created);
            Created = Created.replace("%amount%", df.format(amount));
            Created = Created.replace("%skill%", skill);
            player.sendMessage(Created);
          } 
          return true;
        } catch (NumberFormatException e) {
          for (String InvNum : WithdrawAdvanced.getMessagesConfig().getStringList("messages.mcmmo-skill-voucher-invalid-number")) {
            InvNum = ChatColor.translateAlternateColorCodes('&', InvNum);
            player.sendMessage(InvNum);
          } 
          return true;
        } 
      } 
      // Reached only for an invalid skill name; every path through the valid-skill branch returns
      // first.
      for (String Invalid : WithdrawAdvanced.getMessagesConfig().getStringList("messages.mcmmo-skill-voucher-invalid-skill")) {
        Invalid = ChatColor.translateAlternateColorCodes('&', Invalid);
        Invalid = Invalid.replace("%invalid-skill%", args[0].toUpperCase());
        player.sendMessage(Invalid);
      } 
      return true;
    } 
    return true;
  }

  /**
   * Builds a single item of the given material and data value, then sets display name and lore on
   * its meta and writes the meta back. Both the grant and withdraw paths call it.
   */
  private ItemStack itemCreator(Material mat, String name, List<String> lores, short data) {
    ItemStack item = new ItemStack(mat, 1, data);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName(name);
    meta.setLore(lores);
    item.setItemMeta(meta);
    return item;
  }
}
