/*
 * Checks the translation properties four ways: the language files against the English file, the
 * English file against literal lookups in the Java sources of each sibling module, against the
 * literals returned by the device-error views, and against the toString texts of every enum in the
 * compiled classes. A last test calls the translator directly. Each of the first three collects
 * all faults in a sorted set and asserts once at the end, so one run lists every fault. Source and
 * resource paths are resolved against the working directory, while the bundle itself is read from
 * the class path.
 */
package com.assaabloy.stg.aperio.pap.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * The translation bundle that ResourceBundlePAP reads must hold every key the built code looks up literally,
 * and the mnemonic of every key whose mnemonic it asks for; each other language holds the same keys.
 */
class TranslationBundleTest {

    /**
     * Class-path name read by getResourceAsStream; the English file is this name plus .properties.
     */
    private static final String BASENAME = "/com/assaabloy/stg/aperio/pap/res/translation";
    /**
     * File-system folder holding the translation_*.properties files, relative to the working
     * directory rather than the class path.
     */
    private static final Path RESOURCES = Paths.get("003_pap", "src", "main", "resources",
            "com", "assaabloy", "stg", "aperio", "pap", "res");
    /**
     * Matches indexed placeholders such as {0} or {12}.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{\\d+\\}");
    /**
     * Group 1 is the method and group 2 the literal key; for example, TRANSLATOR.translate(
     * "wizard.title" gives translate and wizard.title. Whitespace may surround the dot and follow
     * the parenthesis, and a key held in a variable is not matched.
     */
    private static final Pattern LOOKUP = Pattern.compile(
            "(?:TRANSLATOR|Messages(?:\\.INSTANCE)?)\\s*\\.\\s*(translate|getMessage|getMnemonic)\\(\\s*\"([^\"]+)\"");

    private static final Path DEVICE_ERRORS = Paths.get("003_pap", "src", "main", "java",
            "com", "assaabloy", "stg", "aperio", "pap", "gui", "view", "installation", "deviceerror");
    /**
     * Every return of a string literal in those files counts as a device-error partial key.
     */
    private static final Pattern RETURNED_LITERAL = Pattern.compile("return\\s+\"([^\"]+)\"\\s*;");
    /**
     * Matches a braced name that starts with a letter and goes on with word characters, dots or
     * dashes, like the {no.such.key} the translator returns; {0} does not match because it starts
     * with a digit.
     */
    private static final Pattern MISSING_KEY_MARK = Pattern.compile("\\{[A-Za-z][\\w.\\-]*\\}");

