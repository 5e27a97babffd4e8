/*
 * Shows a modal, undecorated, full-screen dialog that scrolls an image upward over a solid
 * background. A background thread requests a repaint and then sleeps, repeating until stopped.
 * Each paint moves the image up one pixel, draws the frame into an off-screen buffer, then copies
 * that buffer to the screen. Escape stops the thread and disposes the dialog. startThread must be
 * called before setVisible(true), because a modal dialog's setVisible blocks the caller until the
 * dialog is disposed.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.gui.util.WindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.component.EscapeKeyStroke;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.util.image.Images;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

final class EasterEggPanel extends JDialog {

    private static final Log LOGGER = LogFactory.getLog(EasterEggPanel.class);
    private static final Color ASSA_ABLOY_BLUE = new Color(0, 160, 208);
    private static final Image EASTER_EGG_NAMES = Images.EASTER_EGG_NAMES;
    /**
     * Sets the pause between repaint requests, 15 ms here.
     */
    private static final TimeWrapper TIME_WRAPPER = TimeWrapper.setMilliseconds(15L);

    /**
     * Created together with the dialog so the Escape action can stop the same runnable that
     * startThread launched.
     */
    private final transient AnimationThread animationThread = new AnimationThread();
    private int textXPosition;
    private int textYPosition;
    private transient BufferedImage bufferImage;
    private transient Graphics bufferGraphics;

    EasterEggPanel() {
        setModal(true);
        setUndecorated(true);
        WindowUtils.panelInFullScreen(this);
        try {
            // The position starts at the bottom edge so the image scrolls in from below. Width,
            // height and the buffer are fixed from the size the dialog has after
            // panelInFullScreen.
            textYPosition = getHeight();
            // Centres the image horizontally. For a 1920-pixel-wide dialog and a 600-pixel-wide
            // image, x = (1920 - 600) / 2 = 660.
            textXPosition = (getWidth() - EASTER_EGG_NAMES.getWidth(null)) / 2;
            bufferImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
            bufferGraphics = bufferImage.getGraphics();
            EscapeKeyStroke.addCustomCancelActionTo(this, new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    animationThread.stopRunning();
                    dispose();
                }
            });
            LOGGER.info("Congratulations on finding the easter egg! You are a true Aperio user!");
        } catch (RuntimeException e) {
            LOGGER.trace("Nothing happened...", e);
        }
    }

    @Override
    public void paint(Graphics graphics) {
        // The whole frame is composed off screen and copied in one drawImage call.
        drawBackground(bufferGraphics);
        drawText(bufferGraphics);
        graphics.drawImage(bufferImage, 0, 0, this);
    }

    private void drawBackground(Graphics graphics) {
        graphics.setColor(ASSA_ABLOY_BLUE);
        graphics.fillRect(0, 0, getWidth(), getHeight());
    }

    private void drawText(Graphics graphics) {
        // The image wraps once it is fully above the top edge. With a height of 1000 and an image
        // 300 tall, y runs from 999 down to -300 and resets to 1000 at -301.
        textYPosition--;
        if (textYPosition < -EASTER_EGG_NAMES.getHeight(null)) {
            textYPosition = getHeight();
        }
        graphics.drawImage(EASTER_EGG_NAMES, textXPosition, textYPosition, null);
    }

    void startThread() {
        new Thread(animationThread, "Easter egg animation").start();
    }

    private class AnimationThread implements Runnable {
        /**
         * Volatile because the Escape action writes it on the event thread while the animation
         * thread reads it.
         */
        private volatile boolean isRunning = true;

        @Override
        public void run() {
            while (isRunning) {
                try {
                    repaint();
                    Thread.sleep(TIME_WRAPPER.getMilliseconds());
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and leaves the loop, ending the thread.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }

        void stopRunning() {
            isRunning = false;
        }
    }
}
