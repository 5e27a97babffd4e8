/*
 * Holds an online lock's locking parameters together with the jammed-indication modes a panel may
 * offer for them. Instances come from a lock read from the device, from a panel result, or the
 * DEFAULT constant; the private constructor leaves these factories as the only way to build one.
 * Modes are narrowed only when the lock reports main configuration info that lacks the BUZZER
 * feature; otherwise every user-configurable mode is offered.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters;

import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdJammedInd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;

import java.util.List;
import java.util.Optional;

public final class OnlineLockParamPanelDataModel extends LockParamPanelDataModel {

    public static final OnlineLockParamPanelDataModel DEFAULT =
            new OnlineLockParamPanelDataModel(ApCmdParamLocking.DEFAULT, ApCmdJammedInd.getAllUserConfigurableIndicationModes());

    /**
     * Copied on the way in and again on the way out, so callers never hold the model's own array.
     */
    private final ApCmdJammedInd[] apCmdJammedIndications;

    public static OnlineLockParamPanelDataModel createModelFromLock(OnlineLock lock) throws ServiceException {
        // Throws ServiceException when the locking parameter is absent or reports itself unknown,
        // so the get() below never meets an empty Optional.
        validateParameterIsRetrieved(lock.getApCmdParamLocking());

        ApCmdParamLocking apCmdParamLocking = lock.getApCmdParamLocking().get();
        return new OnlineLockParamPanelDataModel(apCmdParamLocking, getSupportedJammedIndications(lock, apCmdParamLocking));
    }

    static OnlineLockParamPanelDataModel createModelFromLockJammedIndications(ApCmdParamLocking apCmdParamLocking,
                                                                              ApCmdJammedInd[] apCmdJammedInds) {
        return new OnlineLockParamPanelDataModel(apCmdParamLocking, apCmdJammedInds);
    }

    private static ApCmdJammedInd[] getSupportedJammedIndications(OnlineLock lock, ApCmdParamLocking apCmdParamLocking) throws ServiceException {
        // A lock with no main config info gets the full list. Buzzer modes are dropped only when
        // the info exists and its supported features lack BUZZER; the current jammed indication
        // mode is passed in that case.
        if (lock.getMainConfigInfo().isPresent() && !lock.getMainConfigInfo().get().getSupportedFeatures().contains(ApCmdMainConfigInfo.Feature.BUZZER)) {
            return ApCmdJammedInd.getUserConfigurableIndicationModesWithoutBuzzerSupport(apCmdParamLocking.getLockJammedIndicationMode());
        }
        return ApCmdJammedInd.getAllUserConfigurableIndicationModes();
    }

    private static <Configuration extends UnknownInterface> void validateParameterIsRetrieved(Optional<Configuration> parameter) throws ServiceException {
        if (!parameter.isPresent() || parameter.get().isUnknown()) {
            throw new ServiceException("no known configuration in device", "service-exception.retrieving-configuration-failed");
        }
    }

    private OnlineLockParamPanelDataModel(ApCmdParamLocking apCmdParamLocking, ApCmdJammedInd[] apCmdJammedInds) {
        super(apCmdParamLocking);
        this.apCmdJammedIndications = apCmdJammedInds.clone();
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Only the locking parameters contribute value pairs; the jammed-indication array adds
        // none.
        return apCmdParamLocking.getValuePairs();
    }

    ApCmdJammedInd[] getApCmdJammedIndications() {
        return apCmdJammedIndications.clone();
    }

}
