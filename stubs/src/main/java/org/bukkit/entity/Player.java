// Stand-in for Bukkit's Player: an online player of the stand-in server, with messages, permissions,
// inventory, position, game mode and experience.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender, LivingEntity {

    private final String name;
    private final Set<String> defaultPermissions;
    private final PrintStream out;
    private final World world;
    private final PlayerInventory inventory;
    private boolean op;
    private GameMode gameMode = GameMode.SURVIVAL;
    private int totalExperience;
    private int level;
    private float exp;

    /** Host side: defaultPermissions are the nodes every player holds; operators hold all. */
    public Player(String name, World world, Set<String> defaultPermissions, PrintStream out) {
        this.name = name;
        this.world = world;
        this.defaultPermissions = defaultPermissions;
        this.out = out;
        this.inventory = new PlayerInventory(name, out);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String node) {
        return op || defaultPermissions.contains(node);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    /** Host side. */
    public void setOp(boolean op) {
        this.op = op;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, 0.5, 64, 0.5);
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public int getTotalExperience() {
        return totalExperience;
    }

    public void setTotalExperience(int totalExperience) {
        this.totalExperience = totalExperience;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** Progress towards the next level, 0 to 1. */
    public float getExp() {
        return exp;
    }

    public void setExp(float exp) {
        this.exp = exp;
    }

    /** Adds points to the total and fills the progress bar, going up a level each time it is full. */
    public void giveExp(int amount) {
        totalExperience += amount;
        int points = Math.round(exp * pointsInLevel(level)) + amount;
        while (points >= pointsInLevel(level)) {
            points -= pointsInLevel(level);
            level++;
        }
        exp = (float) points / pointsInLevel(level);
    }

    /** Adds (or, below 0, takes) levels, as enchanting does, leaving the points total as it was. */
    public void giveExpLevels(int amount) {
        level += amount;
        if (level < 0) {
            level = 0;
            exp = 0;
            totalExperience = 0;
        }
    }

    /** Points from the start of a level to the next on Minecraft's curve. */
    private static int pointsInLevel(int level) {
        if (level <= 15) {
            return 2 * level + 7;
        }
        return level <= 30 ? 5 * level - 38 : 9 * level - 158;
    }
}
