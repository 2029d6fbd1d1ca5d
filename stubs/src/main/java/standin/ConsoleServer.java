// Stand-in for a Minecraft server, which no registry here serves: it loads one plug-in as a server
// does and takes console lines (see the README), printing each message as "[RECEIVER] text".
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class ConsoleServer implements Server, PluginManager {
    private record Handler(Class<?> type, Listener listener, EventExecutor executor) {
    }

    private final Map<String, OnlinePlayer> players = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final Console console = new Console();
    private final PrintStream out;
    private final JavaPlugin plugin;

    /** Loads the plug-in from a jar or classes folder, with the data folder plugins/NAME under workDir, and enables it. */
    public ConsoleServer(File pluginFile, File workDir, PrintStream out) throws Exception {
        this.out = out;
        Bukkit.setServer(this);
        ClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getConstructor().newInstance();
        plugin.init(this, description, new File(workDir, "plugins/" + description.getName()));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        ConsoleServer server = new ConsoleServer(new File(args[0]), new File("."), out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            try {
                server.line(line);
            } catch (RuntimeException e) {
                out.println(e);
            }
        }
        server.stop();
    }

    /** join NAME [PERMISSION ...], quit NAME, [tab] NAME|console /label args..., or NAME chat text. */
    public void line(String line) {
        String[] words = line.split(" ", -1);
        boolean tab = words[0].equals("tab");
        if (words[0].equals("join")) {
            OnlinePlayer player = new OnlinePlayer(words[1], Set.of(Arrays.copyOfRange(words, 2, words.length)));
            players.put(player.getName(), player);
            callEvent(new PlayerJoinEvent(player));
        } else if (words[0].equals("quit")) {
            callEvent(new PlayerQuitEvent(players.remove(words[1])));
        } else if (tab || words.length > 1 && words[1].startsWith("/")) {
            int at = tab ? 1 : 0;
            CommandSender sender = words[at].equals("console") ? console : players.get(words[at]);
            String label = words[at + 1].substring(1);
            String[] args = Arrays.copyOfRange(words, at + 2, words.length);
            PluginCommand command = plugin.getCommand(label);
            if (command == null) sender.sendMessage("Unknown command");
            else if (tab) out.println("tab " + command.tabComplete(sender, label, args));
            else command.execute(sender, label, args);
        } else {
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(players.get(words[0]), line.substring(words[0].length() + 1));
            callEvent(event);
            // The line is always '<NAME> message'; Bukkit builds it from the event's format string
            // instead.
            if (!event.isCancelled()) broadcastMessage("<" + words[0] + "> " + event.getMessage());
        }
    }

    public void stop() {
        plugin.onDisable();
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public int broadcastMessage(String message) {
        // Every player and the console get it; Bukkit sends only to holders of
        // bukkit.broadcast.user.
        players.values().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
        return players.size();
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // getMethods sees only public methods; Bukkit also registers non-public declared handlers.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new Handler(method.getParameterTypes()[0], listener, (target, event) -> method.invoke(target, event)));
            }
        }
    }

    @Override
    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority,
            EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {
        // Priority and ignoreCancelled are dropped: handlers run in registration order and also
        // get cancelled events, whereas Bukkit orders them by priority and skips cancelled events
        // for ignoreCancelled handlers.
        handlers.add(new Handler(event, listener, executor));
    }

    @Override
    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (handler.type() != event.getClass()) continue;
            try {
                handler.executor().execute(handler.listener(), event);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private class Receiver implements CommandSender {
        private final String name;
        private final Set<String> permissions;

        Receiver(String name, Set<String> permissions) {
            this.name = name;
            this.permissions = permissions;
        }

        @Override
        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        /** The console (null) has every permission. */
        @Override
        public boolean hasPermission(String permission) {
            return permissions == null || permissions.contains(permission);
        }

        @Override
        public String getName() {
            return name;
        }
    }

    private final class OnlinePlayer extends Receiver implements Player {
        private final UUID id = UUID.randomUUID();

        OnlinePlayer(String name, Set<String> permissions) {
            super(name, permissions);
        }

        @Override
        public UUID getUniqueId() {
            return id;
        }
    }

    private final class Console extends Receiver implements ConsoleCommandSender {
        Console() {
            super("CONSOLE", null);
        }
    }
}
