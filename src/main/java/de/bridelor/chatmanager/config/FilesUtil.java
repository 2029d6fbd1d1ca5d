/*
 * Keeps the shared ChatConfig and the plugin's config file in step. Construction writes any
 * missing keys from the in-memory defaults, saves the file, and then loads all seven values back
 * into ChatConfig; saveConfig goes the other way, copying every field into the file. The
 * ChatConfig used is the one the plugin held at construction.
 */
package de.bridelor.chatmanager.config;

import de.bridelor.chatmanager.ChatManager;

public class FilesUtil {

    private final ChatManager plugin;

    private final ChatConfig config;

    public FilesUtil(ChatManager plugin) {
        this.plugin = plugin;
        config = plugin.getChatConfig();

        createConfig();
        loadConfig();
    }


    public void createConfig() {

        // Only absent keys get defaults, so values edited in the file are kept.
        if (!plugin.getConfig().contains("chatMute")) {
            plugin.getConfig().set("chatMute", config.isChatMute());
        }
        if (!plugin.getConfig().contains("cleanChat")) {
            plugin.getConfig().set("cleanChat", config.isCleanChat());
        }

        if (!plugin.getConfig().contains("staffPrefix")) {
            plugin.getConfig().set("staffPrefix", config.getStaffPrefix());
        }
        if (!plugin.getConfig().contains("blockChatMessage")) {
            plugin.getConfig().set("blockChatMessage", config.getBlockChatMessage());
        }
        if (!plugin.getConfig().contains("chatClearMessage")) {
            plugin.getConfig().set("chatClearMessage", config.getChatClearMessage());
        }
        if (!plugin.getConfig().contains("muteChatMessage")) {
            plugin.getConfig().set("muteChatMessage", config.getMuteChatMessage());
        }
        if (!plugin.getConfig().contains("unMuteChatMessage")) {
            plugin.getConfig().set("unMuteChatMessage", config.getUnMuteChatMessage());
        }

        plugin.saveConfig();
    }

    public void loadConfig() {

        // A key missing from the file reads as false for a flag and as null for a text.
        config.setChatMute(plugin.getConfig().getBoolean("chatMute"));
        config.setCleanChat(plugin.getConfig().getBoolean("cleanChat"));
        config.setStaffPrefix(plugin.getConfig().getString("staffPrefix"));
        config.setBlockChatMessage(plugin.getConfig().getString("blockChatMessage"));
        config.setChatClearMessage(plugin.getConfig().getString("chatClearMessage"));
        config.setMuteChatMessage(plugin.getConfig().getString("muteChatMessage"));
        config.setUnMuteChatMessage(plugin.getConfig().getString("unMuteChatMessage"));
    }

    /**
     * The in-memory values win: each of the seven keys is overwritten, then the file is written to
     * disk.
     */
    public void saveConfig() {

        plugin.getConfig().set("chatMute", config.isChatMute());
        plugin.getConfig().set("cleanChat", config.isCleanChat());
        plugin.getConfig().set("staffPrefix", config.getStaffPrefix());
        plugin.getConfig().set("blockChatMessage", config.getBlockChatMessage());
        plugin.getConfig().set("chatClearMessage", config.getChatClearMessage());
        plugin.getConfig().set("muteChatMessage", config.getMuteChatMessage());
        plugin.getConfig().set("unMuteChatMessage", config.getUnMuteChatMessage());

        plugin.saveConfig();
    }

    public void reloadConfig() {
        // Rereads the file from disk; defaults are not reapplied here, and the save afterwards
        // rewrites the file with exactly the loaded values.
        plugin.reloadConfig();

        loadConfig();
        saveConfig();
    }
}
