/*
 * Reads a key=value text file once, at construction, into an in-memory map and answers lookups
 * with a fallback supplied by the caller. A missing file yields an empty map, so every lookup
 * returns its fallback. Other read errors are rethrown through ErrorFactory.
 */
package com.assaabloy.stg.aperio.pap.common;

import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class PropertiesFile {

    private final Map<String, String> entries;

    public PropertiesFile(String path) {
        Iterable<String> buffer = readLines(path);
        entries = parseEntries(buffer);
    }

    private static Iterable<String> readLines(String path) {
        Collection<String> buffer = new ArrayList<>();
        // FileReader resolves the path against the working directory and decodes with the platform
        // default charset.
        try (BufferedReader br = new BufferedReader(new FileReader(path))) {
            while (br.ready()) {
                buffer.add(br.readLine());
            }
        } catch (FileNotFoundException e) {
            // do nothing, it's fine
        } catch (IOException e) {
            throw ErrorFactory.create("Unable to read " + path, e);
        }
        return buffer;
    }

    /**
     * Lines are trimmed, and blank lines and "#" lines are skipped. A limit of -1 keeps empty
     * pieces, so "key=" gives an empty value. "a=b=c" gives three tokens and fails validation with
     * IllegalArgumentException. A later duplicate key replaces the earlier one.
     */
    static Map<String, String> parseEntries(Iterable<String> buffer) {
        Map<String, String> entries = new HashMap<>();
        for (String entry : buffer) {
            String line = entry.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] tokens = line.split("=", -1);
            Validate.isTrue(tokens.length == 2, "Missing equal sign " + entry);
            entries.put(tokens[0].trim(), tokens[1].trim());
        }
        return entries;
    }

    public String getValue(String name, String defv) {
        // containsKey tells a key with an empty value apart from an absent key: "key=" returns ""
        // rather than the fallback.
        if (entries.containsKey(name)) {
            return entries.get(name);
        } else {
            return defv;
        }
    }
}
