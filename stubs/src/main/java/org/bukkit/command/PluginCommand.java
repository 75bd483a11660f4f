// Stand-in for Bukkit's PluginCommand: a plugin.yml command with the executor and completer the plug-in sets.
package org.bukkit.command;

public class PluginCommand extends Command {

    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, String usage) {
        super(name, usage);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    /** Host side. */
    public CommandExecutor getExecutor() {
        return executor;
    }

    /** Host side. */
    public TabCompleter getTabCompleter() {
        return completer;
    }
}
