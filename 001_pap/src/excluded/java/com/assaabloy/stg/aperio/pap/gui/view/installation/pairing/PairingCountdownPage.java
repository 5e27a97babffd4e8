/*
 * Wizard page that runs a 30-second pairing countdown while a panel asks for a card.
 * startCountdown creates a ProgressTicker that drives the show-card panel and runs it on its own
 * thread. The Done button and closing the window both stop that ticker, and the panel's
 * onCompleted callback finishes the page. startCountdown must run before either stop path, because
 * both dereference countdownTask.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.pairing;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.common.Sleeper;
import com.assaabloy.stg.aperio.pap.gui.control.ProgressTicker;
import com.assaabloy.stg.aperio.pap.gui.util.component.description.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.view.installation.activation.ActivateDevicePanel;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class PairingCountdownPage extends WizardPage {
  private static final TimeWrapper COUNTDOWN_DURATION = TimeWrapper.fromSeconds(30.0);

  /**
   * A single Sleeper is handed to every ticker this page starts.
   */
  private final Sleeper countdownModel = new Sleeper();
  /**
   * Null until startCountdown first runs.
   */
  private transient ProgressTicker countdownTask;
  private ActivateDevicePanel showCardPanel;

  public PairingCountdownPage() {
    buildLayout();
    initButton();
  }

  private void buildLayout() {
    PanelBuilder lb = new PanelBuilder(this);
    lb.addMargin();
    DescriptionPopup header = new DescriptionPopup(ResourceBundlePAP.TRANSLATOR.translate("wizard.page.pairing.description"));
    lb.add(header).growboth();
    lb.newLine();
    lb.add(getShowCardPanel()).hcenter().growy();
    lb.newLine();
    lb.add(getActionButton()).east();
    lb.finish();
  }

  private ActivateDevicePanel getShowCardPanel() {
    if (showCardPanel == null) {
      // Created once, on first use. Its completion callback ends this wizard page.
      showCardPanel = new ActivateDevicePanel() {
        @Override
        public void onCompleted() {
          PairingCountdownPage.this.finishPage();
        }
      };
      showCardPanel.setName("ShowCardPanel");
    }
    return showCardPanel;
  }

  private void initButton() {
    getActionButton().addActionListener(e -> countdownTask.stop());
  }

  @Override
  String getButtonTextKey() {
    return "text.done";
  }

  public WindowAdapter createWindowListener() {
    return new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent event) {
        countdownTask.stop();
      }
    };
  }

  /**
   * Starts the pairing countdown on a new thread.
   */
  public void startCountdown() {
    countdownTask = new ProgressTicker(COUNTDOWN_DURATION, countdownModel, getShowCardPanel());
    // Each call creates a new ticker and thread and replaces the reference. An earlier ticker is
    // not stopped here.
    new Thread(countdownTask, "Pairing countdown").start();
  }
}
