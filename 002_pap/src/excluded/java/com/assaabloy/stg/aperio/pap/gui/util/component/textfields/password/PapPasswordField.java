/*
 * A Swing password field that takes a key listener and a component name at construction, is fixed
 * at 25 columns, and can report whether anything has been typed or clear its content.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.password;

import java.awt.event.KeyListener;

import javax.swing.JPasswordField;

public class PapPasswordField extends JPasswordField {

    private static final int COLUMNS = 25;

    public PapPasswordField(KeyListener keyListener) {
        this(keyListener, "PasswordField");
    }

    public PapPasswordField(KeyListener keyListener, String standardName) {
        addKeyListener(keyListener);
        setName(standardName);
        setColumns(COLUMNS);
    }

    /**
     * getPassword returns a new char array of the current content, so an empty field gives length
     * zero and false.
     */
    public boolean hasPassword() {
        final char[] chars = getPassword();
        return chars.length > 0;
    }

    public void clear() {
        setText("");
    }

    /**
     * These overrides are final because the constructor calls them, so no subclass version can run
     * before that subclass is initialised.
     */
    @Override
    public final synchronized void addKeyListener(KeyListener l) {
        super.addKeyListener(l);
    }

    @Override
    public final void setName(final String name) {
        super.setName(name);
    }

    @Override
    public final void setColumns(final int columns) {
        super.setColumns(columns);
    }
}
