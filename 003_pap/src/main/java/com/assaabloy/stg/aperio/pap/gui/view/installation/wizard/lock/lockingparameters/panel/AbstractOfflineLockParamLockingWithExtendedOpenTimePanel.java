/*
 * Lock-parameter wizard panel that adds an editable extended lock open time to the common locking
 * fields of LockParamLockingPanel. The base buildPanel calls addAdditionalComponents, which
 * appends a titled sub-panel holding any subclass fields followed by the lazily created seconds
 * field. The result model joins the base ApCmdParamLocking with the subclass-supplied
 * ApCmdExtendedLockOpenTime. updateFields pushes both parts of a model back into the fields.
 * Subclasses supply the extended value, its validity check, its display and any extra sub-panel
 * fields.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters.panel;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.SecondsTextField;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters.model.LockParamPanelWithExtendedOpenTimeDataModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedLockOpenTime;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdJammedInd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;

import javax.swing.JPanel;

/**
 * Abstract base class for offline installation wizard lock parameter locking panels that includes
 * the option to adjust the time the lock is open when executing the extend lock open time command.
 */
abstract class AbstractOfflineLockParamLockingWithExtendedOpenTimePanel extends LockParamLockingPanel<LockParamPanelWithExtendedOpenTimeDataModel> {

    /**
     * Created on first access by getExtendedLockOpenTextField, so every caller must use that
     * getter and not read the field.
     */
    private SecondsTextField extendedLockOpenTextField;

    /**
     * Restricts the jammed indication modes to the given array; a one-element array makes the base
     * panel show a label instead of a combo box.
     */
    AbstractOfflineLockParamLockingWithExtendedOpenTimePanel(ApCmdJammedInd[] supportedApCmdJammedInds) {
        super(HelpIDKey.LOCKING_PARAMETERS_SOAA, supportedApCmdJammedInds, ApCmdParamLocking.DEFAULT.getCloseAlarmTimeout());
    }

    /**
     * Offers every user-configurable jammed indication mode.
     */
    AbstractOfflineLockParamLockingWithExtendedOpenTimePanel() {
        super(HelpIDKey.LOCKING_PARAMETERS_SOAA, ApCmdJammedInd.getAllUserConfigurableIndicationModes(),
                ApCmdParamLocking.DEFAULT.getCloseAlarmTimeout());
    }

    protected abstract ApCmdExtendedLockOpenTime getApCmdExtendedLockOpenTimeResult();

    protected abstract void setExtendedOpenTime(ApCmdExtendedLockOpenTime apCmdExtendedLockOpenTime);

    protected abstract boolean isExtendedLockOpenTimeValid();

    /**
     * Runs before the extended open time label and field are added, so fields added here appear
     * above them in the sub-panel.
     */
    protected abstract void addAdditionalFieldsInExtendedLockOpenSubPanel(PapPanelBuilder builder);

    @Override
    protected void addAdditionalComponents(PapPanelBuilder builder) {
        // Add command title
        builder.newLine();
        // The sub-panel goes on a new line after the common fields and jammed indication, which
        // buildPanel has already added.
        builder.addTitledBorderPanel("extended.lock.open.time.command.title",
                createExtendedLockOpenTextFieldSubPanel());
    }

    @Override
    public LockParamPanelWithExtendedOpenTimeDataModel getResult() {
        // Reads the current field values at call time, so the model reflects whatever the user has
        // typed.
        return LockParamPanelWithExtendedOpenTimeDataModel.create(getParamLockingResult(),
                getApCmdExtendedLockOpenTimeResult(), supportedApCmdJammedInds);
    }

    @Override
    public final boolean isResultValid() {
        // Extends base validity check with extended open time check
        boolean isCommonFieldsValid = super.isResultValid();
        // The subclass check runs only when the common fields are valid, because &&
        // short-circuits.
        return isCommonFieldsValid && isExtendedLockOpenTimeValid();
    }

    @Override
    protected void updateFields(LockParamPanelWithExtendedOpenTimeDataModel model) {
        // The base locking fields are filled first, then the subclass shows the extended open
        // time.
        setResultForApCmdParamLocking(model.getApCmdParamLocking());
        setExtendedOpenTime(model.getExtendedLockOpenTime());
    }

    /**
     * Update the visual representation based on the read parameter of extended open time.
     * If ApCmdExtendedLockOpenTime.isUnknown, the field
     * will be disabled and the default value displayed.
     *
     * @param apCmdExtendedLockOpenTime command parameter for extended open time
     */
    void setExtendedOpenTimeValue(ApCmdExtendedLockOpenTime apCmdExtendedLockOpenTime) {
        // The enabled state is set on every call, so a field disabled for an unknown value becomes
        // editable again once a known value is loaded.
        final boolean isUnknown = apCmdExtendedLockOpenTime.isUnknown();
        getExtendedLockOpenTextField().setEnabled(!isUnknown);
        if (isUnknown) {
            getExtendedLockOpenTextField().setValue(ApCmdExtendedLockOpenTime.DEFAULT_EXTENDED_LOCK_OPEN_TIME);
        } else {
            getExtendedLockOpenTextField().setValue(apCmdExtendedLockOpenTime.getExtendedLockOpenTime());
        }
    }

    SecondsTextField getExtendedLockOpenTextField() {
        if (extendedLockOpenTextField == null) {
            // Input is limited to the MIN/MAX extended lock open time range, and the field starts
            // at the default value until a device value is set.
            extendedLockOpenTextField = new SecondsTextField(ApCmdExtendedLockOpenTime.MIN_EXTENDED_LOCK_OPEN_TIME,
                    ApCmdExtendedLockOpenTime.MAX_EXTENDED_LOCK_OPEN_TIME);
            extendedLockOpenTextField.setValue(ApCmdExtendedLockOpenTime.DEFAULT_EXTENDED_LOCK_OPEN_TIME);
            extendedLockOpenTextField.setName("extendedLockOpenTextField");
            // Shares the base panel's listener, so each key release re-evaluates the OK button
            // through isResultValid.
            extendedLockOpenTextField.addKeyListener(getUpdateOkButtonKeyListener());
        }
        return extendedLockOpenTextField;
    }

    private JPanel createExtendedLockOpenTextFieldSubPanel() {
        final JPanel extendedLockOpenTimeTextFieldPanel = new JPanel();
        final PapPanelBuilder builder = new PapPanelBuilder(extendedLockOpenTimeTextFieldPanel);
        addAdditionalFieldsInExtendedLockOpenSubPanel(builder);
        // The label key comes from the component map, so the subclass must have put this field
        // there with addToComponentMap in loadComponentsMap; otherwise the lookup returns null.
        builder.addLabel(getTextFromComponentMap(getExtendedLockOpenTextField()));
        builder.addField(getExtendedLockOpenTextField());

        builder.finish();
        return extendedLockOpenTimeTextFieldPanel;
    }
}
