// Stand-in for the Bukkit API: only the members called.
package org.bukkit.command;

public abstract class Command {
    protected final String usageMessage;

    protected Command(String usageMessage) {
        this.usageMessage = usageMessage;
    }
}
