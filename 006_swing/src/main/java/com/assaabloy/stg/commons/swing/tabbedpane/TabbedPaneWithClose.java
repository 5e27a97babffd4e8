/*
 * Tabbed pane that gives each added XPanel a custom tab component. The component holds a label
 * with the panel's title and a 16x16 scaled icon, and a cross label that fires the panel's
 * before-closing and closing events when the mouse is released over it. A change listener on the
 * selection model recolors the titles: every tab component is first marked unselected, then the
 * selected one is marked selected. Font and colors come from UIManager keys, read once for each
 * tab component; a missing key leaves the label's default.
 */
package com.assaabloy.stg.commons.swing.tabbedpane;

import com.assaabloy.stg.commons.swing.common.ImageIconToolkit;
import com.assaabloy.stg.commons.swing.xpanel.ClosePanelVetoException;
import com.assaabloy.stg.commons.swing.xpanel.XPanel;
import com.assaabloy.stg.commons.swing.xpanel.XPanelEvent;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tabbed pane that gives each added XPanel a tab component with its title,
 * icon and a close button.
 * 
 **/

@SuppressWarnings("serial")
public class TabbedPaneWithClose extends JTabbedPane
{
  public static final String FONT_UI_MANAGER_KEY = "TabbedPaneWithClose.font";
  public static final String FOREGROUND_SELECTED_UI_MANAGER_KEY = "TabbedPaneWithClose.foreground.selected";
  public static final String FOREGROUND_UI_MANAGER  ="TabbedPaneWithClose.foreground";
  
	public TabbedPaneWithClose()
	{
		super();
    addTabSelectionColorChangeListener();
	}

	@Override
	public Component add(Component component)
	{
		super.add(component);
		if (component instanceof XPanel)
		{
		  addTitleWithIconAndCloseButtonForPanel((XPanel) component);
		}
		return component;
	}

	private void addTitleWithIconAndCloseButtonForPanel(XPanel xPanel)
  {
    // super.add appends the component, so the new tab is the last one and getTabCount() - 1 is its
    // index.
    setTabComponentAt(getTabCount() - 1, new ClosableTabComponentForPanel(xPanel));
  }

  private static class ClosableTabComponentForPanel extends JPanel
	{
	  public static final int TAB_ICON_SIZE = 16;
	  private final JLabel titleWithIcon;
    private final Font customFont;
    private final Color customSelectedForegroundColor;
    private final Color customForegroundColor;
	  
	  public ClosableTabComponentForPanel(XPanel xPanel)
	  {
	    super(new FlowLayout(FlowLayout.LEFT, 0, 5));
	    
      // These values are read when the tab component is built, so UIManager entries changed later
      // do not affect existing tabs. The casts throw ClassCastException if a key holds a value of
      // another type.
      this.customFont = (Font) UIManager.get(FONT_UI_MANAGER_KEY);
      this.customSelectedForegroundColor = (Color) UIManager.get(FOREGROUND_SELECTED_UI_MANAGER_KEY);
      this.customForegroundColor = (Color) UIManager.get(FOREGROUND_UI_MANAGER);
	    
	    titleWithIcon = createTitleWithScaledIcon(xPanel);
	    add(titleWithIcon);
	    add(createCloseIconLabel(xPanel));
	  }

	  private JLabel createTitleWithScaledIcon(XPanel xPanel)
    {
      JLabel titleWithIcon = new JLabel(xPanel.getTitle());
      if (customFont != null)
      {
        titleWithIcon.setFont(customFont);
      }
      ImageIcon icon = (ImageIcon) xPanel.getIcon();
      if (icon != null)
      {
        // The scaled image is set into the ImageIcon object that getIcon returned, not into a
        // copy. The cast requires the panel's icon to be an ImageIcon.
        icon.setImage(icon.getImage().getScaledInstance(TAB_ICON_SIZE, TAB_ICON_SIZE, Image.SCALE_SMOOTH));
        titleWithIcon.setIcon(icon);
      }
      return titleWithIcon;
    }

    private JLabel createCloseIconLabel(final XPanel xPanel)
    {
      JLabel closeIconButton = new JLabel(ImageIconToolkit.GRAY_CROSS);
      closeIconButton.addMouseListener(new MouseAdapter()
      {
        @Override
        public void mouseReleased(MouseEvent e)
        {
          // A release of any mouse button over the cross starts closing.
          closeTab();
        }

        private void closeTab()
        {
          try
          {
            XPanelEvent xPanelEvent = new XPanelEvent(xPanel);
            // Both events are fired with the same event object. A ClosePanelVetoException from
            // either one skips the rest and leaves the tab open. This code does not remove the tab
            // itself.
            xPanel.firePanelBeforeClosingEvent(xPanelEvent);
            xPanel.firePanelClosingEvent(xPanelEvent);
          }
          catch (ClosePanelVetoException ex)
          {
            // Closing was vetoed; keep the tab open
          }
        }
      });
      return closeIconButton;
    }
	  
	  /**
	   * A color is applied only when its key is configured. Otherwise the label keeps its last
	   * foreground. For example, if only the selected color is set, a tab keeps that color after
	   * it is deselected.
	   */
	  public void setSelected(boolean selected)
	  {
	    if (customSelectedForegroundColor != null) {
	      if (selected) {
	        this.titleWithIcon.setForeground(customSelectedForegroundColor);
	      }
	    }
      if (customForegroundColor != null) {
        if (!selected) {
          this.titleWithIcon.setForeground(customForegroundColor);
        }
      }
	  }
	  
	}
	
	private void addTabSelectionColorChangeListener()
	{
		getModel().addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e)
			{
				// Clearing every tab first and then marking the current one means only the
				// selected tab's title gets the selected color after each change.
				markAllTabComponentsAsUnselected();
				markSelectedTabComponentAsSelected();
			}
		});
	}

	private void markSelectedTabComponentAsSelected()
	{
		int selectedIndex = getSelectedIndex();
		if (selectedIndex >= 0)
		{
			// The cast assumes every tab component is a ClosableTabComponentForPanel. Tabs without
			// a custom component return null and are skipped.
			ClosableTabComponentForPanel selectedClosableTabComponent = (ClosableTabComponentForPanel) getTabComponentAt(selectedIndex);
			if (selectedClosableTabComponent != null)
			{
				selectedClosableTabComponent.setSelected(true);
			}
		}
	}

	private void markAllTabComponentsAsUnselected()
	{
		int tabCount = getTabCount();
		for (int i = 0; i < tabCount; i++)
		{
			ClosableTabComponentForPanel closableTabComponent = (ClosableTabComponentForPanel) getTabComponentAt(i);
			if (closableTabComponent != null)
			{
				closableTabComponent.setSelected(false);
			}
		}
	}
}
