// Stand-in for Bukkit's PlayerInventory: 36 slots, one item stack in each.
package org.bukkit.inventory;

import java.io.PrintStream;

public class PlayerInventory {

    private final ItemStack[] slots = new ItemStack[36];
    private final String owner;
    private final PrintStream out;

    public PlayerInventory(String owner, PrintStream out) {
        this.owner = owner;
        this.out = out;
    }

    /** The first empty slot, or -1 when none is free. */
    public int firstEmpty() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                return i;
            }
        }
        return -1;
    }

    /** Puts each item in the first free slot; an item with no free slot is left out. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            int slot = firstEmpty();
            if (slot == -1) {
                out.println("[" + owner + "] no room for " + item);
            } else {
                slots[slot] = item;
                out.println("[" + owner + "] received " + item);
            }
        }
    }

    /** Host side: the 36 slots, null where empty. */
    public ItemStack[] getContents() {
        return slots;
    }
}
