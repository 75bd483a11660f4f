/*
 * Checks the config switches, limits and refusals that the commands apply before they take
 * anything, on the same typed-line server as JobsTest. Most tests change config.yml through the
 * base class's edit, which also runs /wa reload. They then assert the refusal messages, and that
 * balance, experience and skill levels are unchanged or reduced by exactly what was withdrawn.
 */
package dev.belberia.withdraw;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gmail.nossr50.api.ExperienceAPI;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** The settings, limits and refusals the commands rest on. */
class RulesTest extends ServerTestBase {

	/**
	 * Counts the occurrences of part. Quoting makes the pattern literal, and limit -1 keeps
	 * trailing empty pieces, so a match at the very end still counts. For example, "xax" split on
	 * "x" gives three pieces, so two matches.
	 */
	private static int count(String out, String part) {
		return out.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	void disabledSettingsRefuseEachCommand() throws Exception {
		// All three features are turned off; the console give is then refused with the same
		// bank-notes message as Steve's own withdrawal.
		edit("config.yml", "allow-bank-notes: true", "allow-bank-notes: false");
		edit("config.yml", "allow-experience-bottles: true", "allow-experience-bottles: false");
		edit("config.yml", "allow-mcmmo-withdraw: true", "allow-mcmmo-withdraw: false");
		String out = run("console /eco give Steve 100", "console /xp 100 Steve", "console /withdraw give Steve 5",
				"Steve /withdraw 10", "Steve /xpbottle 10", "Steve /skillvoucher mining 1");
		has(out, "[CONSOLE] §cBank notes are disabled.", "[Steve] §cBank notes are disabled.",
				"[Steve] §cExperience bottles are disabled.", "[Steve] §cSkill vouchers are disabled.");
		hasNot(out, "received");
		// Nothing was taken: the 100 money and 100 points are still there.
		assertEquals(100, balance("Steve"), 1e-9);
		assertEquals(100, server.getPlayer("Steve").getTotalExperience());
	}

	@Test
	void creativePlayersAreRefusedUnlessAllowed() throws Exception {
		// In creative mode each of the five withdrawals, the all forms included, is refused until
		// allow-withdraws-in-creative is turned on.
		String out = run("console /eco give Steve 100", "console /xp 100 Steve", "console /mmoedit Steve mining 5",
				"console /gamemode creative Steve", "Steve /withdraw 10", "Steve /withdraw all", "Steve /xpbottle 10",
				"Steve /xpbottle all", "Steve /skillvoucher mining 1");
		assertEquals(5, count(out, "[Steve] §cYou cannot do that in creative mode."));
		hasNot(out, "received");
		edit("config.yml", "allow-withdraws-in-creative: false", "allow-withdraws-in-creative: true");
		has(run("Steve /withdraw 10"), "[Steve] received PAPER");
	}

	@Test
	void amountsOutsideTheLimitsAreRefused() {
		// The limits from the default config are money 1 to 1,000,000, experience 1 to 100,000 and
		// levels 1 to 100; each case steps just past one bound.
		String out = run("console /eco give Steve 5000000", "console /xp 300000 Steve", "console /mmoedit Steve mining 500",
				"Steve /withdraw 0.5", "Steve /withdraw 1000000.01", "Steve /xpbottle 0", "Steve /xpbottle 100001",
				"Steve /skillvoucher mining 0", "Steve /skillvoucher mining 101");
		has(out, "[Steve] §cYou must withdraw at least §e$1.00§c.", "[Steve] §cYou can withdraw at most §e$1,000,000.00§c.",
				"[Steve] §cYou must bottle at least §e1 §cexperience.", "[Steve] §cYou can bottle at most §e100,000 §cexperience.",
				"[Steve] §cYou must withdraw at least §e1 §clevels.", "[Steve] §cYou can withdraw at most §e100 §clevels.");
		hasNot(out, "received");
		// Exactly 1,000,000 passes, so the upper bound is inclusive.
		has(run("Steve /withdraw 1000000"), "[Steve] received PAPER");
	}

	@Test
	void notEnoughMoneyExperienceOrLevelsIsRefusedAndExactlyEnoughPasses() {
		// Each request is one over what is held: 50.01 over 50, 101 over 100, 11 over 10. The
		// exact amounts below all pass and empty the player.
		String out = run("console /eco give Steve 50", "console /xp 100 Steve", "console /mmoedit Steve mining 10",
				"Steve /withdraw 50.01", "Steve /xpbottle 101", "Steve /skillvoucher mining 11");
		has(out, "[Steve] §cYou only have §e$50.00§c.", "[Steve] §cYou only have §e100 §cexperience.",
				"[Steve] §cYou only have §e10 MINING §clevels.");
		hasNot(out, "received");
		run("Steve /withdraw 50", "Steve /xpbottle 100", "Steve /skillvoucher mining 10");
		Player steve = server.getPlayer("Steve");
		assertEquals(0, balance("Steve"), 1e-9);
		assertEquals(0, steve.getTotalExperience());
		assertEquals(0, ExperienceAPI.getLevel(steve, "mining"));
		// One note, one bottle and one voucher are now in the inventory, each matched by " x1 ".
		assertEquals(3, count(run("console /invsee Steve"), " x1 "));
	}

	@Test
	void levelsSpentOnEnchantingAreNeitherBottledNorDroppedAgain() {
		// 500 points sit at level 19, 7 of 57 points into the bar. Removing ten levels leaves
		// level 9, which the curve in Exp counts as 81 + 54 = 135 plus 7/57 of 25, about 3, giving
		// 138. So 200 is refused, and all and death each yield 138 rather than 490.
		String out = run("console /xp 500 Steve", "console /xp -10L Steve", "Steve /xpbottle 200", "Steve /xpbottle all",
				"console /xp 500 Alex", "console /xp -10L Alex", "console /kill Alex");
		has(out, "[Steve] §cYou only have §e138 §cexperience.", "[§7Experience: §e138, §7Bottled by: §eSteve]",
				"[§7Experience: §e138, §7Bottled by: §eAlex]");
		// Only Steve's all bottle is received; Alex's 138 arrives as a death drop.
		assertEquals(1, count(out, "received EXP_BOTTLE"));
		assertEquals(0, server.getPlayer("Steve").getLevel());
	}

	@Test
	void invalidNumbersAndSkillsAreRefused() {
		// The invalid amounts are text, NaN, Infinity, a fraction where whole experience is
		// needed, and x. The invalid levels are x twice, and FLYING is echoed in upper case.
		String out = run("console /eco give Steve 100", "console /xp 100 Steve", "Steve /withdraw ten", "Steve /withdraw NaN",
				"console /withdraw give Steve Infinity", "Steve /xpbottle 1.5", "console /xpbottle give Steve x",
				"Steve /skillvoucher mining x", "console /skillvoucher give Steve mining x",
				"Steve /skillvoucher flying 1", "console /skillvoucher give Steve flying 1");
		assertEquals(5, count(out, "§cThat is not a valid amount."));
		assertEquals(2, count(out, "§cThat is not a valid number of levels."));
		assertEquals(2, count(out, "§cFLYING is not a skill."));
		hasNot(out, "received");
	}

	@Test
	void giveNeedsPermissionAndAnOnlineTarget() {
		// Non-operators are refused give six times, the bare forms included, so permission is
		// checked before usage.
		String out = run("Alex hi", "Steve /withdraw give", "Steve /withdraw give Alex 5", "Steve /xpbottle give",
				"Steve /xpbottle give Alex 5", "Steve /skillvoucher give", "Steve /skillvoucher give Alex mining 5");
		assertEquals(6, count(out, "[Steve] §cYou do not have permission to do that."));
		// The console has permission, so it reaches the online check.
		out = run("console /withdraw give Nobody 5", "console /xpbottle give Nobody 5", "console /skillvoucher give Nobody mining 5");
		assertEquals(3, count(out, "[CONSOLE] §cNobody is not online."));
		hasNot(out, "received");
	}

	@Test
	void consoleIsToldThatTheirOwnWithdrawalsNeedAPlayer() {
		// The console's own withdrawals and a bare /balance all need a player; the \n makes each
		// match end at the message.
		String out = run("console /withdraw 5", "console /xpbottle 5", "console /skillvoucher mining 1", "console /balance");
		assertEquals(4, count(out, "[CONSOLE] §cThis command can only be executed in game!\n"));
	}

	/** Steve, with money, experience and levels, fills his inventory and uses every command once; secondBottle is his second bottle. */
	private String fullInventoryScene(String secondBottle) {
		// fill Steve packs his inventory. The scene then runs five withdrawals of Steve's own and
		// three console gives, which are the counts both full-inventory tests expect.
		return run("console /eco give Steve 100", "console /xp 500 Steve", "console /mmoedit Steve mining 10",
				"console /fill Steve", "Steve /withdraw 10", "Steve /withdraw all", "Steve /xpbottle 100", secondBottle,
				"Steve /skillvoucher mining 4", "console /withdraw give Steve 5", "console /xpbottle give Steve 5",
				"console /skillvoucher give Steve mining 5");
	}

	@Test
	void fullInventoryDropsTheItemWhenDroppingIsOn() throws Exception {
		// A cooldown of 0 lets the second 100 bottle through.
		edit("config.yml", "experience-bottle-cooldown: 60", "experience-bottle-cooldown: 0");
		String out = fullInventoryScene("Steve /xpbottle 100");
		// Three notes: 10, all of the remaining 90, and the given 5. Three bottles: 100, 100 and
		// 5. Two vouchers: 4 and 5.
		assertEquals(3, count(out, "dropped at 0.5,64.0,0.5: PAPER x1 \"§aBank Note\" [§7Value: §e$"));
		assertEquals(3, count(out, "dropped at 0.5,64.0,0.5: EXP_BOTTLE"));
		assertEquals(2, count(out, "dropped at 0.5,64.0,0.5: BOOK"));
		has(out, "[Steve] §eYour inventory was full, so the note was dropped at your feet.",
				"[Steve] §eYour inventory was full, so the bottle was dropped at your feet.",
				"[Steve] §eYour inventory was full, so the voucher was dropped at your feet.");
		Player steve = server.getPlayer("Steve");
		assertEquals(0, balance("Steve"), 1e-9);
		assertEquals(300, steve.getTotalExperience());
		// Only Steve's own withdrawals are charged: 100 minus 100 money, 500 minus 200 points, 10
		// minus 4 levels.
		assertEquals(6, ExperienceAPI.getLevel(steve, "mining"));
		has(run("Steve /xpbottle all"), "dropped at 0.5,64.0,0.5: EXP_BOTTLE x1 \"§aExperience Bottle\" [§7Experience: §e300");
		assertEquals(0, steve.getTotalExperience());
	}

	@Test
	void fullInventoryIsRefusedWhenDroppingIsOff() throws Exception {
		// With dropping off, all eight commands are refused and nothing is taken.
		edit("config.yml", "drop-item-inventory-full: true", "drop-item-inventory-full: false");
		String out = fullInventoryScene("Steve /xpbottle all");
		assertEquals(5, count(out, "[Steve] §cThe inventory is full."));
		assertEquals(3, count(out, "[CONSOLE] §cThe inventory is full."));
		hasNot(out, "dropped", "You withdrew", "You bottled", "You turned", "You gave", "received", "no room");
		Player steve = server.getPlayer("Steve");
		assertEquals(100, balance("Steve"), 1e-9);
		assertEquals(500, steve.getTotalExperience());
		assertEquals(10, ExperienceAPI.getLevel(steve, "mining"));
	}

	@Test
	void cooldownShowsTheTimeLeftAndHoldsEveryBottle() throws Exception {
		// 3700 seconds is shown as 1 hour 1 minute 40 seconds.
		edit("config.yml", "experience-bottle-cooldown: 60", "experience-bottle-cooldown: 3700");
		has(run("console /xp 500 Steve", "Steve /xpbottle 10"), "[Steve] §aYou bottled §e10 §aexperience. Next bottle in §e1 hour 1 minute 40 seconds§a.");
		String out = run("Steve /xpbottle 10", "Steve /xpbottle all");
		// Both later bottles, the all form included, are held by the cooldown, so only the first
		// 10 left, leaving 490.
		assertEquals(2, count(out, "[Steve] §cYou can bottle experience again in §e1 hour 1 minute "));
		assertEquals(490, server.getPlayer("Steve").getTotalExperience());
	}

	@Test
	void onlyOperatorsReload() {
		// For a non-operator, the server prints the plugin.yml usage for reload, and nothing is
		// reloaded.
		has(run("Steve /wa reload"), "[Steve] /wa [reload]");
		hasNot(run("Steve /wa reload"), "reloaded");
		// An unknown subcommand gets the plug-in's message followed by the usage.
		has(run("console /wa other"), "[CONSOLE] Unknown command. Type \"/wa\" for more commands.", "[CONSOLE] /wa [reload]");
	}
}
