/*
 * A Swing action whose name, tooltip, mnemonic, accelerator and small icon all come from
 * MergedMessages, using the action's key plus fixed suffixes. For example, key "file.open" also
 * reads "file.open.description", "file.open.mnemonic", "file.open.accelerator" and
 * "file.open.icon". The values are loaded once in the constructor. Equality, hashing and toString
 * depend on the key alone.
 */
package com.assaabloy.stg.commons.swing;

import com.assaabloy.stg.commons.swing.common.messages.MergedMessages;

import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class LocalisedAction extends AbstractAction {
    protected static final Log LOGGER = LogFactory.getLog(LocalisedAction.class.getName());

    protected MergedMessages msg;
    private String key;

    private static final String DESCRIPTION_SUFFIX = ".description";
    private static final String MNEMONIC_SUFFIX = ".mnemonic";
    private static final String ACCELERATOR_SUFFIX = ".accelerator";
    private static final String ICON_SUFFIX = ".icon";

    public LocalisedAction(MergedMessages msg, String key) {
        LOGGER.debug("Action for " + key + " created");
        this.msg = msg;
        this.key = key;
        loadActionProperties();
    }

    //with actionCommand
    public LocalisedAction(MergedMessages msg, String key, String command) {
        this(msg, key);
        // A null command leaves ACTION_COMMAND_KEY unset, so the action behaves like the
        // two-argument constructor.
        if (command != null) {
            putValue(Action.ACTION_COMMAND_KEY, command);
        }
    }

    public String getKey() {
        return key;
    }

    /**
     * NAME is always set from the bare key. The other properties are set only when their lookup
     * returns non-null, so missing entries simply leave them absent.
     */
    private void loadActionProperties() {
        String name = msg.format(key);
        putValue(Action.NAME, name);

        MessageFormat messageFormat = msg.getMessageFormat(key + DESCRIPTION_SUFFIX);
        if (messageFormat != null) {
            putValue(Action.SHORT_DESCRIPTION, messageFormat.format(new Object[0]));
        }
        KeyStroke mnemonic = msg.getKeyStroke(key + MNEMONIC_SUFFIX);
        if (mnemonic != null) {
            // Only the key code of the mnemonic keystroke is stored, since MNEMONIC_KEY holds an
            // Integer, not a KeyStroke.
            putValue(Action.MNEMONIC_KEY, new Integer(mnemonic.getKeyCode()));
        }
        KeyStroke accelerator = msg.getKeyStroke(key + ACCELERATOR_SUFFIX);
        if (accelerator != null) {
            putValue(Action.ACCELERATOR_KEY, accelerator);
        }
        // getClass() passes the concrete subclass rather than LocalisedAction.
        ImageIcon icon = msg.getImageIcon(getClass(), key + ICON_SUFFIX);
        if (icon != null) {
            putValue(Action.SMALL_ICON, icon);
        }
    }

    public boolean equals(Object o) { 
        if (this == o) return true;
        // Because this uses instanceof, actions of different subclasses that share a key are
        // equal. A null key makes equals and hashCode throw.
        if (!(o instanceof LocalisedAction)) return false;
        LocalisedAction localisedAction = (LocalisedAction)o; 
        return key.equals(localisedAction.key);
    }
    
    public int hashCode() {
        return key.hashCode();
    }

    public String toString() {
        return key;
    }
}
