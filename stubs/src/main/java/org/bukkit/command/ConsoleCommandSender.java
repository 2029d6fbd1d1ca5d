// Stand-in for the Bukkit API: only the members called.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
