// Stand-in for Bukkit's ItemStack: material, amount, data value and a copied meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private final int amount;
    private final short durability;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    /** A copy: changes count only once written back with setItemMeta. */
    public ItemMeta getItemMeta() {
        return new ItemMeta(meta);
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = new ItemMeta(itemMeta);
        return true;
    }

    @Override
    public String toString() {
        return type + " x" + amount + (durability != 0 ? ":" + durability : "")
                + (meta.getDisplayName() == null ? "" : " \"" + meta.getDisplayName() + "\"")
                + (meta.getLore() == null ? "" : " " + meta.getLore());
    }
}
