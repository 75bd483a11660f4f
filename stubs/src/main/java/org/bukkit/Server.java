// Stand-in for the Minecraft server (the host): it loads the plug-in named by the plugin.yml on the
// classpath as a real server does, registers the economy (playing Vault's economy plug-in), keeps the
// online players and hands typed commands and tab completion to the plug-in's commands.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;
import standin.MemoryEconomy;

public class Server {

    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final MemoryEconomy economy = new MemoryEconomy();
    private final World world;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Set<String> defaultPermissions = new HashSet<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println("[CONSOLE] " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };
    /** Host side: a server keeping its plug-ins' data under folder/plugins and printing to out. */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        this.world = new World("world", out);
        Bukkit.setServer(this);
    }

    /** Host side: loads the plug-in from the plugin.yml on the classpath and enables it. */
    public JavaPlugin load() throws IOException, ReflectiveOperationException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Map<?, ?> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IOException("No plugin.yml on the classpath");
            }
            description = new Yaml().load(in);
        }
        for (Map.Entry<?, ?> entry : section(description, "commands").entrySet()) {
            Object usage = value(entry.getValue(), "usage");
            String name = entry.getKey().toString().toLowerCase(Locale.ROOT);
            commands.put(name, new PluginCommand(name, usage == null ? null : usage.toString()));
        }
        for (Map.Entry<?, ?> entry : section(description, "permissions").entrySet()) {
            if ("true".equals(String.valueOf(value(entry.getValue(), "default")))) {
                defaultPermissions.add(entry.getKey().toString());
            }
        }
        servicesManager.register(Economy.class, economy);
        JavaPlugin plugin = Class.forName(description.get("main").toString(), true, loader).asSubclass(JavaPlugin.class)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, new File(new File(folder, "plugins"), description.get("name").toString()));
        out.println("[server] enabling " + description.get("name") + " " + description.get("version"));
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    private static Object value(Object map, String key) {
        return map instanceof Map ? ((Map<?, ?>) map).get(key) : null;
    }

    private static Map<?, ?> section(Object map, String key) {
        Object section = value(map, key);
        return section instanceof Map ? (Map<?, ?>) section : new LinkedHashMap<>();
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    /** The online player of that name, ignoring case, or null. */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    /** Host side: the online player of that name, who joins first if not yet online. */
    public Player join(String name) {
        return players.computeIfAbsent(name.toLowerCase(Locale.ROOT), n -> {
            out.println("[server] " + name + " joined the game");
            return new Player(name, world, defaultPermissions, out);
        });
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    /** Host side. */
    public MemoryEconomy getEconomy() {
        return economy;
    }

    /**
     * Host side: runs a typed command line (without its slash) if a plug-in command has that name,
     * sending the plugin.yml usage when the executor returns false. False when no plug-in command has it.
     */
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            return false;
        }
        String label = words[0].toLowerCase(Locale.ROOT);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        boolean done = command.getExecutor() != null && command.getExecutor().onCommand(sender, command, label, args);
        if (!done && command.getUsage() != null) {
            for (String line : command.getUsage().replace("<command>", label).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return true;
    }

    /**
     * Host side: the completions of a partly typed command line (without its slash): the command's
     * completer's, or, when it has none or returns null, the online player names starting with the last word.
     */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        List<String> completions = null;
        if (command != null && command.getTabCompleter() != null && args.length > 0) {
            completions = command.getTabCompleter().onTabComplete(sender, command, words[0].toLowerCase(Locale.ROOT), args);
        }
        if (completions == null) {
            completions = new ArrayList<>();
            String last = words[words.length - 1].toLowerCase(Locale.ROOT);
            for (Player player : players.values()) {
                if (player.getName().toLowerCase(Locale.ROOT).startsWith(last)) {
                    completions.add(player.getName());
                }
            }
        }
        return completions;
    }
}
