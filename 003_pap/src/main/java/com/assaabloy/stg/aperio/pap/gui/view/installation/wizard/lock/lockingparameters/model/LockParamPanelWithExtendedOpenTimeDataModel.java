/*
 * Data model for the locking page of an offline lock that also carries an extended lock open time.
 * createFromLock checks that both values were read from the lock before unwrapping them, and picks
 * the jammed indication modes from the lock's features. The create overloads build a model from
 * values the caller supplies. getValuePairs returns the locking parameters' pairs, followed by the
 * extended open time's pairs when that value is known.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters.model;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedLockOpenTime;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdJammedInd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;

import java.util.List;

public final class LockParamPanelWithExtendedOpenTimeDataModel extends AbstractLockParamPanelDataModel {

    private static final long serialVersionUID = 1L;

    /**
     * Uses the UNKNOWN extended open time, so getValuePairs on this default yields only the
     * locking parameter pairs.
     */
    public static final LockParamPanelWithExtendedOpenTimeDataModel DEFAULT = new LockParamPanelWithExtendedOpenTimeDataModel(
            ApCmdParamLocking.DEFAULT, ApCmdExtendedLockOpenTime.UNKNOWN, ApCmdJammedInd.getAllUserConfigurableIndicationModes());

    private final ApCmdExtendedLockOpenTime extendedLockOpenTime;

    private LockParamPanelWithExtendedOpenTimeDataModel(ApCmdParamLocking apCmdParamLocking,
            ApCmdExtendedLockOpenTime extendedLockOpenTime, ApCmdJammedInd[] supportedJammedIndications) {
        super(apCmdParamLocking, supportedJammedIndications);
        this.extendedLockOpenTime = extendedLockOpenTime;
    }

    public static LockParamPanelWithExtendedOpenTimeDataModel createFromLock(OfflineLock lock)
            throws ServiceException {
        // Both checks run before any get() below. An unread or unknown value therefore ends in
        // ServiceException rather than an exception from Optional.get.
        validateParameterIsRetrieved(lock.getApCmdParamLocking());

        validateParameterIsRetrieved(lock.getApCmdExtendedLockOpenTime());

        // The locking parameters are read again so the allowed jammed indication modes are derived
        // from that same value.
        return new LockParamPanelWithExtendedOpenTimeDataModel(lock.getApCmdParamLocking().get(), lock
                .getApCmdExtendedLockOpenTime().get(), getSupportedJammedIndications(lock, lock.getApCmdParamLocking()
                .get()));
    }

    public static LockParamPanelWithExtendedOpenTimeDataModel create(ApCmdParamLocking apCmdParamLocking,
            ApCmdExtendedLockOpenTime extendedLockOpenTime) {
        // With no lock to inspect, every user-configurable jammed indication mode is allowed.
        return create(apCmdParamLocking, extendedLockOpenTime, ApCmdJammedInd.getAllUserConfigurableIndicationModes());
    }

    public static LockParamPanelWithExtendedOpenTimeDataModel create(ApCmdParamLocking apCmdParamLocking,
            ApCmdExtendedLockOpenTime extendedLockOpenTime, ApCmdJammedInd[] supportedJammedIndications) {
        return new LockParamPanelWithExtendedOpenTimeDataModel(apCmdParamLocking, extendedLockOpenTime,
                supportedJammedIndications);
    }

    public ApCmdExtendedLockOpenTime getExtendedLockOpenTime() {
        return extendedLockOpenTime;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        List<ValuePair> valuePairs = apCmdParamLocking.getValuePairs();
        // Example: with an UNKNOWN open time the list holds only the locking pairs. With a known
        // one, its pairs are appended after them.
        if (!extendedLockOpenTime.isUnknown()) {
            valuePairs.addAll(extendedLockOpenTime.getValuePairs());
        }
        return valuePairs;
    }
}
