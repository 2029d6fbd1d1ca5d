package de.bridelor.chatmanager.util;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

/**
 * Reads '&' colour codes with Adventure's legacy serializer.
 */
public class ColorUtil {

    public static Component parse(final String input) {
        return LegacyComponentSerializer.legacyAmpersand().deserialize(input);
    }

    /**
     * The same text with section-sign colour codes, as Bukkit's plain string messages take them.
     */
    public static String parseToString(final String input) {
        // Example: "&chi" becomes "§chi", the form the tests expect in chat lines.
        return LegacyComponentSerializer.legacySection().serialize(parse(input));
    }
}
