/*
 * Adds a checkbox that switches the extended lock open time on or off, on top of the shared
 * extended lock open page. While the box is unchecked, the time field is disabled, validation
 * ignores it and the built time is the default value. While it is checked, the field value is
 * converted and must be valid. Loading a stored time checks the box only when that time is known,
 * then hands the value to the shared field loader.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locking.page;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.ApCmdTimeWrapper;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedLockOpenTime;

import javax.swing.JCheckBox;

/**
 * Extended lock open page where the extended lock open time is enabled with a checkbox.
 */
public class ExtendedLockOpenCheckPage extends ExtendedLockOpenPageBase {

  /**
   * Created lazily by getExtendedLockOpenCheckBox; read through that getter.
   */
  private JCheckBox extendedLockOpenCheckBox;

  @Override
  protected ApCmdExtendedLockOpenTime buildExtendedLockOpenTime() {
    // Unchecked means the default value is sent in place of a user-entered time.
    ApCmdExtendedLockOpenTime lockOpenTime = ApCmdExtendedLockOpenTime.DEFAULT;

    if (getExtendedLockOpenCheckBox().isSelected()) {
      // The field holds a time wrapper, and its 16-bit form becomes the timeout.
      lockOpenTime = new ApCmdExtendedLockOpenTime(
          ((ApCmdTimeWrapper) getExtendedLockOpenField().getValue()).toU16());
    }

    return lockOpenTime;
  }

  @Override
  public final boolean isExtendedLockOpenValid() {
    // An unchecked box makes this part valid whatever the field holds.
    boolean timeoutPresent = true;
    if (getExtendedLockOpenCheckBox().isSelected()) {
      timeoutPresent = getExtendedLockOpenField().hasValidValue();
    }

    return timeoutPresent;
  }

  @Override
  protected void addExtendedLockOpenOptions(PapPanelBuilder formBuilder) {
    // Placed on its own line, before the label and field that the base panel adds next.
    formBuilder.add(getExtendedLockOpenCheckBox());
    formBuilder.newLine();
  }

  @Override
  protected void applyExtendedLockOpenTime(ApCmdExtendedLockOpenTime lockOpenTime) {
    // A known time checks the box and an unknown one clears it. The field's enabled state then
    // follows the box, and applyLockOpenTime sets that same state again along with the value, or
    // the default timeout when the time is unknown.
    boolean extendedTimeConfigured = lockOpenTime.isUnknown();
    getExtendedLockOpenCheckBox().setSelected(!extendedTimeConfigured);
    updateExtendedLockOpenEnabled();
    applyLockOpenTime(lockOpenTime);
  }

  @Override
  protected void setupDefaults() {
    registerTooltips();
    // Registers the key for the time field, which the base panel reads for that field's label;
    // getTooltipKey would return null for an unregistered field.
    putTooltipKey(getExtendedLockOpenField(),
        "param-locking.lock-extended-lock-open-timeout.oss");
  }

  /**
   * Enables configuration of the extended lock open time.
   */
  private JCheckBox getExtendedLockOpenCheckBox() {
    if (extendedLockOpenCheckBox == null) {
      extendedLockOpenCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR
          .getMessage("param-locking.checkbox-extended-lock-open-timeout"), false);
      extendedLockOpenCheckBox.setName("enableExtendedLockOpenTimeCheckBox");
      extendedLockOpenCheckBox.setToolTipText(ResourceBundlePAP.TRANSLATOR
          .getMessage("param-locking.checkbox-extended-lock-open-timeout.tooltip"));
      // Runs after the field is assigned, so the nested getter returns it instead of building
      // another one; since the box starts unchecked, the time field starts disabled.
      updateExtendedLockOpenEnabled();
      // Each toggle updates the field's enabled state and tells the page its input changed.
      extendedLockOpenCheckBox.addActionListener(event -> {
        updateExtendedLockOpenEnabled();
        notifyChanged();
      });
    }

    return extendedLockOpenCheckBox;
  }

  private void updateExtendedLockOpenEnabled() {
    boolean isEnabled = getExtendedLockOpenCheckBox().isSelected();
    getExtendedLockOpenField().setEnabled(isEnabled);
  }
}
