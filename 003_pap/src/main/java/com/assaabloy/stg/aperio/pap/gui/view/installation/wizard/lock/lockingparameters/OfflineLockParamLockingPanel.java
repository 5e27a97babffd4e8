/*
 * Offline variant of the locking-parameters page, which adds an optional extended lock-open time
 * to the common fields. It offers every user-configurable jammed indication mode and takes the
 * close alarm timeout from the defaults. A checkbox enables the extended time field; when the box
 * is unchecked the result carries ApCmdExtendedLockOpenTime.UNKNOWN, and loading a model that
 * holds UNKNOWN clears the box and resets the field to its default. Validation adds the extended
 * field's check only while the box is selected.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.SecondsTextField;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedLockOpenTime;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdJammedInd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JCheckBox;

class OfflineLockParamLockingPanel extends LockParamLockingPanel<OfflineLockParamPanelDataModel> {

    private JCheckBox enableExtendedLockOpenTimeCheckBox;
    private SecondsTextField extendedLockOpenTextField;

    OfflineLockParamLockingPanel() {
        // The close alarm timeout comes from the defaults because this page has no field for it.
        super(HelpIDKey.LOCKING_PARAMETERS_SOAA, ApCmdJammedInd.getAllUserConfigurableIndicationModes(), ApCmdParamLocking.DEFAULT.getCloseAlarmTimeout());
    }

    @Override
    protected void addAdditionalComponents(final PanelBuilder builder) {
        addSoaaComponents(builder);
    }

    private void addSoaaComponents(final PanelBuilder builder) {
        // Registered before its row is added so that the row's label and tooltip can be looked up.
        addToComponentMap(getExtendedLockOpenTextField(), "param-locking.lock-extended-lock-open-timeout");
        builder.add(getEnableExtendedLockOpenTimeCheckBox());
        builder.newLine();
        addLabelAndComponentToBuilderUpdateToolTip(builder, getExtendedLockOpenTextField());
    }

    private SecondsTextField getExtendedLockOpenTextField() {
        if (extendedLockOpenTextField == null) {
            extendedLockOpenTextField = new SecondsTextField(ApCmdExtendedLockOpenTime.MIN_EXTENDED_LOCK_OPEN_TIME,
                    ApCmdExtendedLockOpenTime.MAX_EXTENDED_LOCK_OPEN_TIME);
            extendedLockOpenTextField.setValue(ApCmdExtendedLockOpenTime.DEFAULT_EXTENDED_LOCK_OPEN_TIME);
            extendedLockOpenTextField.setName("extendedLockOpenTextField");
            extendedLockOpenTextField.addKeyListener(getUpdateOkButtonKeyListener());
        }
        return extendedLockOpenTextField;
    }

    private JCheckBox getEnableExtendedLockOpenTimeCheckBox() {
        if (enableExtendedLockOpenTimeCheckBox == null) {
            enableExtendedLockOpenTimeCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("param-locking.checkbox-extended-lock-open-timeout"), false);
            enableExtendedLockOpenTimeCheckBox.setName("enableExtendedLockOpenTimeCheckBox");
            enableExtendedLockOpenTimeCheckBox.setToolTipText(ResourceBundlePAP.TRANSLATOR.translate("param-locking.checkbox-extended-lock-open-timeout.tooltip"));

            // Calling the getter again here returns the checkbox just assigned, so there is no
            // recursion, and the field starts disabled because the box starts unchecked.
            enableFieldTimeU16ExtendedLockOpenTextFieldIfCheckboxExtendedLockOpenTimeIsSelected();
            enableExtendedLockOpenTimeCheckBox.addActionListener(e -> {
                enableFieldTimeU16ExtendedLockOpenTextFieldIfCheckboxExtendedLockOpenTimeIsSelected();
                updateOkButton();
            });
        }
        return enableExtendedLockOpenTimeCheckBox;
    }

    private void enableFieldTimeU16ExtendedLockOpenTextFieldIfCheckboxExtendedLockOpenTimeIsSelected() {
        getExtendedLockOpenTextField().setEnabled(getEnableExtendedLockOpenTimeCheckBox().isSelected());
    }

    @Override
    protected final boolean isResultValid() {
        boolean isExtendedLockOpenTimeValid = true;

        // Common fields are always validated; the extended field is validated only when enabled.
        final boolean isCommonFieldsValid = super.isResultValid();
        if (getEnableExtendedLockOpenTimeCheckBox().isSelected()) {
            isExtendedLockOpenTimeValid = getExtendedLockOpenTextField().hasValidValue();
        }

        return isCommonFieldsValid && isExtendedLockOpenTimeValid;
    }

    @Override
    public OfflineLockParamPanelDataModel getResult() {
        // UNKNOWN marks the extended time as not set; the controller then adds no extended-time
        // command.
        ApCmdExtendedLockOpenTime apCmdExtendedLockOpenTime = ApCmdExtendedLockOpenTime.UNKNOWN;
        if (getEnableExtendedLockOpenTimeCheckBox().isSelected()) {
            // The seconds value is converted to U16 milliseconds for the command.
            apCmdExtendedLockOpenTime = new ApCmdExtendedLockOpenTime(getExtendedLockOpenTextField().getValue().getU16Milliseconds());
        }
        return new OfflineLockParamPanelDataModel(getParamLockingResult(), apCmdExtendedLockOpenTime);
    }

    @Override
    protected void updateFields(final OfflineLockParamPanelDataModel model) {
        setResultForApCmdParamLocking(model.getApCmdParamLocking());
        setExtendedOpenTime(model.getExtendedLockOpenTime());
    }

    private void setExtendedOpenTime(final ApCmdExtendedLockOpenTime apCmdExtendedLockOpenTime) {
        final boolean isUnknown = apCmdExtendedLockOpenTime.isUnknown();
        getEnableExtendedLockOpenTimeCheckBox().setSelected(!isUnknown);
        // Set directly because setSelected does not fire the checkbox's ActionListener.
        getExtendedLockOpenTextField().setEnabled(!isUnknown);
        if (isUnknown) {
            // Shows the default so that re-checking the box starts from a usable value.
            getExtendedLockOpenTextField().setValue(ApCmdExtendedLockOpenTime.DEFAULT_EXTENDED_LOCK_OPEN_TIME);
        } else {
            getExtendedLockOpenTextField().setValue(apCmdExtendedLockOpenTime.getExtendedLockOpenTime());
        }
    }
}
