package dev.belberia.withdraw;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/** Starts the stand-in server with the plug-in loaded from its plugin.yml, and types lines at its console. */
abstract class ServerTestBase {

	@TempDir
	File folder;
	Server server;
	private Console console;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();

	@BeforeEach
	void start() throws Exception {
		PrintStream out = new PrintStream(output, true, "UTF-8");
		server = new Server(folder, out);
		server.load();
		console = new Console(server, out);
	}

	/** Runs "<sender> <typed text>" lines and returns what the server printed for them. */
	String run(String... lines) {
		output.reset();
		for (String line : lines) {
			console.handle(line);
		}
		return new String(output.toByteArray(), StandardCharsets.UTF_8);
	}

	Path dataFile(String name) {
		return new File(folder, "plugins/WithdrawAdvanced/" + name).toPath();
	}

	/** Edits a file in the plug-in's data folder, then reloads the plug-in as an operator would. */
	void edit(String file, String from, String to) throws IOException {
		String text = new String(Files.readAllBytes(dataFile(file)), StandardCharsets.UTF_8);
		assertTrue(text.contains(from), from);
		Files.write(dataFile(file), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
		run("console /wa reload");
	}

	double balance(String name) {
		return server.getEconomy().getBalance(name);
	}

	static void has(String out, String... parts) {
		for (String part : parts) {
			assertTrue(out.contains(part), () -> "missing: " + part + "\nin:\n" + out);
		}
	}

	static void hasNot(String out, String... parts) {
		for (String part : parts) {
			assertFalse(out.contains(part), () -> "unexpected: " + part + "\nin:\n" + out);
		}
	}
}
