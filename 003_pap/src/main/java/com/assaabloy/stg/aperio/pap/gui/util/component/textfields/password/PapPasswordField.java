package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.password;

import java.awt.event.KeyListener;

import javax.swing.JPasswordField;

/**
 * A secure text field (hidden field) for entering a password.
 * <p/>
 * Never call '{@link JPasswordField#addKeyListener(java.awt.event.KeyListener)}' or '{@link JPasswordField#setName(String)}' directly, use the constructor instead.
 */
public class PapPasswordField extends JPasswordField {

    private static final int COLUMNS = 25;

    /**
     * @param keyListener The {@link KeyListener} to use. This can be null.
     */
    public PapPasswordField(final KeyListener keyListener) {
        this(keyListener, "PasswordField");
    }

    /**
     * @param keyListener The {@link KeyListener} to use. This can be null.
     * @param name The name of the component. This can be null.
     */
    public PapPasswordField(final KeyListener keyListener, final String name) {
        // Adding a null listener is accepted and has no effect, which is why callers may pass null
        // here.
        addKeyListener(keyListener);
        setName(name);
        // Width is set in columns, so the preferred size follows the font; 25 columns is a size
        // hint only and does not limit input length.
        setColumns(COLUMNS);
    }

    /**
     * Only the length of the returned char array is checked, so a password of spaces still counts
     * as entered.
     */
    public boolean isPasswordEntered() {
        return getPassword().length > 0;
    }

    public void reset() {
        setText("");
    }

    /**
     * Made final so that a listener registered from this constructor cannot be redirected or
     * dropped by a subclass override.
     */
    @Override
    public final synchronized void addKeyListener(final KeyListener l) {
        //do not allow anyone to override this method
        super.addKeyListener(l);
    }

    /**
     * Final for the same reason: the constructor calls it, and an override would run before the
     * subclass has been initialised.
     */
    @Override
    public final void setName(final String name) {
        super.setName(name);
    }

    @Override
    public final void setColumns(final int columns) {
        super.setColumns(columns);
    }
}
