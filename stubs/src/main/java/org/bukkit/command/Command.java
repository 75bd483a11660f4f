// Stand-in for Bukkit's Command: a command declared in a plugin.yml.
package org.bukkit.command;

public class Command {

    private final String name;
    private final String usage;

    public Command(String name, String usage) {
        this.name = name;
        this.usage = usage;
    }

    public String getName() {
        return name;
    }

    /** Host side: the plugin.yml usage, sent when the executor returns false. */
    public String getUsage() {
        return usage;
    }
}
