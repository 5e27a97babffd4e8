/*
 * Concrete lock-parameter wizard panel for locks that take only the common locking parameters. It
 * adds no extra components, registers only the common inputs in the component map, and wraps the
 * base ApCmdParamLocking result in a model that carries no extended open time.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters.panel;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters.model.LockParamPanelWithoutExtendedOpenTimeDataModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdJammedInd;
import com.assaabloy.stg.aperio.pap.util.ApCmdTimeWrapper;

/**
 * Wizard panel for updating lock settings where parameter extended open time (ApCmdExtendedLockOpenTime) is not supported.
 */
public class LockParamLockingWithoutExtendedOpenTimePanel extends LockParamLockingPanel<LockParamPanelWithoutExtendedOpenTimeDataModel> {

    public LockParamLockingWithoutExtendedOpenTimePanel(HelpIDKey helpIDKey, ApCmdJammedInd[] supportedApCmdJammedInds,
                                                        ApCmdTimeWrapper closeAlarmTimeout) {
        // The caller supplies the help key and the close alarm timeout that is passed through
        // unchanged to every result.
        super(helpIDKey, supportedApCmdJammedInds, closeAlarmTimeout);
    }

    @Override
    protected void addAdditionalComponents(PapPanelBuilder builder) {
        // No additional components to add
    }

    @Override
    protected void loadComponentsMap() {
        // Only the common inputs are registered, so the banner and labels cover just those fields.
        loadCommonComponentsMap();
    }

    @Override
    public LockParamPanelWithoutExtendedOpenTimeDataModel getResult() {
            // Builds the model from the current field values and the supported jammed indication
            // modes.
            return LockParamPanelWithoutExtendedOpenTimeDataModel.createModelFromLockJammedIndications(getParamLockingResult(),
                    supportedApCmdJammedInds);
    }

    @Override
    protected void updateFields(LockParamPanelWithoutExtendedOpenTimeDataModel model) {
        // Only the locking parameters are shown, because this panel has no extended open time
        // field.
        setResultForApCmdParamLocking(model.getApCmdParamLocking());
    }
}
