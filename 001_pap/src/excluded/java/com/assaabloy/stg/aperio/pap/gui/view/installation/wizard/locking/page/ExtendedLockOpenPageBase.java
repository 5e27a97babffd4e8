package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locking.page;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters.LockParamLockingPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdJammedInd;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.RangeField;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locking.model.ExtendedLockOpenConfiguration;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedLockOpenTime;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import javax.swing.JPanel;

/**
 * Describes the page, durations, and builds the configuration.
 */
abstract class ExtendedLockOpenPageBase
    extends LockParamLockingPanel<ExtendedLockOpenConfiguration> {

  private RangeField extendedLockOpenField;

  ExtendedLockOpenPageBase(ApCmdJammedInd... buzz) {
    // The close alarm timeout of the default locking parameters serves as the unit format.
    super(HelpIDKey.LOCKING_PARAMETERS_SOAA, buzz, ApCmdParamLocking.DEFAULT.getCloseAlarmTimeout());
  }

  ExtendedLockOpenPageBase() {
    super(HelpIDKey.LOCKING_PARAMETERS_SOAA, ApCmdJammedInd.getSelectedValues(),
        ApCmdParamLocking.DEFAULT.getCloseAlarmTimeout());
  }

  protected abstract ApCmdExtendedLockOpenTime buildExtendedLockOpenTime();

  protected abstract void applyExtendedLockOpenTime(ApCmdExtendedLockOpenTime lockOpenTime);

  protected abstract boolean isExtendedLockOpenValid();

  /**
   * Adds the page specific options in front of the extended lock open time field.
   */
  protected abstract void addExtendedLockOpenOptions(PapPanelBuilder builder);

  @Override
  protected void buildLayout(PapPanelBuilder builder) {
    builder.newLine();
    builder.addTitledField("extended.lock.open.time.command.title", buildExtendedLockOpenPanel());
  }

  /**
   * Locking describing all that is to be used.
   *
   * @return the described extended lock open configuration
   */
  @Override
  public ExtendedLockOpenConfiguration getConfiguration() {
    // The page's indicator set is passed on unchanged, not only the selected mode.
    return ExtendedLockOpenConfiguration.of(buildLocking(), buildExtendedLockOpenTime(), indicators);
  }

  /**
   * Override to check for more fields enabled in this version of the configuration. That is, the
   * super is always checked, then our specific parameters below.
   *
   * @return indicates the over all state of the page.
   */
  @Override
  public final boolean isInputValid() {
    // The base fields are checked first; the extended check runs only when they are valid.
    return super.isInputValid() && isExtendedLockOpenValid();
  }

  @Override
  protected void applySettings(ExtendedLockOpenConfiguration lockOpenTime) {
    loadLocking(lockOpenTime.getLocking());
    applyExtendedLockOpenTime(lockOpenTime.getExtendedLockOpenTime());
  }

  void applyLockOpenTime(ApCmdExtendedLockOpenTime lockOpenTime) {
    // A satisfied extended time means none is configured, so the field is disabled and shows the
    // default.
    boolean enableTimeout = lockOpenTime.isUnknown();
    getExtendedLockOpenField().setEnabled(!enableTimeout);

    if (enableTimeout) {
      getExtendedLockOpenField().setValue(ApCmdExtendedLockOpenTime.DEFAULT_TIMEOUT_SECONDS);
    } else {
      getExtendedLockOpenField().setValue(lockOpenTime.getTimeout());
    }
  }

  /**
   * Gets or lazy initiates the extended lock open time field.
   */
  RangeField getExtendedLockOpenField() {
    if (extendedLockOpenField == null) {
      extendedLockOpenField = new RangeField(ApCmdExtendedLockOpenTime.MIN_TIMEOUT_SECONDS,
          ApCmdExtendedLockOpenTime.MAX_TIMEOUT_SECONDS);
      extendedLockOpenField.setValue(ApCmdExtendedLockOpenTime.DEFAULT_TIMEOUT_SECONDS);
      extendedLockOpenField.setName("extendedLockOpenTextField");
      extendedLockOpenField.addKeyListener(getKeyListener());
    }
    return extendedLockOpenField;
  }

  /**
   * Builds the panel holding the page specific options and the extended lock open time field.
   */
  private JPanel buildExtendedLockOpenPanel() {
    final JPanel panel = new JPanel();
    final PapPanelBuilder formBuilder = new PapPanelBuilder(panel);

    addExtendedLockOpenOptions(formBuilder);
    // The label key comes from the tooltip map, so setupDefaults must register the extended field
    // before this runs.
    formBuilder.addLabel(getTooltipKey(getExtendedLockOpenField()));
    formBuilder.addField(getExtendedLockOpenField());
    formBuilder.finish();

    return panel;
  }
}
