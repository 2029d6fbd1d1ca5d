// Stand-in for the Bukkit API: only the members called.
package org.bukkit;

import java.util.Collection;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();

    Collection<? extends Player> getOnlinePlayers();

    int broadcastMessage(String message);

    ConsoleCommandSender getConsoleSender();
}
