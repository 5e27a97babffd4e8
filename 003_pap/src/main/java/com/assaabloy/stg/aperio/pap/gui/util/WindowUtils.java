/*
 * Creates, sizes and positions the application's dialogs and windows using the default screen's
 * display mode, which is read once when the class loads. createDialog builds DialogPanel dialogs
 * with a translated title, packs them and centres them on the owner. It also adds optional Escape
 * handling, the app icons and a default button, and the dialogs are shown modally, optionally with
 * the close button disabled and caller listeners attached. Borderless dialogs dispose of
 * themselves on focus loss, mouse press or key press. Other helpers centre a window, make it
 * screen-sized, size the help dialog and report the smallest screen height.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.gui.util.component.EscapeKeyStroke;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.image.Images;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public final class WindowUtils {
    /**
     * Added to the window height when centring, which moves the window up by half of it, 18 pixels
     * after integer division.
     */
    private static final int WINDOWS_ACTIVATION_FIELD_HEIGHT = 37;
    private static final int SCREEN_WIDTH_THRESHOLD = 1366;
    private static final double SCREEN_WIDTH_MULTIPLIER = 0.6;
    private static final double SCREEN_HEIGHT_MULTIPLIER = 0.8;
    private static final Dimension MAXIMUM_WINDOW_DIMENSIONS_HELP = new Dimension(900, 700);
    private static final int HELP_WINDOW_OFFSET = 50;
    /**
     * Resolved at class load, so SCREEN_WIDTH and SCREEN_HEIGHT do not follow later display
     * changes.
     */
    private static final GraphicsDevice GRAPHICS_DEVICE = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
    private static final int SCREEN_WIDTH = GRAPHICS_DEVICE.getDisplayMode().getWidth();
    private static final int SCREEN_HEIGHT = GRAPHICS_DEVICE.getDisplayMode().getHeight();

    private WindowUtils() {
    }

    static void showModalDialog(DialogPanel dialogPanel, Window owner) {
        final JDialog dialog = createDialog(dialogPanel, owner);
        // setModal comes before setVisible, so setVisible blocks until the dialog closes.
        dialog.setModal(true);
        dialog.setVisible(true);
    }

    static void showModalDialogWithCustomCloseOperation(DialogPanel dialogPanel, Window owner, WindowListener... windowListeners) {
        final JDialog dialog = createDialog(dialogPanel, owner);

        // The close button does nothing on its own; closing is left to the given listeners, for
        // example in windowClosing.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        for (WindowListener windowListener : windowListeners) {
            dialog.addWindowListener(windowListener);
        }
        dialog.setModal(true);
        dialog.setVisible(true);
    }

    /**
     * Shows an undecorated dialog that closes on focus loss, mouse press or key press.
     *
     * @param owner owner window of the dialog
     */
    static void showBorderLessDialog(JPanel panel, Window owner) {
        // Each of the three listeners disposes of the dialog on its first event.
        JDialog dialog = new JDialog(owner);
        dialog.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                closeAction(dialog);
            }
        });
        dialog.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                closeAction(dialog);
            }
        });
        dialog.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                closeAction(dialog);
            }
        });

        dialog.add(panel);
        // setUndecorated must run before the dialog becomes displayable, and pack makes it
        // displayable, so this order is needed.
        dialog.setUndecorated(true);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
    }

    private static void closeAction(Dialog dialog) {
        dialog.dispose();
    }

    private static JDialog createDialog(DialogPanel dialogPanel, Window owner) {
        final JDialog dialog = new JDialog(owner);
        dialog.setTitle(ResourceBundlePAP.TRANSLATOR.translate(dialogPanel.getTitleTranslationKey()));
        dialog.add(dialogPanel);
        // Packed before setLocationRelativeTo so that centring uses the final size.
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        if (dialogPanel.shouldBeClosableWithEscapeKey()) {
            EscapeKeyStroke.addDefaultCancelActionTo(dialog);
        }
        dialog.setIconImages(Images.getMainImages());
        // Pressing Enter in the dialog activates this button.
        dialog.getRootPane().setDefaultButton(dialogPanel.getDefaultButton());
        return dialog;
    }

    public static void center(Component component) {
        center(component, 0, 0);
    }

    /**
     * Moves the component to the center of the screen.
     *
     * @param component a {@link Window} or {@link javax.swing.JComponent}
     */
    private static void center(Component component, int xOffset, int yOffset) {
        // On a 1920x1080 screen, a 900x700 window gets x = (1920-900)/2 = 510 and y = (1080-737)/2
        // = 171, before the offsets are added.
        final int width = component.getSize().width;
        final int height = component.getSize().height;
        final int xPosition = (SCREEN_WIDTH - width) / 2;
        final int yPosition = (SCREEN_HEIGHT - (height + WINDOWS_ACTIVATION_FIELD_HEIGHT)) / 2;
        component.setLocation(xPosition + xOffset, yPosition + yOffset);
    }

    public static void panelInFullScreen(Window window) {
        window.setSize(SCREEN_WIDTH, SCREEN_HEIGHT);
    }

    public static void setDynamicHelpDialogSize(Window window) {
        // Screens narrower than 1366 get 60% of the width and 80% of the height, so 1280x1024
        // gives 768x819. Wider screens get a fixed 900x700.
        if (SCREEN_WIDTH < SCREEN_WIDTH_THRESHOLD) {
            double width = SCREEN_WIDTH * SCREEN_WIDTH_MULTIPLIER;
            double height = SCREEN_HEIGHT * SCREEN_HEIGHT_MULTIPLIER;
            window.setSize((int) width, (int) height);
        } else {
            window.setSize(MAXIMUM_WINDOW_DIMENSIONS_HELP);
        }
        // Moves the help window 50 pixels left of and 50 pixels below the centred position.
        center(window, -HELP_WINDOW_OFFSET, HELP_WINDOW_OFFSET);
    }

    static double getSmallestScreenHeight() {
        GraphicsDevice[] devices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        // Starts at Integer.MAX_VALUE so that the first device always replaces it; with no
        // devices, that value is returned.
        Dimension smallest = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
        for (GraphicsDevice device : devices) {
            DisplayMode mode = device.getDisplayMode();
            // Strictly less, so among equal heights the first device found is kept.
            if (mode.getHeight() < smallest.getHeight()) {
                smallest.setSize(mode.getWidth(), mode.getHeight());
            }
        }
        return smallest.getHeight();
    }
}
