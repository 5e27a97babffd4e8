/*
 * Shows a bold title, a "time left" label and a progress bar, and updates the bar and label from
 * radio progress ticks. ProgressTicker delivers RadioMessage ticks to onTick, which uses the
 * message's sub-code as the bar maximum and its code as both the bar value and the number shown in
 * the label. A tick in which either number is -1 leaves the display unchanged. Completion does
 * nothing, so the last shown values stay until the owner closes the dialog.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.dialog.activation;

import com.assaabloy.stg.aperio.pap.common.UiConstants;

import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.control.ProgressTicker;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioMessage;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ActivateDevicePanel extends JPanel implements ProgressTicker.Listener {

    private static final int FONT_SIZE = 16;

    private JProgressBar progressBar;
    private JLabel timeLeftLabel;
    private JLabel titleLabel;

    public ActivateDevicePanel() {
        initLayout();
    }

    private void initLayout() {
        final FormBuilder b = new FormBuilder(this);

        b.addMargin();
        b.add(getTitleLabel()).hcenter();
        b.newLine();
        b.addRow(getTimeLeftLabel());
        b.addRow(getProgressBar());
        b.finish();

    }

    private JLabel getTimeLeftLabel() {
        if (timeLeftLabel == null) {
            // Until the first valid tick arrives, the label shows the translated text with "00" as
            // its number.
            timeLeftLabel = new JLabel(
                ResourceBundlePAP.TRANSLATOR.translate("progressbar.time.left", "00"));
            timeLeftLabel.setFont(UiConstants.PLAIN_14);
            timeLeftLabel.setName("TimeLeftLabel");
            // Links the label to the progress bar, so accessibility tools describe the bar using
            // this text.
            timeLeftLabel.setLabelFor(getProgressBar());
        }
        return timeLeftLabel;
    }

    private JLabel getTitleLabel() {
        if (titleLabel == null) {
            titleLabel = new JLabel(ResourceBundlePAP.TRANSLATOR.translate("activate.device"));
            titleLabel.setFont(GlobalFunctions.createBoldFontWithSize(FONT_SIZE));
            titleLabel.setLabelFor(null);
        }
        return titleLabel;
    }

    private JProgressBar getProgressBar() {
        if (progressBar == null) {
            progressBar = new JProgressBar();
            progressBar.setName("ProgressBar");
        }
        return progressBar;
    }

    /**
     * The maximum is set before the value because the bar's model clamps the value into the
     * current range. For example, a tick with sub-code 30 and code 12 gives a bar at 12 of 30 and
     * a label built with 12.
     */
    @Override
    public void onTick(RadioMessage msg) {
        final JProgressBar bar = getProgressBar();
        final int subCode = msg.getSubCode();
        final int code = msg.getCode();

        // A value of -1 in either field marks a tick without progress data, and the tick is then
        // ignored completely.
        if (subCode != -1 && code != -1) {
            bar.setMaximum(subCode);
            bar.setValue(code);
            getTimeLeftLabel().setText(ResourceBundlePAP.TRANSLATOR.translate("progressbar.time.left", code));
        }
    }

    @Override
    public void onComplete() {
        // nothing to do on completion
    }

}