    /**
     * Each language file beside the English one holds exactly its keys, each with the same placeholders, and the
     * English file holds every key that a built source root looks up literally.
     */
    @Test
    void languageFilesMatchTheEnglishFileThatHoldsEveryLiteralLookup() throws IOException {
        Properties bundle = loadBundle();
        Set<String> faults = new TreeSet<>();
        try (DirectoryStream<Path> languages = Files.newDirectoryStream(RESOURCES, "translation_*.properties")) {
            for (Path language : languages) {
                Properties texts = new Properties();
                try (InputStream in = Files.newInputStream(language)) {
                    texts.load(in);
                }
                // The union of both key sets, so a key found on only one side is reported just as
                // a key with different placeholders is.
                Set<String> keys = new TreeSet<>(bundle.stringPropertyNames());
                keys.addAll(texts.stringPropertyNames());
                for (String key : keys) {
                    if (!bundle.containsKey(key) || !texts.containsKey(key)
                            || !placeholders(bundle.getProperty(key)).equals(placeholders(texts.getProperty(key)))) {
                        faults.add(language.getFileName() + ": " + key);
                    }
                }
            }
        }
        // Every direct subfolder of the working directory that has a src/main/java tree is
        // scanned; the others are skipped.
        try (DirectoryStream<Path> parts = Files.newDirectoryStream(Paths.get("."))) {
            for (Path part : parts) {
                Path root = part.resolve(Paths.get("src", "main", "java"));
                if (!Files.isDirectory(root)) {
                    continue;
                }
                try (Stream<Path> files = Files.walk(root)) {
                    // Casting a method reference to Iterable lets the stream feed a for loop in
                    // which Files.readString may throw IOException, which a forEach lambda could
                    // not do.
                    for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                        Matcher m = LOOKUP.matcher(Files.readString(file, StandardCharsets.UTF_8));
                        while (m.find()) {
                            // getMnemonic needs the key plus ".mnemonic"; for example,
                            // getMnemonic("menu.file") needs menu.file.mnemonic.
                            String key = "getMnemonic".equals(m.group(1)) ? m.group(2) + ".mnemonic" : m.group(2);
                            // A literal ending in a dot is a prefix that the code completes at run time.
                            if (!key.endsWith(".") && !bundle.containsKey(key)) {
                                faults.add("missing: " + key + " (" + file.getFileName() + ")");
                            }
                        }
                    }
                }
            }
        }
        assertTrue(faults.isEmpty(), "keys missing or with other placeholders: " + faults);
    }

    /**
     * Collects the distinct placeholders of one text; a text without any gives an empty set.
     */
    private static Set<String> placeholders(String text) {
        Set<String> found = new TreeSet<>();
        Matcher m = PLACEHOLDER.matcher(text);
        while (m.find()) {
            found.add(m.group());
        }
        return found;
    }

    /** A device error shows "device.error." + its partial key as text, with ".headline" as its headline. */
    @Test
    void bundleHoldsTheTextAndHeadlineOfEveryDeviceError() throws IOException {
        Properties bundle = loadBundle();
        Set<String> missing = new TreeSet<>();
        try (Stream<Path> files = Files.walk(DEVICE_ERRORS)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                Matcher m = RETURNED_LITERAL.matcher(Files.readString(file, StandardCharsets.UTF_8));
                while (m.find()) {
                    // Each returned literal x needs two keys, device.error.x and
                    // device.error.x.headline.
                    for (String key : new String[] {"device.error." + m.group(1), "device.error." + m.group(1) + ".headline"}) {
                        if (!bundle.containsKey(key)) {
                            missing.add(key + " (" + file.getFileName() + ")");
                        }
                    }
                }
            }
        }
        assertTrue(missing.isEmpty(), "device error texts missing from the bundle: " + missing);
    }

    /**
     * The datagram enums translate their texts when they are first loaded, some from keys they put
     * together (for example "protocol.aperio" and "protocol"); none may come out as a missing-key mark.
     */
    @Test
    void everyEnumOfTheProgramTranslatesWithoutAMissingKey() throws Exception {
        // Reads compiled classes from disk, so the main code must be compiled before this test
        // runs.
        Path classes = Paths.get("target", "classes");
        Set<String> marked = new TreeSet<>();
        try (Stream<Path> files = Files.walk(classes.resolve("com/assaabloy/stg/aperio/pap"))) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                String name = classes.relativize(file).toString().replace(java.io.File.separatorChar, '.');
                Class<?> type;
                try {
                    // Not initialised here: only the enums are, by asking for their constants.
                    type = Class.forName(name.substring(0, name.length() - ".class".length()), false,
                            getClass().getClassLoader());
                } catch (Throwable notLoadableHere) {
                    continue;
                }
                if (type.isEnum()) {
                    // getEnumConstants initialises the enum, which runs the translations that
                    // happen at load.
                    for (Object constant : type.getEnumConstants()) {
                        String text;
                        try {
                            // A RuntimeException from toString skips only that constant, not the
                            // whole enum.
                            text = String.valueOf(constant);
                        } catch (RuntimeException noTextOnThisJava) {
                            continue;
                        }
                        Matcher m = MISSING_KEY_MARK.matcher(text);
                        // Only the first mark in each text is recorded, with the enum's simple
                        // name and the constant name.
                        if (m.find()) {
                            marked.add(type.getSimpleName() + "." + ((Enum<?>) constant).name() + " " + m.group());
                        }
                    }
                }
            }
        }
        assertTrue(marked.isEmpty(), "enum texts with a missing key: " + marked);
    }

    /**
     * Every test that needs the English file loads it afresh through this method.
     */
    private Properties loadBundle() throws IOException {
        Properties bundle = new Properties();
        try (InputStream in = getClass().getResourceAsStream(BASENAME + ".properties")) {
            // Fails with a clear message instead of a NullPointerException in load when the file
            // is not on the class path.
            assertNotNull(in, "translation bundle missing");
            bundle.load(in);
        }
        return bundle;
    }

    @Test
    void translatorFillsPlaceholdersAndMarksAMissingKey() {
        // The English text for wizard.title is expected to hold one placeholder, filled here with
        // "Lock 1".
        assertEquals("Configure Lock 1", ResourceBundlePAP.TRANSLATOR.translate("wizard.title", "Lock 1"));
        // A missing key yields the key in braces, the form that MISSING_KEY_MARK looks for.
        assertEquals("{no.such.key}", ResourceBundlePAP.TRANSLATOR.translate("no.such.key"));
        assertEquals('F', ResourceBundlePAP.TRANSLATOR.getMnemonic("menu.file"));
    }
}
