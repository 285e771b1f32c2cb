// Stand-in for Minecraft 1.12.2's I18n: translations from the loaded mods' lang files.
package net.minecraft.client.resources;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class I18n {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    /** Loads assets/<ns>/lang/en_us.lang for each namespace, then the chosen language over it. */
    public static void load(Iterable<String> namespaces, String language) {
        TRANSLATIONS.clear();
        for (String code : new String[]{"en_us", language}) {
            for (String ns : namespaces) {
                try (InputStream in = I18n.class.getClassLoader().getResourceAsStream("assets/" + ns + "/lang/" + code + ".lang")) {
                    if (in == null) continue;
                    BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    for (String line; (line = r.readLine()) != null; ) {
                        int eq = line.indexOf('=');
                        // Values are stored exactly as written, unlike Minecraft, which rewrites
                        // %d and %f placeholders to %s while loading a language.
                        if (!line.startsWith("#") && eq > 0) TRANSLATIONS.put(line.substring(0, eq), line.substring(eq + 1));
                    }
                } catch (Exception e) {
                    System.err.println("[I18n] cannot read " + ns + " " + code + ": " + e);
                }
            }
        }
    }

    public static String func_135052_a(String key, Object... args) {
        String text = TRANSLATIONS.get(key);
        if (text == null) return key;
        try {
            return String.format(text, args);
        } catch (Exception e) {
            return "Format error: " + text;
        }
    }
}
