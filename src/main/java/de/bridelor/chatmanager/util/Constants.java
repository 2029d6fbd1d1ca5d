/*
 * Static helpers that route messages through the plugin's Adventure audiences, fetched from the
 * plugin instance on every call, so the plugin and its Adventure object must exist before any of
 * them run. Text is turned into a Component or String by ColorUtil.
 */
package de.bridelor.chatmanager.util;

import de.bridelor.chatmanager.ChatManager;

import net.kyori.adventure.text.Component;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Constants {

    public static Component parse(final String input) {
        return ColorUtil.parse(input);
    }

    public static String parseToString(final String input) {
        return ColorUtil.parseToString(input);
    }

    public static void sendMessage(final Player player, final Component component) {
        ChatManager.getInstance().getAdventure().player(player).sendMessage(component);
    }

    public static void sendMessage(final CommandSender sender, final Component component) {
        ChatManager.getInstance().getAdventure().sender(sender).sendMessage(component);
    }

    public static void broadcast(final Component component) {
        ChatManager.getInstance().getAdventure().all().sendMessage(component);
    }

    public static void console(final Component component) {
        ChatManager.getInstance().getAdventure().console().sendMessage(component);
    }

    /**
     * String overloads parse the text before sending.
     */
    public static void sendMessage(final Player player, final String text) {
        sendMessage(player, parse(text));
    }

    /**
     * Sends to every audience the Adventure `all()` call returns.
     */
    public static void broadcast(final String text) {
        broadcast(parse(text));
    }


}
