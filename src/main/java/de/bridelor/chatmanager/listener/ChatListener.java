/*
 * Handles each uncancelled async chat message in a fixed order: the chat mute check first, then
 * color parsing, then delivery. The config is read from the plugin instance on every event, so
 * changes to mute or clean-chat take effect on the next message.
 */
package de.bridelor.chatmanager.listener;

import de.bridelor.chatmanager.ChatManager;
import de.bridelor.chatmanager.config.ChatConfig;
import de.bridelor.chatmanager.util.Constants;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {

    @EventHandler
    public void onChat(final AsyncPlayerChatEvent event) {
        // Events already cancelled elsewhere are left untouched, so no block message is sent for
        // them.
        if (event.isCancelled()) return;
        final ChatConfig config = ChatManager.getInstance().getChatConfig();
        final Player player = event.getPlayer();
        if (config.isChatMute() && !player.hasPermission("chatmanager.mute.bypass")) {
            // A null or empty block message cancels silently.
            if (config.getBlockChatMessage() != null && !config.getBlockChatMessage().equalsIgnoreCase(""))
                Constants.sendMessage(player, config.getBlockChatMessage());
            event.setCancelled(true);
            return;
        }
        String message = event.getMessage();
        // Without this permission, the text is delivered exactly as typed.
        if (player.hasPermission("chatmanager.color"))
            message = Constants.parseToString(message);

        if (config.isCleanChat()) {
            // Cancelling the event drops the normal chat format, so the broadcast line is only
            // name and text, e.g. "Steve: hi".
            event.setCancelled(true);
            Bukkit.broadcastMessage(player.getName() + ": " + message);
        } else {
            event.setMessage(message);
        }
    }

}
