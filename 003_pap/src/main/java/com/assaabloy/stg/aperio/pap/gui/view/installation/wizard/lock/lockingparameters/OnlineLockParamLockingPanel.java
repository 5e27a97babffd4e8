/*
 * Binds the generic locking-parameter panel to the online-lock data model. The help key, allowed
 * jammed indications and close alarm timeout go to the superclass. Results and field updates
 * convert between the panel's ApCmdParamLocking and an OnlineLockParamPanelDataModel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdJammedInd;
import com.assaabloy.stg.aperio.pap.util.ApCmdTimeWrapper;

class OnlineLockParamLockingPanel extends LockParamLockingPanel<OnlineLockParamPanelDataModel> {

    /**
     * @param supportedApCmdJammedInds which {@link ApCmdJammedInd} that are allowed
     * @param closeAlarmTimeout close alarm timeout shown in the panel
     */
    OnlineLockParamLockingPanel(ApCmdJammedInd[] supportedApCmdJammedInds, ApCmdTimeWrapper closeAlarmTimeout) {
        super(HelpIDKey.LOCKING_PARAMETERS, supportedApCmdJammedInds, closeAlarmTimeout);
    }

    @Override
    public OnlineLockParamPanelDataModel getResult() {
        // The model is rebuilt from the edited locking parameters plus the inherited
        // supportedApCmdJammedInds. The result therefore carries the same indication list the
        // panel was constructed with.
        return OnlineLockParamPanelDataModel.createModelFromLockJammedIndications(getParamLockingResult(), supportedApCmdJammedInds);
    }

    @Override
    protected void updateFields(OnlineLockParamPanelDataModel model) {
        setResultForApCmdParamLocking(model.getApCmdParamLocking());
    }

}
