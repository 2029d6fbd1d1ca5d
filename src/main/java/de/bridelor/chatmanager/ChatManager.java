/*
 * Plugin entry point: on enable it publishes a static instance, builds the shared ChatConfig and
 * the Adventure audience, lets FilesUtil fill that config from the config file, then registers the
 * chatmanager command and a chat listener; on disable it closes the audience. Other classes reach
 * the config, file helper and audience through the static instance.
 */
package de.bridelor.chatmanager;

import de.bridelor.chatmanager.commands.ChatManagerCommand;
import de.bridelor.chatmanager.config.ChatConfig;
import de.bridelor.chatmanager.config.FilesUtil;
import de.bridelor.chatmanager.listener.ChatListener;

import lombok.Getter;
import lombok.Setter;

import net.kyori.adventure.platform.bukkit.BukkitAudiences;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

@Getter
public final class ChatManager extends JavaPlugin {

    @Getter
    private static ChatManager instance;

    @Setter
    private ChatConfig chatConfig;
    private FilesUtil filesUtil;

    private BukkitAudiences adventure;

    @Override
    public void onEnable() {

        instance = this;

        // Must exist before FilesUtil is built, because its constructor captures this object and
        // loads the file values into it.
        chatConfig = new ChatConfig();
        adventure = BukkitAudiences.create(this);

        filesUtil = new FilesUtil(this);
        filesUtil.createConfig();

        registerCommands();
        registerListener();
    }

    private void registerCommands() {
        getCommand("chatmanager").setExecutor(new ChatManagerCommand());
        getCommand("chatmanager").setTabCompleter(new ChatManagerCommand());
    }

    private void registerListener() {
        PluginManager manager = Bukkit.getPluginManager();
        manager.registerEvents(new ChatListener(), this);
    }

    @Override
    public void onDisable() {
        if (this.adventure != null) {
            this.adventure.close();
            this.adventure = null;
        }
    }
}
