/*
 * Handles the chatmanager command and its tab completion. onCommand matches the first argument
 * against reload, mute, clear and staff, each gated by its own permission; a sender lacking that
 * permission, or any other input, falls through to a clickable plugin info line and a false
 * return. Mute and reload go through FilesUtil, so the toggled mute flag reaches the config file,
 * and broadcast texts come from the shared ChatConfig with %player% replaced by the sender's name.
 */
package de.bridelor.chatmanager.commands;

import de.bridelor.chatmanager.ChatManager;
import de.bridelor.chatmanager.config.ChatConfig;
import de.bridelor.chatmanager.config.FilesUtil;
import de.bridelor.chatmanager.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;

public class ChatManagerCommand implements CommandExecutor, TabCompleter {

    @Override
    public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) {

        final FilesUtil util = ChatManager.getInstance().getFilesUtil();
        final ChatConfig config = ChatManager.getInstance().getChatConfig();

        // Without the reload permission this falls to the info line, since none of the later
        // checks match reload.
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {

            if (sender.hasPermission("chatmanager.reload")) {

                util.reloadConfig();

                sender.sendMessage("§7The config was reloaded");

                return true;
            }
        }

        if (args.length != 0) {

            if (args.length == 1 && args[0].equalsIgnoreCase("mute")) {

                if (sender.hasPermission("chatmanager.mute")) {

                    // Flips the flag, then picks the mute or unmute message by the new state; a
                    // null or empty message skips the broadcast, but the toggle still happens.
                    config.setChatMute(!config.isChatMute());

                    if (config.isChatMute()) {

                        if (config.getMuteChatMessage() != null && !config.getMuteChatMessage().equalsIgnoreCase("")) {
                            Constants.broadcast(config.getMuteChatMessage().replace("%player%", sender.getName()));
                        }

                    } else {

                        if (config.getUnMuteChatMessage() != null && !config.getUnMuteChatMessage().equalsIgnoreCase("")) {
                            Constants.broadcast(config.getUnMuteChatMessage().replace("%player%", sender.getName()));
                        }
                    }

                    // Writes the new mute state to the file, so it is loaded again on the next
                    // enable.
                    util.saveConfig();

                    return true;
                }
            }

            if (args.length == 1 && args[0].equalsIgnoreCase("clear")) {

                if (sender.hasPermission("chatmanager.clear")) {

                    for (Player all : Bukkit.getOnlinePlayers()) {

                        if (all.hasPermission("chatmanager.clear.bypass")) continue;

                        // Each online player without the bypass permission gets 250 pairs of
                        // blank-looking lines, 500 in all, pushing earlier chat out of view.
                        for (int i = 0; i < 250; i++) {
                            all.sendMessage(" ");
                            all.sendMessage("  ");
                        }
                    }

                    if (config.getChatClearMessage() != null && !config.getChatClearMessage().equalsIgnoreCase("")) {
                        Constants.broadcast(config.getChatClearMessage().replace("%player%", sender.getName()));
                    }

                    return true;
                }
            }

            // Unlike the branches above, staff accepts further arguments, which form the message.
            if (args[0].equalsIgnoreCase("staff")) {

                if (sender.hasPermission("chatmanager.staff")) {

                    if (args.length > 1) {

                        // Arguments after staff are joined with single spaces, so /chatmanager
                        // staff hello all gives hello all, shown after the yellow sender name and
                        // a dark gray colon.
                        Component message = Component.text("§e" + sender.getName() + "§8: §7")
                                .append(Constants.parse(String.join(" ", Arrays.copyOfRange(args, 1, args.length))));

                        // A non-empty staff prefix is parsed and placed before the message with
                        // one space.
                        if (!config.getStaffPrefix().equalsIgnoreCase("")) {
                            message = Constants.parse(config.getStaffPrefix())
                                    .appendSpace()
                                    .append(message);
                        }

                        // Only online holders of chatmanager.staff see it; the console always gets
                        // a copy.
                        for (Player all : Bukkit.getOnlinePlayers()) {

                            if (!all.hasPermission("chatmanager.staff")) continue;

                            Constants.sendMessage(all, message);
                        }

                        Constants.console(message);

                        return true;
                    }

                    // Staff with no text gives a usage hint whose click puts /chatmanager staff
                    // into the chat input.
                    Component message = Component.text("Incorrect use! Use: ", NamedTextColor.RED)
                            .append(Component.text("/chatmanager staff <message>", NamedTextColor.YELLOW)
                                    .clickEvent(ClickEvent.suggestCommand("/chatmanager staff "))
                                    .hoverEvent(HoverEvent.showText(Component.text("Click to complete", NamedTextColor.GRAY))));

                    Constants.sendMessage(sender, message);

                    return true;
                }
            }
        }

        final PluginDescriptionFile pdf = ChatManager.getInstance().getDescription();

        Component component = Component.text("ChatManager v" + pdf.getVersion() + " by SAMPLEDEV", NamedTextColor.GREEN)
                .clickEvent(ClickEvent.openUrl("https://sampledev.example/plugins/"))
                .hoverEvent(HoverEvent.showText(Component.text("Click to open the plugin page", NamedTextColor.GRAY)));

        Constants.sendMessage(sender, component);

        // Returning false makes Bukkit also send the usage text from the plugin description.
        return false;
    }

    @Override
    public List<String> onTabComplete(final CommandSender sender, final Command command, final String alias, final String[] args) {

        final List<String> tocomplete = new ArrayList<>();
        final List<String> complete = new ArrayList<>();

        // Non-player senders, such as the console, get no suggestions.
        if (!(sender instanceof Player)) return tocomplete;

        // Suggestions exist only for the first argument and only for subcommands the sender may
        // use.
        if (args.length == 1 && sender.hasPermission("chatmanager.reload")) tocomplete.add("reload");
        if (args.length == 1 && sender.hasPermission("chatmanager.staff")) tocomplete.add("staff");
        if (args.length == 1 && sender.hasPermission("chatmanager.clear")) tocomplete.add("clear");
        if (args.length == 1 && sender.hasPermission("chatmanager.mute")) tocomplete.add("mute");

        for (final String tc : tocomplete) {
            // Case-insensitive prefix filter on the word being typed: with input C, a sender
            // holding the clear permission is offered clear.
            if (tc.toLowerCase().startsWith(args[args.length - 1].toLowerCase())) {
                complete.add(tc);
            }
        }

        return complete;
    }
}
