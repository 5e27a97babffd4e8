/*
 * Base class for the pairing wizard pages. It fixes a 370x370 preferred size, shares one title key
 * and owns one lazily built button. Each subclass supplies that button's text key, and the same
 * button serves as the dialog's default button.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.pairing;

import com.assaabloy.stg.aperio.pap.gui.util.DialogPanel;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;

import java.awt.Dimension;

import javax.swing.JButton;

/**
 * Common functionality for the pairing wizard panels.
 */
public abstract class PairingPanel extends DialogPanel {

    protected static final Dimension WINDOW_SIZE = new Dimension(370, 370);
    private JButton button;

    protected PairingPanel() {
        // setPreferredSize is final, so this constructor call cannot reach an override in a
        // subclass.
        setPreferredSize(WINDOW_SIZE);
    }

    public JButton getButton() {
        if (button == null) {
            // Calls the subclass's getButtonText the first time the button is needed.
            button = new PapButton(getButtonText());
            button.setName("DoneButton");
        }
        return button;
    }

    protected abstract String getButtonText();

    /**
     * {@inheritDoc}
     */
    @Override
    public JButton getDefaultButton() {
        return getButton();
    }

    @Override
    public String getTitleTranslationKey() {
        return "button.text.comhub.popupmenu.pairLock";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setPreferredSize(Dimension preferredSize) {
        super.setPreferredSize(preferredSize);
    }
}
