package dev.belberia.withdraw.Util;

import org.bukkit.entity.Player;

public class Exp {

	/**
	 * A player's total experience points, from their level and progress bar on Minecraft's curve:
	 * level 14 with the bar 20/35 full is 280 + 20 = 300.
	 */
	public static int getXp(Player player) {
		int level = player.getLevel();
		double toLevel;
		double inLevel;
		if (level <= 16) {
			toLevel = level * level + 6 * level;
		} else if (level <= 31) {
			toLevel = 2.5 * level * level - 40.5 * level + 360;
		} else {
			toLevel = 4.5 * level * level - 162.5 * level + 2220;
		}
		if (level <= 15) {
			inLevel = 2 * level + 7;
		} else if (level <= 30) {
			inLevel = 5 * level - 38;
		} else {
			inLevel = 9 * level - 158;
		}
		return (int) Math.round(toLevel + player.getExp() * inLevel);
	}
}
