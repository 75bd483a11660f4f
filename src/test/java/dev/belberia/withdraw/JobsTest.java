/*
 * Drives the plug-in end to end through typed lines, one test per command or event. Each test runs
 * "<sender> <text>" lines on a fresh server from ServerTestBase. It then checks the printed chat,
 * item and drop lines, and the balances, experience and skill levels left behind. A chat line such
 * as "Alex hi" is sent first so that player is online for give and balance lookups.
 */
package dev.belberia.withdraw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gmail.nossr50.api.ExperienceAPI;

import java.nio.file.Files;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** One test for each job a player or operator runs. */
class JobsTest extends ServerTestBase {

	/**
	 * Start of the line printed when a player receives or drops an item; the tests append the
	 * bracketed lore after it.
	 */
	private static final String NOTE = "PAPER x1 \"§aBank Note\" ";
	private static final String BOTTLE = "EXP_BOTTLE x1 \"§aExperience Bottle\" ";
	private static final String VOUCHER = "BOOK x1 \"§aSkill Voucher\" ";

	@Test
	void enablingWritesTheFilesAndHooksTheEconomyAndCommands() {
		assertTrue(Files.isRegularFile(dataFile("config.yml")));
		assertTrue(Files.isRegularFile(dataFile("messages.yml")));
		assertTrue(WithdrawAdvanced.econ == server.getEconomy());
		String out = run("Steve /withdraw", "Steve /xpbottle", "Steve /skillvoucher", "Steve /balance", "Steve /wa");
		// Bare commands print the help for notes, bottles and vouchers, and the balance reply
		// splits the cents off in grey, as $0 then §7.00.
		has(out, "§6§lBank notes", "§6§lExperience bottles", "§6§lSkill vouchers", "§aBalance: §e$0§7.00", "§e§n§lWithdrawAdvanaced Commands");
		hasNot(out, "Unknown command");
	}

	@Test
	void withdrawTurnsMoneyIntoANote() {
		// 1250 is given and 1234.5 withdrawn: the note shows 1,234.50 through formatDouble's
		// grouping, and the balance keeps 15.5.
		String out = run("console /eco give Steve 1250", "Steve /withdraw 1234.5");
		has(out, "[Steve] §aYou withdrew §e$1,234.50 §ainto a bank note.",
				"[Steve] received " + NOTE + "[§7Value: §e$1,234.50, §7Signed by: §eSteve]");
		assertEquals(15.5, balance("Steve"), 1e-9);
	}

	@Test
	void withdrawAllPutsTheWholeBalanceInOneNote() {
		String out = run("console /eco give Steve 300", "Steve /withdraw all");
		has(out, "[Steve] §aYou withdrew §e$300.00 §ainto a bank note.", "[Steve] received " + NOTE + "[§7Value: §e$300.00");
		assertEquals(0, balance("Steve"), 1e-9);
	}

	@Test
	void withdrawGiveHandsANoteToAnOnlinePlayerWithoutCharging() {
		// Steve is made operator for give. The bare give prints its usage, and lower-case alex
		// still finds Alex.
		String out = run("console /eco give Steve 100", "console /op Steve", "Alex hi", "Steve /withdraw give", "Steve /withdraw give alex 50");
		has(out, "[Steve] §e/withdraw give <player> <amount>", "[Steve] §aYou gave §eAlex §aa bank note of §e$50.00§a.",
				"[Alex] §aYou received a bank note of §e$50.00 §afrom §eSteve§a.",
				"[Alex] received " + NOTE + "[§7Value: §e$50.00, §7Signed by: §eServer]");
		// The note is signed by Server and nobody is charged: Steve keeps his 100 and Alex stays
		// at 0.
		assertEquals(100, balance("Steve"), 1e-9);
		assertEquals(0, balance("Alex"), 1e-9);
	}

	@Test
	void xpbottleTakesExperienceIntoABottle() {
		// 500 points less a 200 bottle leaves 300, and the reply names the default 60-second
		// cooldown as 1 minute.
		String out = run("console /xp 500 Steve", "Steve /xpbottle 200");
		has(out, "[Steve] §aYou bottled §e200 §aexperience. Next bottle in §e1 minute§a.", "[Steve] received " + BOTTLE);
		Player steve = server.getPlayer("Steve");
		// On the curve in Exp, 300 is level 14, reached at 14·14 + 6·14 = 280. That leaves 20 of
		// the level's 2·14 + 7 = 35 points, so the bar is 20/35.
		assertEquals(300, steve.getTotalExperience());
		assertEquals(14, steve.getLevel());
		assertEquals(20f / 35, steve.getExp(), 1e-4);
	}

	@Test
	void xpbottleAllBottlesEveryPoint() {
		// all bottles the full 500, and the lore records the amount and who bottled it.
		String out = run("console /xp 500 Steve", "Steve /xpbottle all");
		has(out, "[Steve] §aYou bottled §e500 §aexperience.", "[Steve] received " + BOTTLE + "[§7Experience: §e500, §7Bottled by: §eSteve]");
		assertEquals(0, server.getPlayer("Steve").getTotalExperience());
		assertEquals(0, server.getPlayer("Steve").getLevel());
	}

	@Test
	void xpbottleGiveHandsABottleToAnOnlinePlayer() {
		// The console, holding every permission, gives 1500, shown as 1,500; the lore says Server
		// rather than the giver.
		String out = run("Alex hi", "console /xpbottle give", "console /xpbottle give Alex 1500");
		has(out, "[CONSOLE] §e/xpbottle give <player> <amount>", "[CONSOLE] §aYou gave §eAlex §aan experience bottle of §e1,500§a.",
				"[Alex] §aYou received an experience bottle of §e1,500 §afrom §eCONSOLE§a.",
				"[Alex] received " + BOTTLE + "[§7Experience: §e1,500, §7Bottled by: §eServer]");
	}

