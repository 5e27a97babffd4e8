/*
 * Scroll pane used across the application. It reports zero preferred and minimum sizes, so it
 * takes whatever room the surrounding layout gives it instead of asking to be sized to its
 * content. It also scrolls 15 pixels per unit step and shows a white viewport background. The
 * overridden setters and getters only delegate to super. Declaring them final means no subclass
 * can override methods that this constructor calls.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.panels;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/** JScrollPane used in Aperio PAP. */
public class PapScrollPane extends JScrollPane {

    public static final Dimension DIMENSION_IN_ZERO_SIZE = new Dimension(0, 0);

    public PapScrollPane(final Component view) {
        super(view);

        // Super is called directly, so the zero sizes are set without going through overridable
        // code.
        super.setPreferredSize(DIMENSION_IN_ZERO_SIZE);
        super.setMinimumSize(DIMENSION_IN_ZERO_SIZE);

        getVerticalScrollBar().setUnitIncrement(15);
        getViewport().setBackground(Color.WHITE);
        setAutoscrolls(true);
    }

    @Override
    public final void setPreferredSize(final Dimension preferredSize) {
        super.setPreferredSize(preferredSize);
    }

    @Override
    public final void setMinimumSize(final Dimension minimumSize) {
        super.setMinimumSize(minimumSize);
    }

    @Override
    public final JScrollBar getVerticalScrollBar() {
        return super.getVerticalScrollBar();
    }

    @Override
    public final JViewport getViewport() {
        return super.getViewport();
    }

    @Override
    public final void setAutoscrolls(final boolean autoscrolls) {
        super.setAutoscrolls(autoscrolls);
    }
}
