/*
 * Shows a bold hint, a time-left label and a progress bar, and receives ticks from a
 * ProgressTicker. Each component is created lazily by its getter, and the constructor lays the
 * components out once. Each tick that carries a known total and a known progress sets the bar's
 * maximum and value, and writes the same progress number into the time-left text. This class
 * leaves done() empty, so a subclass decides what happens when ticking ends.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs.showcard;

import com.assaabloy.stg.aperio.pap.gui.control.ProgressTicker;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressEvent;
import com.assaabloy.stg.aperio.pap.util.GlobalConstant;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Panel that shows a hint text, the time left and a progress bar updated by progress ticks.
 */
public class ShowCardPanel extends JPanel implements ProgressTicker.ProgressTickReceiver {

    private static final int HINT_TEXT_SIZE = 16;
    private JProgressBar progressBar;
    private JLabel timeLeftLabel;
    private JLabel showCardLabel;

    /**
     * Constructs a new {@link ShowCardPanel}.
     */
    public ShowCardPanel() {
        buildPanel();
    }

    private void buildPanel() {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        builder.add(getShowCardLabel()).hcenter();
        builder.newLine();
        builder.addField(getTimeLeftLabel());
        builder.addField(getProgressBar());
        builder.finish();
    }

    private JLabel getTimeLeftLabel() {
        if (timeLeftLabel == null) {
            // The label reads "00" until the first usable tick replaces it.
            timeLeftLabel = new JLabel(ResourceBundlePAP.TRANSLATOR.translate("progressbar.time.left", "00"));
            timeLeftLabel.setFont(GlobalConstant.FONT_PLAIN_SIZE_14);
            timeLeftLabel.setName("TimeLeftLabel");
        }
        return timeLeftLabel;
    }

    private JLabel getShowCardLabel() {
        if (showCardLabel == null) {
            showCardLabel = new JLabel(ResourceBundlePAP.TRANSLATOR.translate("activate.device"));
            showCardLabel.setFont(GlobalFunctions.createBoldFontWithSize(HINT_TEXT_SIZE));
        }
        return showCardLabel;
    }

    private JProgressBar getProgressBar() {
        if (progressBar == null) {
            progressBar = new JProgressBar();
            progressBar.setName("ProgressBar");
        }
        return progressBar;
    }

    @Override
    public void onProgressTick(ProgressEvent event) {
        JProgressBar progressBar = getProgressBar();
        final int totalProgress = event.getTotalProgress();
        final int progress = event.getProgress();
        // Both values must be known, and -1 means unknown. If either one is -1, the tick is
        // dropped and the bar and label keep their last state. For example, total 30 and progress
        // 12 set the bar to 12 of 30, and the label shows 12 in the "progressbar.time.left" text.
        if (totalProgress != -1 && progress != -1) {
            progressBar.setMaximum(totalProgress);
            progressBar.setValue(progress);
            getTimeLeftLabel().setText(ResourceBundlePAP.TRANSLATOR.translate("progressbar.time.left", progress));
        }

    }

    /**
     * This panel does not react when ticking ends. PairingWaitPanel overrides this method to
     * dispose its window.
     */
    @Override
    public void done() {
        // Do nothing
    }
}
