// Stand-in for Bukkit's World: it shows what is dropped in it.
package org.bukkit;

import java.io.PrintStream;

import org.bukkit.inventory.ItemStack;

public class World {

    private final String name;
    private final PrintStream out;

    public World(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        out.println("[" + name + "] dropped at " + location + ": " + item);
    }
}
