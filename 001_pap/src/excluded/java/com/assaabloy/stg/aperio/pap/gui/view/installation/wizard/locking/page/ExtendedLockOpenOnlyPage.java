package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locking.page;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdJammedInd;
import com.assaabloy.stg.aperio.pap.util.ApCmdTimeWrapper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedLockOpenTime;
/**
 * Extended lock open page where the extended lock open time is always configured.
 */
public class ExtendedLockOpenOnlyPage extends ExtendedLockOpenPageBase {

  /**
   * Default locking configuration page setup.
   *
   * @param buzzers
   *          the available jammed indication modes
   */
  public ExtendedLockOpenOnlyPage(ApCmdJammedInd... buzzers) {
    super(buzzers);
  }

  @Override
  protected ApCmdExtendedLockOpenTime buildExtendedLockOpenTime() {
    // Always builds a time from the field, since this page has no option to turn it off.
    return new ApCmdExtendedLockOpenTime(
        ((ApCmdTimeWrapper) getExtendedLockOpenField().getValue()).toU16());
  }

  @Override
  public final boolean isExtendedLockOpenValid() {
    return getExtendedLockOpenField().hasValidValue();
  }

  /**
   * Only the extended lock open time is entered, no further options are added.
   */
  @Override
  protected void addExtendedLockOpenOptions(PapPanelBuilder formBuilder) {
    // Left empty intentionally here.
  }

  @Override
  protected void applyExtendedLockOpenTime(ApCmdExtendedLockOpenTime lockOpenTime) {
    applyLockOpenTime(lockOpenTime);
  }

  @Override
  protected void setupDefaults() {
    registerTooltips();
    // Must run before buildLayout, which reads this key for the extended field label.
    putTooltipKey(getExtendedLockOpenField(), "param-locking.lock-extended-lock-open-timeout");
  }
}
