/*
 * Adapts a JTabbedPane to the frame-manager handler role: each panel passed to createFrame becomes
 * an XTabAdapter that shares this handler's tab pane and tab stack. A change listener registered
 * in the constructor reports selection changes to the FrameManager. It unwraps
 * ModalDialogWrapperPanel tabs to the panel they hold and skips the notice when the same panel is
 * still selected. The focus owner, the active frame and closing all work from the pane's currently
 * selected component.
 */
package com.assaabloy.stg.commons.swing;

import com.assaabloy.stg.commons.swing.xpanel.XHolder;
import com.assaabloy.stg.commons.swing.xpanel.XPanel;
import com.assaabloy.stg.commons.swing.xpanel.XPanelEvent;
import com.assaabloy.stg.commons.swing.xpanel.XTabAdapter;

import java.awt.Component;
import java.awt.Image;
import java.util.LinkedList;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabbedPaneHandler implements FrameManagerHandler {
    private FrameManager frameManager;
    private JTabbedPane tabbedPane;
	/**
	 * Panel last reported to the FrameManager, compared by reference in tabChanged, so a change
	 * event that leaves the same panel selected sends no second notice.
	 */
	private XPanel lastSelected;
	/**
	 * One list handed to every XTabAdapter created here, so all tabs of this pane share it.
	 */
	private LinkedList tabStack;

    public TabbedPaneHandler(FrameManager frameManager, JTabbedPane tabbedPane) {
        this.frameManager = frameManager;
        this.tabbedPane = tabbedPane;
	    this.tabStack = new LinkedList();

	    tabbedPane.addChangeListener(new ChangeListener() {
		    public void stateChanged(ChangeEvent e) {
			    tabChanged();
		    }
	    });
    }

	private void tabChanged() {
		Component component = tabbedPane.getSelectedComponent();
		XPanel frame;

		if (component instanceof ModalDialogWrapperPanel) {
			frame = (XPanel)((ModalDialogWrapperPanel)component).getPanel();
		} else {
			frame = (XPanel)component;
		}

		// With no tab selected the frame is null, so moving from a panel to an empty pane reports
		// null once.
		if (lastSelected != frame) {
			frameManager.notifyListenersPanelSelected(frame);
			lastSelected = frame;
		}
	}

	public XHolder createFrame(XPanel windowPanel, XPanel panel, boolean savePosition) {
		// Every adapter receives the same pane and stack, so tabs created through it live side by
		// side in this one pane.
		return new XTabAdapter(windowPanel, panel, tabbedPane, tabStack);
    }

    public Component getFocusOwner() {
        return tabbedPane.getSelectedComponent();
    }

    public Component[] getComponents() {
        return tabbedPane.getComponents();
    }

    /**
     * A ModalDialogWrapperPanel tab is unwrapped to its panel, as in tabChanged.
     */
    public XPanel getActiveFrame() {
        Component component = tabbedPane.getSelectedComponent();
        if (component instanceof ModalDialogWrapperPanel) {
            return (XPanel)((ModalDialogWrapperPanel)component).getPanel();
        }
        return (XPanel) component;
    }

	public void setIconImage(Image img) {
	}

	public void closeSelectedFrame() {
		XPanel panel = getActiveFrame();
		// The closing event is fired before dispose, so listeners get the panel before it is torn
		// down.
		panel.firePanelClosingEvent(new XPanelEvent(panel));
		panel.dispose();
	}
}
