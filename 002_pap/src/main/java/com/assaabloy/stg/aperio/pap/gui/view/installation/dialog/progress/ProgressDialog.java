/*
 * Provides a modal progress dialog that contains one ProgressPanel, which starts out with the
 * translated "wait" text and an indeterminate bar. The constructor adds the panel, packs the
 * dialog around the panel's 340-pixel width, and centres it on the owner. Closing through the
 * window frame does nothing, so code must hide the dialog. updateProgress forwards radio messages
 * to the panel, and showTimedOut switches the bar back to indeterminate and shows a timeout text.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.dialog.progress;

import com.assaabloy.stg.aperio.pap.util.image.Images;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioMessage;

import java.awt.Component;
import java.awt.Image;
import java.awt.Window;
import java.util.List;

import javax.swing.JDialog;

/**
 * A progress dialog with a progress bar.
 */
public class ProgressDialog extends JDialog {

    private static final int PANEL_WIDTH = 340;

    private ProgressPanel progressPanel;

    /**
     * Creates an empty progress dialog.
     *
     * @param owner The dialog owner.
     * @param title The dialog title.
     */
    public ProgressDialog(Window owner, String title) {
        super(owner);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        add(getProgressPanel());
        setModal(true);
        setIconImages(Images.getMainImages());
        // Packing happens before the title is set, so the size comes from the panel's preferred
        // size.
        pack();
        setTitle(title);
        setLocationRelativeTo(owner);
    }

    /**
     * This and the following final overrides cover the methods the constructor calls. Because they
     * are final, a subclass cannot change what runs while the dialog is being built.
     */
    @Override
    public final void setDefaultCloseOperation(int operation) {
        super.setDefaultCloseOperation(operation);
    }

    @Override
    public final Component add(Component component) {
        return super.add(component);
    }

    @Override
    public final void setModal(boolean modal) {
        super.setModal(modal);
    }

    @Override
    public final synchronized void setIconImages(List<? extends Image> icons) {
        super.setIconImages(icons);
    }

    @Override
    public final void pack() {
        super.pack();
    }

    @Override
    public final void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public final void setLocationRelativeTo(Component component) {
        super.setLocationRelativeTo(component);
    }


    private ProgressPanel getProgressPanel() {
        if (progressPanel == null) {
            progressPanel = new ProgressPanel("progressbar-text.wait", PANEL_WIDTH);
            progressPanel.setName("PanelProgress");
        }
        return progressPanel;
    }


    /**
     * The timeout text is passed as a string argument to the translation. If the translated text
     * is empty, the panel keeps its previous message.
     */
    public void showTimedOut(final String timeOutMillis) {
        getProgressPanel().setIndeterminate(true);
        String text = ResourceBundlePAP.TRANSLATOR.translate("progressbar-text.timed.out", timeOutMillis);
        getProgressPanel().setMessage(text);
    }


    public void updateProgress(RadioMessage message) {
        getProgressPanel().update(message);
    }
}
