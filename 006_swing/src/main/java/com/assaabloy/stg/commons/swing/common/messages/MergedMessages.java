package com.assaabloy.stg.commons.swing.common.messages;

import java.awt.ComponentOrientation;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Texts looked up by key in several resource bundles merged into one: the first bundle holding a
 * key gives its text. A bundle that cannot be found is left out with a warning.
 */
public class MergedMessages {
    private static final Log LOGGER = LogFactory.getLog(MergedMessages.class.getName());

    private final Locale locale;
    /**
     * Kept in the order the base names were given; that order decides which bundle wins for a key.
     */
    private final List<ResourceBundle> bundles = new ArrayList<ResourceBundle>();

    protected MergedMessages(Locale locale, String... baseNames) {
        this.locale = locale;
        for (String baseName : baseNames) {
            try {
                // containsKey also searches the parent bundles, so an earlier base name wins even
                // over a more specific locale file of a later one.
                bundles.add(ResourceBundle.getBundle(baseName, locale));
            } catch (MissingResourceException e) {
                // Only this bundle is dropped; the others still load, and lookups go on without
                // it.
                LOGGER.warn("Resource bundle " + baseName + " not found");
            }
        }
    }

    /**
     * Null when no bundle holds the key.
     */
    private String getString(String key) {
        for (ResourceBundle bundle : bundles) {
            // Testing with containsKey, rather than catching MissingResourceException, lets the
            // search go on to the next bundle.
            if (bundle.containsKey(key)) {
                return bundle.getString(key);
            }
        }
        return null;
    }

    /**
     * Null when no bundle holds the key.
     */
    public MessageFormat getMessageFormat(String key) {
        String pattern = getString(key);
        // An unmatched brace in the text throws IllegalArgumentException here. A single quote
        // starts quoting, so an apostrophe is written as ''.
        return pattern == null ? null : new MessageFormat(pattern, locale);
    }

    /**
     * The text of the key with the arguments filled in; a missing key gives the key itself.
     */
    public String format(String key, Object... arguments) {
        MessageFormat messageFormat = getMessageFormat(key);
        if (messageFormat == null) {
            LOGGER.warn("Missing text for key " + key);
            return key;
        }
        return messageFormat.format(arguments);
    }

    /**
     * A string that is a key gives its text, any other string is returned as it is.
     */
    public String formatPossiblyLocalisedString(String s) {
        // Formats with no arguments, so a placeholder such as {0} stays in the text as it is.
        return getString(s) == null ? s : format(s);
    }

    /**
     * The text is a key stroke as KeyStroke.getKeyStroke reads it, e.g. "control S"; null when
     * missing or not readable.
     */
    public KeyStroke getKeyStroke(String key) {
        String text = getString(key);
        // KeyStroke.getKeyStroke returns null for text it cannot parse.
        return text == null ? null : KeyStroke.getKeyStroke(text);
    }

    /**
     * The text is the path of an image resource, relative to the given class; null when the key or
     * the image is missing.
     */
    public ImageIcon getImageIcon(Class clazz, String key) {
        String path = getString(key);
        if (path == null) {
            return null;
        }
        // A path without a leading slash is resolved relative to the package of clazz.
        URL resource = clazz.getResource(path);
        if (resource == null) {
            LOGGER.warn("Image " + path + " for key " + key + " not found");
            return null;
        }
        return new ImageIcon(resource);
    }

    /**
     * Right to left for languages written that way.
     */
    public ComponentOrientation getOrientation() {
        return ComponentOrientation.getOrientation(locale);
    }
}
