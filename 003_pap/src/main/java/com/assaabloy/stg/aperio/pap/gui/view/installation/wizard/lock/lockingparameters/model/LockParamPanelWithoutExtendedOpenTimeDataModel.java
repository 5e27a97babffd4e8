/*
 * Data model for the locking page of a lock without an extended open time, holding only the
 * locking parameters and the allowed jammed indication modes. createFromLock accepts any Lock,
 * checks that its locking parameters were read and are known, and derives the modes from its
 * features. The other factories either take the modes from the caller or allow all of them.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters.model;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdJammedInd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;

import java.util.List;

public final class LockParamPanelWithoutExtendedOpenTimeDataModel extends AbstractLockParamPanelDataModel {

    private static final long serialVersionUID = 1L;
    public static final LockParamPanelWithoutExtendedOpenTimeDataModel DEFAULT = new LockParamPanelWithoutExtendedOpenTimeDataModel(ApCmdParamLocking.DEFAULT,
            ApCmdJammedInd.getAllUserConfigurableIndicationModes());

    private LockParamPanelWithoutExtendedOpenTimeDataModel(ApCmdParamLocking apCmdParamLocking, ApCmdJammedInd[] apCmdJammedInds) {
        super(apCmdParamLocking, apCmdJammedInds);
    }

    public static LockParamPanelWithoutExtendedOpenTimeDataModel createFromLock(Lock<?> lock) throws ServiceException {
        // Validating before get() turns a missing or unknown value into ServiceException.
        validateParameterIsRetrieved(lock.getApCmdParamLocking());
        ApCmdParamLocking apCmdParamLocking = lock.getApCmdParamLocking().get();
        return new LockParamPanelWithoutExtendedOpenTimeDataModel(apCmdParamLocking,
                getSupportedJammedIndications(lock, apCmdParamLocking));
    }

    public static LockParamPanelWithoutExtendedOpenTimeDataModel create(ApCmdParamLocking apCmdParamLocking) {
        // With no lock to inspect, every user-configurable mode is allowed, as in the extended
        // model's create.
        return new LockParamPanelWithoutExtendedOpenTimeDataModel(apCmdParamLocking,
                ApCmdJammedInd.getAllUserConfigurableIndicationModes());
    }

    public static LockParamPanelWithoutExtendedOpenTimeDataModel createModelFromLockJammedIndications(ApCmdParamLocking apCmdParamLocking,
        ApCmdJammedInd[] apCmdJammedInds) {
        // The given array is used as supplied, not filtered by lock features, and the superclass
        // constructor copies it.
        return new LockParamPanelWithoutExtendedOpenTimeDataModel(apCmdParamLocking, apCmdJammedInds);
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // This model has no extended open time, so only the locking pairs are returned.
        return apCmdParamLocking.getValuePairs();
    }
}
