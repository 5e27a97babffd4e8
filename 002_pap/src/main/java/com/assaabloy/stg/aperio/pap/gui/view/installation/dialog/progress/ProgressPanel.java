/*
 * Shows a message label above a progress bar and drives both from radio messages. A message with a
 * sub-code makes the bar determinate, with the sub-code as maximum, the code as value and a
 * percentage painted on the bar. Without a sub-code, the bar is indeterminate and no string is
 * painted. setIndeterminate always sets string painting to the opposite of the indeterminate flag.
 * Messages get "..." appended, and an empty message leaves the previous text in place.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.dialog.progress;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioMessage;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A panel with a progress bar.
 */
public class ProgressPanel extends JPanel {

    private static final int HEIGHT = 25;
    private static final double MAX_PERCENT = 100.0;

    private final Dimension size;
    private JProgressBar progressBar;
    private JLabel messageLabel;


    public ProgressPanel(String messageKey, int width) {
        // The size must be set before initLayout, because the message label takes its preferred
        // size from this field when it is created.
        size = new Dimension(width, HEIGHT);
        initLayout();
        setMessageKey(messageKey);
    }


    private void initLayout() {
        PanelBuilder b = new PanelBuilder(this);
        b.addMargin();
        b.add(getMessageLabel()).growx();
        b.newLine();
        b.add(getProgressBar()).growx();
        b.finish();
    }


    private JLabel getMessageLabel() {
        if (messageLabel == null) {
            messageLabel = new JLabel();
            messageLabel.setPreferredSize(size);
            messageLabel.setName("LabelProgressMessage");
        }
        return messageLabel;
    }


    private JProgressBar getProgressBar() {
        if (progressBar == null) {
            progressBar = new JProgressBar();
            // The bar starts indeterminate. The string painting enabled here is turned off again
            // by setMessageKey in the constructor.
            progressBar.setIndeterminate(true);
            progressBar.setStringPainted(true);
            progressBar.setName("ProgressBar");
        }
        return progressBar;
    }


    private void setMessageKey(String key) {
        setMessage(ResourceBundlePAP.TRANSLATOR.translate(key));
        getProgressBar().setStringPainted(false);
    }


    public void setMessage(String message) {
        // An empty message is skipped, so an update with no text keeps the previous message.
        if (!message.isEmpty()) {
            getMessageLabel().setText(message + "...");
        }
    }


    /**
     * Clears the label, the bar string and the value, but leaves the indeterminate state
     * unchanged.
     */
    public void reset() {
        getMessageLabel().setText("");
        getProgressBar().setString("");
        getProgressBar().setValue(0);
    }


    public void setIndeterminate(boolean indeterminate) {
        getProgressBar().setIndeterminate(indeterminate);
        getProgressBar().setStringPainted(!indeterminate);
    }


    public void update(RadioMessage msg) {
        setMessage(msg.getText());
        // The maximum is set before the value because the bar's model clamps the value into the
        // current range.
        if (msg.hasSubCode()) {
            setIndeterminate(false);
            getProgressBar().setMaximum(msg.getSubCode());
            setProgressValue(msg.getCode());
        } else {
            setIndeterminate(true);
        }
    }


    private void setProgressValue(final int value) {
        getProgressBar().setValue(value);
        // The progressBar field is non-null here because the getter on the line above created it.
        // For example, maximum 200 and value 50 give getPercentComplete 0.25, which becomes "25 %"
        // after multiplying by 100 and truncating to an int.
        getProgressBar().setString((int) (progressBar.getPercentComplete() * MAX_PERCENT) + " %");
    }
}
