// Stand-in for Bukkit's ChatColor: the colours the plug-in names and the '&' translation.
package org.bukkit;

public enum ChatColor {
    GREEN('a'),
    RED('c');

    public static final char COLOR_CHAR = '\u00a7';

    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return new String(new char[] {COLOR_CHAR, code});
    }

    /** Turns altColorChar followed by a colour or format code into the section sign and that code (lower case). */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }
}
