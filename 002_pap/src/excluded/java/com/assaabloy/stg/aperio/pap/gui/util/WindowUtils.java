/*
 * Static helpers for sizing, placing and showing Swing windows. Sizing and centering use the
 * default screen's width and height, which are read once when the class loads. createDialog builds
 * every modal dialog from a DialogContent, taking its title, Escape binding and default button
 * from it. The two showModal variants differ only in how the dialog handles being closed.
 * sizeAndPlace picks a size and then uses the same centering arithmetic as center, shifted left
 * and down. The rest query all screens or read ItemEvent state changes.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.icons.FwIcons;
import com.assaabloy.stg.aperio.pap.gui.util.component.EscapeKeyBinder;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public final class WindowUtils {

    private WindowUtils() {}

    /**
     * Assumed height of a title bar; centerWithOffset adds it to the window height so that the
     * window and its bar are centered vertically together.
     */
    private static final int titleBarHeight = 37;
    /**
     * Screens narrower than this get a size proportional to the screen in sizeAndPlace instead of
     * the fixed default size.
     */
    private static final int referenceWidth = 1366;
    private static final double smallWidthRatio  = 0.60;
    private static final double smallHeightRatio = 0.80;
    private static final Dimension defaultWindowSize = new Dimension(900, 700);
    private static final int windowOffset = 50;
    /**
     * Captured once at class load, so a later resolution change or another monitor is not
     * reflected in centering or sizing.
     */
    private static final GraphicsDevice screenDevice = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
    private static final int screenWidth = screenDevice.getDisplayMode().getWidth();
    private static final int screenHeight = screenDevice.getDisplayMode().getHeight();
    
    /**
     * A modal setVisible blocks the calling thread until the dialog is closed.
     */
    static void showModal(final DialogContent content, final Window parent) {
    	final JDialog dialog = createDialog(content,parent);
    	dialog.setModal(true);
    	dialog.setVisible(true);
    }

    static void showModal(final DialogContent content, final Window parent, final WindowListener... listeners) {
    	final JDialog dialog = createDialog(content,parent);
    	// With DO_NOTHING_ON_CLOSE the close button does nothing by itself; the passed listeners
    	// must handle windowClosing and dispose or hide the dialog. Listeners are added before
    	// setVisible because a modal setVisible blocks.
    	dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    	for (final WindowListener listener : listeners) {
    		dialog.addWindowListener(listener);
    	}
        dialog.setModal(true);
    	dialog.setVisible(true);
    }

    /**
     * Non-modal, undecorated popup that disposes itself when it loses focus, on any mouse press
     * inside it, or on any key press while it has focus.
     */
    static void showPopup(JPanel panel, Window parent) {
        JDialog dialog = new JDialog(parent);

        dialog.addFocusListener(new FocusAdapter() { @Override public void focusLost(FocusEvent e) {
            disposeDialog(dialog); }
        });

        dialog.addMouseListener(new MouseAdapter() { @Override public void mousePressed(MouseEvent e) {
            disposeDialog(dialog); }
        });

        dialog.addKeyListener(new KeyAdapter() { @Override public void keyPressed(KeyEvent e) {
            disposeDialog(dialog); }
        });

        dialog.add(panel);
        dialog.setUndecorated(true);
        dialog.pack();

        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
    }

    private static void disposeDialog(Dialog dialog) {
        dialog.dispose();
    }

    /**
     * content must be a Component because it is cast and added directly. pack runs before
     * setLocationRelativeTo, so centering uses the final size. Escape closes the dialog only when
     * content.canClose() is true.
     */
    private static JDialog createDialog(final DialogContent content, final Window parent) {
    	final JDialog dialog = new JDialog(parent);
    	dialog.setTitle(Messages.LocaleHolder.format(content.getTitle()));
    	dialog.add((Component)content);
        dialog.pack();
    	dialog.setLocationRelativeTo(parent);
    	if (content.canClose()) {
    		EscapeKeyBinder.bindEscape(dialog);
    	}
        dialog.setIconImages(FwIcons.getIcons());
        dialog.getRootPane().setDefaultButton(content.getDefaultButton());
    	return dialog;
    }

    public static void center(final Component window) {
    	centerWithOffset(window, 0, 0);
    }

    private static void centerWithOffset(final Component window, int xOffset, int yOffset) {
    	final int width = window.getSize().width;
        final int height = window.getSize().height;
    	// Example: a 1920x1080 screen and a 900x700 window with no offset give x = (1920-900)/2 =
    	// 510 and y = (1080-(700+37))/2 = 171, because integer division drops the half.
    	final int x = (screenWidth-width)/2+xOffset;
        final int y = (screenHeight-(height+titleBarHeight))/2+yOffset;
        window.setLocation(x, y);
    }

    public static void setScreenSize(Component component) {
	    component.setSize(screenWidth, screenHeight);
    }

	public static void sizeAndPlace(final Window window) {
        // Example: a 1280x800 screen is below 1366 and gets 768x640. A 1920x1080 screen gets
        // 900x700, then x = 510-50 = 460 and y = 171+50 = 221.
        if (screenWidth < referenceWidth) {
            window.setSize((int)(screenWidth*smallWidthRatio), (int)(screenHeight*smallHeightRatio));
        }
        else {
            window.setSize(defaultWindowSize);
        }
        centerWithOffset(window, -windowOffset, windowOffset);
	}

    /**
     * Keeps the display mode with the smallest height across all screens. With no devices, the
     * start value Integer.MAX_VALUE is returned.
     */
    static double getSmallestScreenHeight() {
        final GraphicsDevice[] screenDevices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        final Dimension smallestScreenSize = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
        for (final GraphicsDevice device : screenDevices) {
            final DisplayMode displayMode = device.getDisplayMode();
            if (displayMode.getHeight()<smallestScreenSize.getHeight()) {
                smallestScreenSize.setSize(displayMode.getWidth(), displayMode.getHeight());
            }
        }
        return smallestScreenSize.getHeight();
    }

	/**
	 * True only for the SELECTED transition. An ItemEvent reports either SELECTED or DESELECTED,
	 * so exactly one of these two helpers holds.
	 */
	public static boolean isSelected(ItemEvent itemEvent) {
		return itemEvent.getStateChange() == ItemEvent.SELECTED;
	}

	public static boolean isDeselected(ItemEvent itemEvent) {
		return itemEvent.getStateChange() == ItemEvent.DESELECTED;
	}

}
