/*
 * Holds the chat settings in memory, with defaults used when the config file lacks a key; texts
 * carry & codes, and %player% in the mute, unmute and clear messages becomes the sender's name.
 */
package de.bridelor.chatmanager.config;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class ChatConfig {

    private boolean chatMute = false;
    private boolean cleanChat = true;

    private String staffPrefix = "&7[&cStaff&7]";
    private String blockChatMessage = "&7The chat is currently &cdisabled";
    private String chatClearMessage = "&7The chat was cleared by &e%player%";
    private String muteChatMessage = "&7The chat was muted by &e%player%";
    private String unMuteChatMessage = "&7The chat was enabled by &e%player%";
}
