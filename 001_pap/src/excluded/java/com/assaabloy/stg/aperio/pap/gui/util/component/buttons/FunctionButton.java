/*
 * Builds an icon button that registers a help topic for a given component and opens that
 * component's help when clicked. The tooltip combines a translated string with the F1 key name and
 * is computed once for the class.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.buttons;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.PAPHelp;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.icon.Icons;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

/**
 * Small button that registers a help topic for a component and shows the help for it when pressed.
 */
public class FunctionButton extends JButton {

    private static final String TOOLTIP = ResourceBundlePAP.TRANSLATOR.translate("button.text.help.tooltip") + " (" + KeyEvent.getKeyText(KeyEvent.VK_F1) + ")";
    public static final int DEFAULT_MODIFIERS = 2;

    public FunctionButton(Component component, HelpIDKey topic) {
        super(Icons.HELP_ICON.getIcon());
        setName("HelpButton");
        setToolTipText(TOOLTIP);
        fitToSquareSize();
        PAPHelp.INSTANCE.registerHelpID(component, topic);
        addActionListener(e -> PAPHelp.INSTANCE.show(component));
    }

    private void fitToSquareSize() {
        // Both sides come from the icon button's preferred height, so a height of 26 gives a
        // preferred size of 25 wide by 24 high.
        var buttonSize = (int)getPreferredSize().getHeight();
        setPreferredSize(new Dimension(buttonSize-1, buttonSize-2));
    }

    /**
     * These overrides are final because the constructor calls them, and a subclass override would
     * otherwise run before the subclass is initialised.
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
    public final void addActionListener(ActionListener actionListener) {
        super.addActionListener(actionListener);
    }
}
