/*
 * Drives the ChatManager plug-in end to end. Each test starts a ConsoleServer on the plug-in's
 * classes in target/classes, inside a temporary directory. It feeds the server console lines
 * through run, then checks the printed "[RECEIVER] text" lines or the config.yml on disk. Output
 * builds up for each server, so run returns everything printed since the last start. restart stops
 * the server, writes a config by hand and starts a new server, whose output begins empty.
 */
package de.bridelor.chatmanager;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleServer;

/**
 * Runs the plug-in from target/classes on the stand-in server, fed console lines. A broadcast
 * through Adventure reaches its receivers in no fixed order.
 */
class ChatManagerTest {

    /**
     * JUnit gives each test a new directory, so no config.yml carries over from one test to the
     * next.
     */
    @TempDir
    Path dir;
    private ByteArrayOutputStream output;
    private ConsoleServer server;

    @BeforeEach
    void start() throws Exception {
        output = new ByteArrayOutputStream();
        // Autoflush and UTF-8 let run decode the § codes at any point; target/classes must hold
        // the plug-in's classes and its plugin.yml.
        server = new ConsoleServer(new File("target/classes"), dir.toFile(), new PrintStream(output, true, UTF_8));
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /** Stops the server, writes config.yml by hand and starts it again with a clean output. */
    private void restart(final String configYml) throws Exception {
        // Writing between stop and start puts the file on disk before the new server's enable
        // reads it.
        stop();
        write(configYml);
        start();
    }

    /** Feeds the lines and returns all output so far. */
    private String run(final String... lines) {
        for (final String line : lines) server.line(line);
        return output.toString(UTF_8);
    }

    private String config() throws IOException {
        return Files.readString(dir.resolve("plugins/ChatManager/config.yml"));
    }

    private void write(final String configYml) throws IOException {
        Files.writeString(dir.resolve("plugins/ChatManager/config.yml"), configYml);
    }

    private static void assertReceived(final String out, final String message, final String... receivers) {
        // The trailing newline keeps a message that is only a prefix of a longer one from
        // matching.
        for (final String receiver : receivers) assertTrue(out.contains("[" + receiver + "] " + message + "\n"), receiver);
    }

    @Test
    void enableWritesMissingDefaultsAndKeepsValuesInTheFile() throws Exception {
        // Given only staffPrefix, enable keeps that value first and appends the six missing keys
        // after it.
        restart("staffPrefix: '&9[Team]'\n");
        assertEquals("staffPrefix: '&9[Team]'\nchatMute: false\ncleanChat: true\n"
                + "blockChatMessage: '&7The chat is currently &cdisabled'\n"
                + "chatClearMessage: '&7The chat was cleared by &e%player%'\n"
                + "muteChatMessage: '&7The chat was muted by &e%player%'\n"
                + "unMuteChatMessage: '&7The chat was enabled by &e%player%'\n", config());
        assertReceived(run("console /chatmanager staff hi"), "§9[Team] §eCONSOLE§8: §7hi", "CONSOLE");
    }

    @Test
    void reloadAppliesAHandEditAndCleanChatOffKeepsTheColouredMessage() throws Exception {
        // Enable has already written the defaults, so replace edits a real line; the plug-in sees
        // the change only after reload.
        write(config().replace("cleanChat: true", "cleanChat: false"));
        final String out = run("console /chatmanager reload", "join Ann chatmanager.color", "Ann &chi");
        // With cleanChat off, the server's own '<Ann>' broadcast carries the text, yet &c is still
        // turned into §c.
        assertTrue(out.contains("[CONSOLE] §7The config was reloaded\n[Ann] <Ann> §chi\n[CONSOLE] <Ann> §chi\n"));
        assertTrue(config().contains("cleanChat: false"));
    }

    @Test
    void muteTogglesAnnouncesAndSavesTheState() throws Exception {
        assertReceived(run("join Alice chatmanager.mute", "join Bob", "Alice /chatmanager mute"),
                "§7The chat was muted by §eAlice", "Alice", "Bob", "CONSOLE");
        assertTrue(config().contains("chatMute: true"));
        assertReceived(run("Alice /chatmanager mute"), "§7The chat was enabled by §eAlice", "Alice", "Bob", "CONSOLE");
        assertTrue(config().contains("chatMute: false"));
    }

    @Test
    void mutedChatIsBlockedUnlessBypassed() {
        // The console holds every permission, so it can mute.
        final String out = run("join Bob", "join Cat chatmanager.mute.bypass", "console /chatmanager mute", "Bob hi", "Cat yo");
        assertReceived(out, "§7The chat is currently §cdisabled", "Bob");
        assertReceived(out, "Cat: yo", "Bob", "Cat", "CONSOLE");
        assertFalse(out.contains("Bob: hi") || out.contains("[Cat] §7The chat is currently"));
    }

    @Test
    void clearSendsBlankLinesUnlessBypassedThenAnnounces() {
        final String out = run("join Bob", "join Cat chatmanager.clear.bypass", "console /chatmanager clear");
        // 500 blank lines plus the announcement give Bob 501 lines, each starting '[Bob] ' even
        // when the message is empty.
        assertEquals(501, out.lines().filter(line -> line.startsWith("[Bob] ")).count());
        assertEquals(1, out.lines().filter(line -> line.startsWith("[Cat] ")).count());
        assertReceived(out, "§7The chat was cleared by §eCONSOLE", "Bob", "Cat", "CONSOLE");
    }

    @Test
    void staffMessageReachesStaffAndConsoleOnly() {
        // Bob, with no permission, gets nothing; a staff message with no text gives its sender the
        // usage.
        assertEquals("[Alice] §7[§cStaff§7]§r §eAlice§8: §7§cmeeting now\n"
                + "[CONSOLE] §7[§cStaff§7]§r §eAlice§8: §7§cmeeting now\n"
                + "[Alice] §cIncorrect use! Use: §e/chatmanager staff <message>\n",
                run("join Alice chatmanager.staff", "join Bob", "Alice /chatmanager staff &cmeeting now", "Alice /chatmanager staff"));
    }

    @Test
    void versionAndUsageForNoUnknownOrUnpermittedArgument() {
        final String usage = "/chatmanager <reload|mute|clear|staff <message>>\n";
        assertEquals("[CONSOLE] §aChatManager v1.0 by SAMPLEDEV\n[CONSOLE] " + usage, run("console /chatmanager"));
        run("join Bob");
        // Bob holds no permission; endsWith is used because run returns all output so far.
        for (final String args : new String[] {"foo", "reload", "mute", "clear", "staff hi"}) {
            assertTrue(run("Bob /chatmanager " + args).endsWith("[Bob] §aChatManager v1.0 by SAMPLEDEV\n[Bob] " + usage), args);
        }
        // run with no lines only reads the output: none of Bob's tries muted the chat.
        assertFalse(run().contains("muted"));
    }

    @Test
    void tabCompletesPermittedSubcommandsByPrefix() {
        // The trailing space splits into an empty last argument, so the first query lists both
        // permitted subcommands. cL matches clear regardless of case, m matches only mute, which
        // Alice lacks, and the console gets nothing.
        assertEquals("tab [staff, clear]\ntab [clear]\ntab []\ntab []\ntab []\n", run(
                "join Alice chatmanager.clear chatmanager.staff", "tab Alice /chatmanager ", "tab Alice /chatmanager cL",
                "tab Alice /chatmanager staff ", "tab Alice /chatmanager m", "tab console /chatmanager "));
    }

    @Test
    void cleanChatRebroadcastsColouredForPermittedPlayers() {
        final String out = run("join Ann chatmanager.color", "join Bob", "Ann &chi", "Bob &chi");
        assertReceived(out, "Ann: §chi", "Ann", "Bob", "CONSOLE");
        assertReceived(out, "Bob: &chi", "Ann", "Bob", "CONSOLE");
    }

    @Test
    void disableClosesAudiencesAndTheMuteSurvivesARestart() throws Exception {
        run("console /chatmanager mute");
        // config() is read before the stop, so the restarted server keeps chatMute: true.
        restart(config());
        // The output starts empty, so Bob's block notice is the only line.
        assertEquals("[Bob] §7The chat is currently §cdisabled\n", run("join Bob", "Bob hi"));
    }

    @Test
    void emptyMessagesAndPrefixAreNotSent() throws Exception {
        restart("staffPrefix: ''\nblockChatMessage: ''\nchatClearMessage: ''\nmuteChatMessage: ''\nunMuteChatMessage: ''\n");
        // Only the staff line shows: the empty notices and announcements are not sent, no blank
        // lines appear, and the empty prefix leaves no leading space.
        assertEquals("[CONSOLE] §eCONSOLE§8: §7hi\n", run("join Bob chatmanager.clear.bypass", "console /chatmanager mute",
                "Bob hi", "console /chatmanager mute", "console /chatmanager clear", "console /chatmanager staff hi"));
    }

    @Test
    void chatCancelledByAnEarlierListenerIsLeftAlone() {
        run("join Bob", "console /chatmanager mute");
        // Bukkit.getOnlinePlayers reaches this server through the Bukkit.setServer call in its
        // constructor; Bob is its only player.
        final AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(Bukkit.getOnlinePlayers().iterator().next(), "&chi");
        event.setCancelled(true);
        Bukkit.getPluginManager().callEvent(event);
        // The &c stays untranslated and no block notice follows.
        assertEquals("&chi", event.getMessage());
        assertFalse(run().contains("currently"));
    }
}
