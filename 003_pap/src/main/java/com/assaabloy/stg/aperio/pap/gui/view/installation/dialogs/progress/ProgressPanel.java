package com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs.progress;

import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressEvent;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Reusable progress panel that shows a message label and a progress bar.
 */
public final class ProgressPanel extends JPanel {

    /**
     * Fixed label height keeps the dialog from resizing when message text changes.
     */
    private static final int LABEL_HEIGHT = 25;

    private final Dimension labelSize;
    private JProgressBar progressBar;
    private JLabel label;

    /**
     * Constructs a new {@link ProgressPanel}.
     *
     * @param defaultMessageTranslationKey the default wait message.
     * @param width the preferred width for the components
     */
    public ProgressPanel(String defaultMessageTranslationKey, int width) {
        // labelSize must be set before buildPanel(), because getLabel() reads it when first
        // called.
        this.labelSize = new Dimension(width, LABEL_HEIGHT);
        buildPanel();
        setDefaultValues(defaultMessageTranslationKey);
    }

    private void buildPanel(){
        final PanelBuilder builder = new PanelBuilder(this);

        builder.addMargin();
        builder.add(getLabel()).growx();
        builder.newLine();
        builder.add(getProgressBar()).growx();

        builder.finish();
    }

    private JLabel getLabel() {
        if (label == null) {
            label = new JLabel();
            label.setPreferredSize(labelSize);
            label.setName("LabelProgressMessage");
        }

        return label;
    }

    private JProgressBar getProgressBar() {
        if (progressBar == null) {
            progressBar = new JProgressBar();
            progressBar.setIndeterminate(true);
            // String painting is switched on here and off again in setDefaultValues, so the bar
            // starts indeterminate with no text.
            progressBar.setStringPainted(true);
            progressBar.setName("ProgressBar");
        }

        return progressBar;
    }

    private void setDefaultValues(String defaultMessageTranslationKey) {
        updateMessage(ResourceBundlePAP.TRANSLATOR.translate(defaultMessageTranslationKey));
        getProgressBar().setStringPainted(false);
    }

    /**
     * Set default or custom message. Notice that ellipses suffix is automatically added to this message.
     *
     * @param message the message to show
     */
    public void updateMessage(String message) {
        // An empty message leaves the previous text in place rather than showing a bare "..."; a
        // null message throws NullPointerException.
        if (!message.isEmpty()) {
            getLabel().setText(message + "...");
        }
    }

    /**
     * Clears all data on the progress panel
     */
    public void clear() {
        // The cleared label has no ellipsis added, unlike text set through updateMessage.
        getLabel().setText("");
        getProgressBar().setString("");
        getProgressBar().setValue(0);
    }

    /**
     * Set whether the progress bar should be indeterminate or not
     *
     * @param isIndeterminate flag to set this information
     */
    public void setProgressBarIndeterminate(boolean isIndeterminate) {
        // The percentage string is shown only while progress is determinate; an indeterminate bar
        // has nothing to show as a percentage.
        getProgressBar().setIndeterminate(isIndeterminate);
        getProgressBar().setStringPainted(!isIndeterminate);
    }

    /**
     * Updates the current progress values on this progress dialog
     *
     * @param progressEvent progress event
     */
    public void updateProgressBar(ProgressEvent progressEvent) {
        // The message is updated first so the label changes even when total progress is unknown.
        updateMessage(progressEvent.getMessage());

        if (progressEvent.isTotalProgressKnown()) {
            setProgressBarIndeterminate(false);

            // The maximum is set before the value so the value is not clamped to the old maximum;
            // for example, progress 30 with total 120 is shown as "25 %".
            getProgressBar().setMaximum(progressEvent.getTotalProgress());
            setProgressBarValue(progressEvent.getProgress());

        } else {
            setProgressBarIndeterminate(true);
        }
    }

    private void setProgressBarValue(int value) {
        getProgressBar().setValue(value);
        // The percentage is truncated toward zero, so 99.9 percent is shown as "99 %" and "100 %"
        // appears only when progress reaches the maximum.
        getProgressBar().setString(((int)(progressBar.getPercentComplete() * 100)) + " %");
    }

}
