/*
 * Checks that ErroneousAwareTabbedPane, with scrolling tabs, puts the red arrow icon only on the
 * tab whose page fails validation.
 */
package com.assaabloy.stg.commons.swing.common;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

class ErroneousAwareTabbedPaneTest {

    @Test
    void markerGoesOnTheTabOfTheInvalidPageWhenTheTabsScroll() {
        ErroneousAwareTabbedPane pane = new ErroneousAwareTabbedPane();
        // The scroll layout is set before any tab is added.
        pane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        pane.addTab("valid", new JPanel());
        pane.addTab("invalid", new InvalidPage());

        // The result is false because the second page fails, and the call also sets the tab icons
        // checked below.
        assertFalse(pane.validateValues(false));
        // A plain JPanel does not implement ErroneousAware, so its tab gets no icon.
        assertNull(pane.getIconAt(0));
        assertSame(ImageIconToolkit.RED_RIGHT_ARROW_ICON, pane.getIconAt(1));
    }

    /**
     * Always fails validation and ignores setErrorState, so only the pane's own tab marking is
     * tested.
     */
    private static final class InvalidPage extends JPanel implements ErroneousAware {

        @Override
        public boolean validateValues(boolean inSaveOperation) {
            return false;
        }

        @Override
        public void setErrorState(boolean errorState) {
        }
    }
}