	@Test
	void skillvoucherTurnsLevelsIntoAVoucher() {
		String out = run("console /mmoedit Steve mining 50", "Steve /skillvoucher Mining 20");
		has(out, "[Steve] §aYou turned §e20 MINING §alevels into a voucher.",
				"[Steve] received " + VOUCHER + "[§7Skill: §eMINING, §7Levels: §e20, §7Signed by: §eSteve]");
		// The 20 levels come off the 50 set by mmoedit, leaving 30.
		assertEquals(30, ExperienceAPI.getLevel(server.getPlayer("Steve"), "mining"));
	}

	@Test
	void skillvoucherGiveHandsAVoucherWithoutTakingLevels() {
		String out = run("Alex hi", "console /skillvoucher give", "console /skillvoucher give Alex axes 5");
		has(out, "[CONSOLE] §e/skillvoucher give <player> <skill> <levels>", "[CONSOLE] §aYou gave §eAlex §aa voucher of §e5 AXES §alevels.",
				"[Alex] §aYou received a voucher of §e5 AXES §alevels from §eCONSOLE§a.",
				"[Alex] received " + VOUCHER + "[§7Skill: §eAXES, §7Levels: §e5, §7Signed by: §eServer]");
		// Given vouchers take no levels, so Alex's axes level stays 0.
		assertEquals(0, ExperienceAPI.getLevel(server.getPlayer("Alex"), "axes"));
	}

	@Test
	void balanceShowsOwnAndOtherBalancesComparedWithTheSender() {
		run("console /eco give Steve 1234.5", "console /eco give Alex 20", "Bob hi");
		has(run("Steve /balance"), "[Steve] §aBalance: §e$1,234§7.50");
		// Steve's 1,234.50 against Alex's 20 gives the less-money line.
		has(run("Steve /balance alex"), "[Steve] §aAlex's balance: §e$20§7.00", "[Steve] §7They have less money than you.");
		has(run("Alex /balance Steve"), "[Alex] §7They have more money than you.");
		// Bob gets the same 20 as Alex, so the equal case can be checked.
		run("console /eco give Bob 20");
		has(run("Alex /balance Bob"), "[Alex] §7They have as much money as you.");
		// A name that matches no online player is refused.
		has(run("Alex /balance Nobody"), "[Alex] §cNobody is not online.");
	}

	@Test
	void waListsCommandsAndReloadReadsBothFilesAgain() throws Exception {
		// The reload line is listed only for operators.
		hasNot(run("Steve /wa"), "/wa reload");
		has(run("console /op Steve", "Steve /wa"), "[Steve] §f/wa reload");
		// Both files are written directly, without the base class's reload, so only the /wa reload
		// below can bring in the new note name and message.
		String config = new String(Files.readAllBytes(dataFile("config.yml")), "UTF-8");
		Files.write(dataFile("config.yml"), config.replace("name: '&aBank Note'", "name: '&6Cheque'").getBytes("UTF-8"));
		String messages = new String(Files.readAllBytes(dataFile("messages.yml")), "UTF-8");
		Files.write(dataFile("messages.yml"), messages.replace("'&aYou withdrew", "'&bYou cashed").getBytes("UTF-8"));
		// After the reload, the &-codes in the new values show as §-codes: &6Cheque becomes
		// §6Cheque, and &b becomes §b.
		String out = run("console /eco give Steve 10", "Steve /wa reload", "Steve /withdraw 10");
		has(out, "[Steve] §a<WithdrawAdvanced> files have been reloaded!", "[Steve] §bYou cashed §e$10.00", "received PAPER x1 \"§6Cheque\"");
	}

	@Test
	void skillNamesCompleteForTheFirstAndThirdArgumentsAndPlayerNamesOtherwise() {
		run("Steve hi", "Sam hi");
		// The first argument completes skill names in lower case and alphabetical order, filtered
		// by the typed prefix regardless of case.
		has(run("Steve tab /skillvoucher A"), "tab: [acrobatics, alchemy, archery, axes]");
		has(run("Steve tab /skillvoucher "), "tab: [acrobatics, alchemy, archery, axes, excavation, fishing, herbalism, mining, repair,");
		// The second argument gives the online player names starting with s, ignoring case.
		has(run("Steve tab /skillvoucher give S"), "tab: [Steve, Sam]");
		// The third argument, after give and a player, is a skill again: w gives only woodcutting.
		has(run("Steve tab /skillvoucher give Sam w"), "tab: [woodcutting]");
		// withdraw has no completer, so the server's player-name completion answers.
		has(run("Steve tab /withdraw give s"), "tab: [Steve, Sam]");
	}

	@Test
	void deathDropsABottleOfTheExperienceHeld() {
		String out = run("console /xp 1234 Steve", "console /kill Steve");
		// Death with 1234 points drops one bottle of all 1,234 at Steve's location, instead of
		// experience orbs.
		has(out, "[world] dropped at 0.5,64.0,0.5: " + BOTTLE + "[§7Experience: §e1,234, §7Bottled by: §eSteve]");
		hasNot(out, "orbs");
		assertEquals(0, server.getPlayer("Steve").getTotalExperience());
		// A second death, with no experience left, drops nothing.
		hasNot(run("console /kill Steve"), "dropped");
	}
}
