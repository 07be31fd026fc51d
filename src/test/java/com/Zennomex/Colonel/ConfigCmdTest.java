/*
 * Drives ConfigCmd through ConsoleServer.dispatch with a recording Sender, checking both the
 * messages sent and the config.yml files left under plugins/. Before each test the plugins tree is
 * wiped and only Foo's file is rewritten. A new server then enables Main, which saves
 * ConfigManager's default file. The write and read helpers work on those files directly, so a test
 * can change a file behind the command or check what a write left on disk.
 */
package com.Zennomex.Colonel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stub.ConsoleServer;

// Each job as typed at the stand-in server, in its working directory target/server
class ConfigCmdTest {

    /**
     * Expected to match the usage that plugin.yml gives the config command, which dispatch sends
     * whenever the executor returns false.
     */
    static final String USAGE = "/config (?:help) | (reload) [on:off] | write <Plugin name> <Path.To.Variable> <Value:#remove> [new] | read <Plugin name> <page>";
    /**
     * Four lines, one of them a comment, so with ShowComments off a read lists three numbered
     * lines.
     */
    static final String FOO = "# Foo settings\ngreeting: hi\nsize: 3\nratio: 0.5\n";

    // A sender of the test's own: records what it is sent, colour codes left out
    static class Sender implements CommandSender {
        final List<String> messages = new ArrayList<>();
        final boolean permitted;

        Sender(boolean permitted) {
            this.permitted = permitted;
        }

        @Override
        public void sendMessage(String message) {
            // Removes each section sign together with the character after it, so assertions
            // compare plain text.
            messages.add(message.replaceAll("\u00A7.", ""));
        }

        @Override
        public boolean hasPermission(String name) {
            return permitted && name.equals("configmanager.config");
        }
    }

    ConsoleServer server;

