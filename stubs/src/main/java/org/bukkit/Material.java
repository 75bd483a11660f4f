// Stand-in for Bukkit's Material of the numeric-id era: the items config.yml names, and stone to fill inventories with.
package org.bukkit;

public enum Material {
    STONE(1),
    PAPER(339),
    BOOK(340),
    EXP_BOTTLE(384);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    /** The material with that numeric id, or null when there is none. */
    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}
