// Stand-in for Vault's Economy interface: the members the plug-in calls.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {

    double getBalance(String playerName);

    double getBalance(Player player);

    /** Takes the amount from the balance; false, and nothing taken, when the balance does not cover it. */
    boolean withdrawPlayer(String playerName, double amount);
}
