/*
 * Builds a small icon button that opens help for a parent component. Construction registers the
 * parent with PAPHelp under the given key, and a click asks PAPHelp to show help for that parent.
 * The tooltip adds the F1 key name to the translated help text.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.buttons;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.app.PAPHelp;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.image.Images;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

/**
 * A button with a help icon
 */
public class HelpButton extends JButton {

    /**
     * Computed once when the class loads, so every button shares the text translated at that time,
     * e.g. "Help (F1)" when the translation is "Help".
     */
    private static final String TOOLTIP = ResourceBundlePAP.TRANSLATOR.translate("button.text.help.tooltip")
            + " (" + KeyEvent.getKeyText(KeyEvent.VK_F1) + ")";

    public HelpButton(Component parent, HelpIDKey helpIDKey) {
        super(Images.HELP_ICON.getSmallImage());
        setName("HelpButton");
        setToolTipText(TOOLTIP);

        setSize();
        PAPHelp.INSTANCE.registerHelpID(parent, helpIDKey);
        addActionListener(e -> PAPHelp.INSTANCE.show(parent));
    }

    private void setSize() {
        // Takes the icon button's preferred height, e.g. 24, and sets 23 wide by 22 high, giving a
        // nearly square button just under its default height.
        int size = (int) getPreferredSize().getHeight();
        setPreferredSize(new Dimension(size - 1, size - 2));
    }

    /**
     * Final because the constructor calls these methods, and a subclass override would run before
     * that subclass is initialised.
     */
    @Override
    public final void setName(String name) {
        super.setName(name);
    }

    @Override
    public final void setToolTipText(String text) {
        super.setToolTipText(text);
    }

    @Override
    public final void addActionListener(ActionListener l) {
        super.addActionListener(l);
    }

}
