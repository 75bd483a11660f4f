// Stand-in for an economy plug-in behind Vault: balances kept in memory by player name, starting at 0.
package standin;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.entity.Player;

public class MemoryEconomy implements Economy {

    private final Map<String, Double> balances = new HashMap<>();

    @Override
    public double getBalance(String playerName) {
        return balances.getOrDefault(playerName.toLowerCase(Locale.ROOT), 0.0);
    }

    @Override
    public double getBalance(Player player) {
        return getBalance(player.getName());
    }

    @Override
    public boolean withdrawPlayer(String playerName, double amount) {
        if (amount < 0 || amount > getBalance(playerName)) {
            return false;
        }
        deposit(playerName, -amount);
        return true;
    }

    /** What the economy plug-in's own /eco give does. */
    public void deposit(String playerName, double amount) {
        balances.put(playerName.toLowerCase(Locale.ROOT), getBalance(playerName) + amount);
    }
}
