package com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs.progress;

import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressEvent;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.image.Images;

import java.awt.Component;
import java.awt.Image;
import java.awt.Window;
import java.util.List;

import javax.swing.JDialog;

/**
 * Modal progress dialog showing a message and a progress bar.
 */
public class ProgressDialog extends JDialog {

    private static final int PROGRESS_PANEL_WIDTH = 340;

    private ProgressPanel panel;

    /**
     * Constructs a new {@link ProgressDialog}.
     *
     * @param owner the owner of this dialog
     * @param title shown on the dialog
     */
    public ProgressDialog(Window owner, String title) {
        super(owner);

        // Closing through the window decoration is ignored, so the dialog goes away only when code
        // disposes it, never by user action while work runs.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // The panel must be added before pack() so the packed size includes the 340-pixel-wide
        // label.
        add(getProgressPanel());

        // Being modal, setVisible(true) blocks the calling thread until the dialog is disposed, so
        // show it from code that can wait or hand the work to another thread.
        setModal(true);
        setIconImages(Images.getMainImages());
        // Title and location come after pack() because centring relative to the owner needs the
        // final size.
        pack();

        setTitle(title);
        setLocationRelativeTo(owner);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setDefaultCloseOperation(int operation) {
        super.setDefaultCloseOperation(operation);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Component add(Component component) {
        return super.add(component);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setModal(boolean modal) {
        super.setModal(modal);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final synchronized void setIconImages(List<? extends Image> icons) {
        super.setIconImages(icons);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void pack() {
        super.pack();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setTitle(String title) {
        super.setTitle(title);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setLocationRelativeTo(Component comp) {
        super.setLocationRelativeTo(comp);
    }


    /**
     * Lazily created on first use, so every caller shares the one panel added in the constructor.
     */
    private ProgressPanel getProgressPanel() {
        if (panel == null) {
            panel = new ProgressPanel("progressbar-text.wait", PROGRESS_PANEL_WIDTH);
            panel.setName("PanelProgress");
        }
        return panel;
    }

    /**
     * Changes the progress panel to an error state.
     * Can be used to show error messages while timing out
     *
     * @param infoAppName the device name to show in the timeout message
     */
    public void changeToErrorState(String infoAppName) {
        // The bar is switched back to indeterminate, which also hides the percentage string,
        // because a timed-out operation has no meaningful progress value.
        getProgressPanel().setProgressBarIndeterminate(true);
        getProgressPanel().updateMessage(ResourceBundlePAP.TRANSLATOR.translate("progressbar-text.timed.out", infoAppName));
    }

    /**
     * Updates the current progress values on this popup panel.
     *
     * @param progressEvent progress event
     */
    public void updateProgressBar(ProgressEvent progressEvent) {
        getProgressPanel().updateProgressBar(progressEvent);
    }
}
