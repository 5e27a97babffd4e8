/*
 * Shows the waiting page of pairing: a banner, a ShowCardPanel that counts down, and a Done
 * button. startProgressBar builds a ProgressTicker with a 30-second limit and runs it on its own
 * thread, with the ShowCardPanel receiving its ticks. When the ticker calls done, the panel
 * disposes the enclosing window. Pressing Done or closing the window calls stop on the ticker.
 * Both handlers read progressTicker, which is only set by startProgressBar, so startProgressBar
 * must run before either event.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.pairing;

import com.assaabloy.stg.aperio.pap.gui.control.ProgressTicker;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs.showcard.ShowCardPanel;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.Sleeper;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Panel used for displaying the waiting state of the pairing, with a countdown while waiting for the lock.
 */
public class PairingWaitPanel extends PairingPanel {

    /**
     * How long the countdown runs while waiting for the lock; it is handed to each new ticker.
     */
    private static final TimeWrapper SECONDS_TO_WAIT_FOR_LOCK = TimeWrapper.setSeconds(30);

    /**
     * Both fields are transient, so they are left out if the panel is serialized.
     */
    private final transient Sleeper sleeper = new Sleeper();

    private transient ProgressTicker progressTicker;

    private ShowCardPanel showCardPanel;

    /**
     * Constructs a new {@link PairingWaitPanel}.
     */
    public PairingWaitPanel() {
        buildPanel();
        configureButton();
    }

    private void buildPanel() {
        final PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();
        builder.add(new InformationBanner(ResourceBundlePAP.TRANSLATOR.translate("wizard.page.pairing.description"))).growboth();
        builder.newLine();
        builder.add(getShowCardPanel()).hcenter().growy();
        builder.newLine();
        builder.add(getButton()).east();
        builder.finish();
    }

    private ShowCardPanel getShowCardPanel() {
        if (showCardPanel == null) {
            showCardPanel = new ShowCardPanel() {

                @Override
                public void done() {
                    // Closes the whole pairing window when the ticker reports that it is done.
                    disposeWindowAncestor();
                }
            };
            showCardPanel.setName("ShowCardPanel");
        }
        return showCardPanel;
    }

    private void configureButton() {

        // Reads progressTicker when clicked, not when the listener is added, so it acts on the
        // ticker from the latest startProgressBar call.
        getButton().addActionListener(e -> progressTicker.stop());
    }

    @Override
    protected String getButtonText() {
        return "text.done";
    }

    /**
     * Returns a window adapter that stops the countdown when the window is closing.
     *
     * @return the window adapter
     */
    public WindowAdapter getWindowAdapter() {
        return new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                progressTicker.stop();
            }
        };
    }

    /**
     * Starts this panel's progress bar.
     */
    public void startProgressBar() {
        // Each call builds a new ticker and overwrites the field, and the button and window
        // handlers stop only that newest ticker.
        progressTicker = new ProgressTicker(SECONDS_TO_WAIT_FOR_LOCK, sleeper, getShowCardPanel());
        // The countdown runs on a separate thread named "Pairing countdown", so the caller is not
        // blocked while the ticker waits.
        new Thread(progressTicker, "Pairing countdown").start();
    }
}
