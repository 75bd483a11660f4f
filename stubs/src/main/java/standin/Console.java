// The stand-in server's console: reads lines "<sender> <typed text>" from standard input, the sender
// being "console" or a player's name (who joins on the first line naming them). Text starting with '/'
// is a command: the plug-in's own, or one of the host-side commands below that set a scene.
// "tab <partly typed command>" prints its tab completion. Blank lines and lines starting with '#' are skipped.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.gmail.nossr50.api.ExperienceAPI;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

public class Console {

    private final Server server;
    private final PrintStream out;

    public Console(Server server, PrintStream out) {
        this.server = server;
        this.out = out;
    }

    /** Starts a server under target/server with the plug-in on the classpath and runs standard input. */
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(System.out, true, "UTF-8");
        Server server = new Server(new File(args.length > 0 ? args[0] : "target/server"), out);
        server.load();
        Console console = new Console(server, out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                console.handle(line);
            } catch (RuntimeException e) {
                out.println("[server] An internal error occurred while running: " + line);
                e.printStackTrace(out);
            }
        }
    }

    /** Runs one line. */
    public void handle(String line) {
        // Only the line end is cut: a trailing space asks tab completion for a new, empty word.
        line = line.replace("\r", "");
        if (line.trim().isEmpty() || line.trim().startsWith("#")) {
            return;
        }
        out.println("> " + line);
        String[] parts = line.split(" ", 2);
        String text = parts.length > 1 ? parts[1] : "";
        CommandSender sender = parts[0].equalsIgnoreCase("console") ? server.getConsoleSender() : server.join(parts[0]);
        if (text.startsWith("tab ")) {
            out.println("[" + sender.getName() + "] tab: " + server.tabComplete(sender, text.substring(4).replaceFirst("^/", "")));
        } else if (!text.startsWith("/")) {
            out.println("[chat] <" + sender.getName() + "> " + text);
        } else if (!server.dispatch(sender, text.substring(1)) && !hostCommand(text.substring(1).split(" "))) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        }
    }

    /** The host-side commands; false when the line is none of them. */
    private boolean hostCommand(String[] words) {
        switch (words[0].toLowerCase(Locale.ROOT) + "/" + words.length) {
            case "op/2":
                server.join(words[1]).setOp(true);
                out.println("[server] Made " + words[1] + " a server operator");
                return true;
            case "gamemode/3":
                server.join(words[2]).setGameMode(GameMode.valueOf(words[1].toUpperCase(Locale.ROOT)));
                out.println("[server] Set " + words[2] + "'s game mode to " + words[1]);
                return true;
            case "xp/3":
                if (words[1].toUpperCase(Locale.ROOT).endsWith("L")) {
                    String levels = words[1].substring(0, words[1].length() - 1);
                    server.join(words[2]).giveExpLevels(Integer.parseInt(levels));
                    out.println("[server] Gave " + levels + " levels to " + words[2]);
                    return true;
                }
                server.join(words[2]).giveExp(Integer.parseInt(words[1]));
                out.println("[server] Gave " + words[1] + " experience to " + words[2]);
                return true;
            case "eco/4":
                if (!words[1].equalsIgnoreCase("give")) {
                    return false;
                }
                server.getEconomy().deposit(server.join(words[2]).getName(), Double.parseDouble(words[3]));
                out.println("[server] " + words[2] + "'s balance is now " + server.getEconomy().getBalance(words[2]));
                return true;
            case "mmoedit/4":
                ExperienceAPI.setLevel(server.join(words[1]), words[2], Integer.parseInt(words[3]));
                out.println("[server] " + words[1] + "'s " + words[2] + " level is now " + words[3]);
                return true;
            case "fill/2":
                ItemStack[] slots = server.join(words[1]).getInventory().getContents();
                for (int i = 0; i < slots.length; i++) {
                    slots[i] = slots[i] == null ? new ItemStack(Material.STONE, 64, (short) 0) : slots[i];
                }
                out.println("[server] Filled " + words[1] + "'s inventory with stone");
                return true;
            case "kill/2":
                Player killed = server.join(words[1]);
                out.println("[server] " + killed.getName() + " died");
                // A player drops 7 points a level as orbs, at most 100.
                EntityDeathEvent death = new EntityDeathEvent(killed, Math.min(killed.getLevel() * 7, 100));
                server.getPluginManager().callEvent(death);
                if (death.getDroppedExp() > 0) {
                    out.println("[world] " + death.getDroppedExp() + " experience points dropped as orbs");
                }
                return true;
            case "invsee/2":
                Player seen = server.join(words[1]);
                List<ItemStack> items = new ArrayList<>();
                for (ItemStack item : seen.getInventory().getContents()) {
                    if (item != null) {
                        items.add(item);
                    }
                }
                out.println("[server] " + seen.getName() + ": level " + seen.getLevel() + " and " + Math.round(seen.getExp() * 100)
                        + "% of the next, " + seen.getTotalExperience() + " experience points, inventory " + items);
                return true;
            default:
                return false;
        }
    }
}
