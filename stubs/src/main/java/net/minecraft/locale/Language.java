// Stand-in for Minecraft 1.20.1 (net.minecraft.locale.Language): en_us texts from every assets/<ns>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;

public class Language {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private static Map<String, String> texts;

    private static synchronized Map<String, String> texts() {
        if (texts == null) {
            texts = new HashMap<>();
            try {
                Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
                while (roots.hasMoreElements()) {
                    URL root = roots.nextElement();
                    // Only assets folders on the file system are read, so lang files packed inside
                    // a jar are skipped, unlike the game.
                    if (!root.getProtocol().equals("file")) continue;
                    File[] namespaces = new File(root.toURI()).listFiles();
                    for (File ns : namespaces == null ? new File[0] : namespaces) {
                        File lang = new File(ns, "lang/en_us.json");
                        if (!lang.isFile()) continue;
                        try (Reader reader = Files.newBufferedReader(lang.toPath(), StandardCharsets.UTF_8)) {
                            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                                texts.put(e.getKey(), e.getValue().getAsString());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Could not read the lang files", e);
            }
        }
        return texts;
    }

    /** The text of the key with %s and %n$s filled from the arguments; the key itself when no lang file has it. */
    public static String format(String key, Object... args) {
        String pattern = texts().get(key);
        if (pattern == null) return key;
        Matcher m = FORMAT.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String replacement;
            if (m.group(2).equals("%")) {
                replacement = "%";
            } else {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // An argument index past the end gives an empty string here; the game's translated
                // component throws a format error on it instead.
                Object arg = index < args.length ? args[index] : "";
                replacement = arg instanceof Component c ? c.getString() : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(out);
        return out.toString();
    }
}