    @BeforeEach
    void start() throws Exception {
        if (Files.exists(Path.of("plugins"))) {
            try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
                // Reverse order visits children before their folders, since File.delete removes
                // only empty directories.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        write("Foo", FOO);
        server = new ConsoleServer();
    }

    static void write(String plugin, String text) throws IOException {
        Files.createDirectories(Path.of("plugins", plugin));
        Files.writeString(Path.of("plugins", plugin, "config.yml"), text);
    }

    static String read(String plugin) throws IOException {
        return Files.readString(Path.of("plugins", plugin, "config.yml"));
    }

    /**
     * A fresh sender per call keeps earlier output out, and a command that sends nothing gives an
     * empty string.
     */
    String run(String line) {
        Sender sender = new Sender(true);
        server.dispatch(sender, line);
        return String.join("\n", sender.messages);
    }

    @Test
    void startSavesDefaultsAndRegistersConfig() throws IOException {
        assertEquals("ShowComments: false\nLinesPerPage: 10\n", read("ConfigManager"));
        assertTrue(Main.plugin.getCommand("config").getExecutor() instanceof ConfigCmd);
    }

    @Test
    void helpPrintsTheHelpPage() {
        // The bare command, help, and a leading slash with ? all give the help page, because
        // dispatch strips one leading slash.
        for (String line : new String[] {"config", "config help", "/config ?"}) {
            String help = run(line);
            assertEquals(8, help.split("\n").length, line);
            assertTrue(help.contains("- Usage #4 /config read <Plugin name>"), line);
        }
    }

    @Test
    void readPagesHidesCommentsAndReportsErrors() throws IOException {
        assertEquals("-- Page 1 of 1: --\nLine 1:     greeting: hi\nLine 2:     size: 3\nLine 3:     ratio: 0.5\n"
                + "-- Use /config read <plugin> <page> to navigate. --", run("config read Foo 1"));
        write("ConfigManager", "ShowComments: true\nLinesPerPage: 3\n");
        run("config reload");
        assertTrue(run("config read Foo 1").contains("Line 1:     # Foo settings:"));
        write("Foo", "url: http://example.com\n");
        assertTrue(run("config read Foo 1").contains("Line 1:     url: http://example.com\n"));

        write("Foo", "a: 1\nb: 2\nc: 3\nd: 4\ne: 5\nf: 6\ng: 7\n");
        assertEquals(List.of("1", "2", "3"), lineNumbersOn(1));
        assertEquals(List.of("4", "5", "6"), lineNumbersOn(2));
        assertEquals(List.of("7"), lineNumbersOn(3));
        assertTrue(run("config read Foo 4").startsWith("[ConigManager]: Page 4 does not exist!"));

        // A missing page gives an error line followed by the usage, which dispatch adds when the
        // executor returns false.
        assertEquals("ERROR: Too few arguments! /config read <plugin> <page>\n" + USAGE, run("config read Foo"));
        assertTrue(run("config read Foo x").startsWith("ERROR: x is not an integer."));
        assertTrue(run("config read Bar 1").startsWith("ERROR: /config read <plugin> <page>. Specified plugin/page does not exist!"));
    }

    // The numbers of the lines that a page of Foo's file shows
    List<String> lineNumbersOn(int page) {
        return Arrays.stream(run("config read Foo " + page).split("\n")).filter(m -> m.startsWith("Line ")).map(m -> m.split("[ :]")[1]).toList();
    }

    @Test
    void reloadRereadsOwnConfig() throws IOException {
        // Sixteen lines, twelve of them not comments: ten per page gives two pages, twenty gives
        // one and five gives three.
        write("Foo", FOO.repeat(4));
        assertTrue(run("config read Foo 2").startsWith("-- Page 2 of 2"));
        write("ConfigManager", "ShowComments: false\nLinesPerPage: 20\n");
        // The file now says 20, but the loaded value stays 10 until a reload.
        assertTrue(run("config read Foo 2").startsWith("-- Page 2 of 2"));
        assertEquals("", run("config reload"));
        assertTrue(run("config read Foo 2").contains("Page 2 does not exist!"));

        // With reload on, writes to ConfigManager's own file take effect at once; after off they
        // wait for a reload again.
        assertEquals("", run("config reload on"));
        run("config write ConfigManager LinesPerPage 5");
        assertTrue(run("config read Foo 2").startsWith("-- Page 2 of 3"));
        assertEquals("", run("config reload off"));
        run("config write ConfigManager LinesPerPage 20");
        assertTrue(run("config read Foo 2").startsWith("-- Page 2 of 3"));
        run("config reload");
        assertTrue(run("config read Foo 2").contains("Page 2 does not exist!"));
    }

    @Test
    void writeChangesTypedValuesInTheTargetFileOnly() throws IOException {
        // Kept to show that writes to Foo leave ConfigManager's file unchanged.
        String own = read("ConfigManager");
        assertEquals("[ConigManager]: Path modified.", run("config write Foo size 4"));
        run("config write Foo ratio 0.75");
        // Values keep their type: true is stored unquoted as a boolean, hello as a string.
        run("config write Foo greeting true");
        assertEquals("greeting: true\nsize: 4\nratio: 0.75\n", read("Foo"));
        run("config write Foo greeting hello");
        assertEquals("greeting: hello\nsize: 4\nratio: 0.75\n", read("Foo"));
        assertEquals(own, read("ConfigManager"));

        assertTrue(run("config write Foo nothing 1").contains("no path by the name of \"nothing\""));
        assertTrue(run("config write Bar size 1").contains("Config in folder: \"Bar\" doesn't exist!"));
        assertEquals("greeting: hello\nsize: 4\nratio: 0.75\n", read("Foo"));
        // With no arguments, write sends only the usage.
        assertEquals(USAGE, run("config write"));

        write("Foo", "size: [3\n");
        // Foo's file is not valid YAML, so the write is refused and the file is left as it was.
        assertEquals("[ConigManager]: Config in folder: \"Foo\" could not be read!", run("config write Foo size 4"));
        assertEquals("size: [3\n", read("Foo"));
    }

    @Test
    void writeRemoveDeletesThePath() throws IOException {
        // #remove deletes the key, and the other keys keep their places.
        assertTrue(run("config write Foo size #remove").startsWith("[ConigManager]: Path removed."));
        assertEquals("greeting: hi\nratio: 0.5\n", read("Foo"));
    }

    @Test
    void writeNewAddsThePath() throws IOException {
        // new appends an absent key at the end of the file; any other fifth word is refused.
        assertTrue(run("config write Foo colour red new").endsWith("Path added."));
        assertEquals("greeting: hi\nsize: 3\nratio: 0.5\ncolour: red\n", read("Foo"));
        assertTrue(run("config write Foo colour blue maybe").contains("Strange argument \"maybe.\""));
    }

    @Test
    void senderWithoutPermissionGetsOnlyTheUsage() {
        Sender sender = new Sender(false);
        server.dispatch(sender, "config help");
        // Without the permission, even help yields only the usage.
        assertEquals(List.of(USAGE), sender.messages);
    }
}
