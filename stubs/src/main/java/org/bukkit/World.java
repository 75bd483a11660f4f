// Stand-in for Bukkit's World: it keeps what is dropped in it so the host can show it.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class World {

    private final String name;
    private final PrintStream out;
    private final List<ItemStack> drops = new ArrayList<>();

    public World(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        drops.add(item);
        out.println("[" + name + "] dropped at " + location + ": " + item);
    }

    /** Host side: everything dropped so far, oldest first. */
    public List<ItemStack> getDrops() {
        return drops;
    }
}
