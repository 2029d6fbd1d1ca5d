// Stand-in for the Bukkit API: only the members called.
package org.bukkit.event;

public interface Listener {
}
