package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locking.page;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters.LockParamLockingPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdJammedInd;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.util.ApCmdTimeWrapper;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locking.model.BasicLockingConfiguration;
/**
 * A basic version of the locking page, only configuring the standard times of the lock.
 */
public class BasicParamLockingPage extends LockParamLockingPanel<BasicLockingConfiguration> {

  /**
   * Default locking configuration page setup.
   *
   * @param helpTopic
   *          the help page to open for the view
   * @param buzzers
   *          the available jammed indication modes
   * @param unitFormat
   *          the unit format used when building the locking parameters
   */
  public BasicParamLockingPage(HelpIDKey helpTopic, ApCmdJammedInd[] buzzers,
      ApCmdTimeWrapper unitFormat) {

    // The buzzers array is cloned by the base class.
    super(helpTopic, buzzers, unitFormat);
  }

  @Override
  protected void buildLayout(PapPanelBuilder formBuilder) {
    // Nothing to add to standard layout.
  }

  @Override
  protected void setupDefaults() {
    // Only the standard field tooltips are needed, because this page adds no fields.
    registerTooltips();
  }

  /**
   * Builds the locking configuration from the page.
   */
  @Override
  public BasicLockingConfiguration getConfiguration() {
    // Passes the page's full indicator set, matching what the page offered.
    return BasicLockingConfiguration.of(buildLocking(), indicators);
  }

  @Override
  protected void applySettings(BasicLockingConfiguration apCmdParamLocking) {
    // Only the locking parameters are loaded; the indicators remain the ones given to the
    // constructor.
    loadLocking(apCmdParamLocking.getLocking());
  }
}
