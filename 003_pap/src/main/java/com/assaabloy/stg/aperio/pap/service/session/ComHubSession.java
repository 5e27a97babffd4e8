/*
 * Drives a hub over its transaction client: turning pairing mode on and off, reading which locks
 * are paired, unpairing one lock, reading a lock's offline-detection counters and running update
 * commands. The state is the ComHub held by the base session. Reading paired locks first refreshes
 * the hub's paired count on GLU-compatible firmware, then reads the associated slots one request
 * each, and finally stamps the hub's security mode and channel mask onto the locks it found.
 * Unpairing sends the clear command, removes the lock from the hub object and refreshes the count.
 * IpComHubSession overrides the lock-reading and unpair-sending steps.
 */
package com.assaabloy.stg.aperio.pap.service.session;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.TransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.LockActivationListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAssociatedDeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetectionDiagnostic;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.AssociatedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdNullCredentialData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResult;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public class ComHubSession extends DeviceSession<ComHub> {

    public ComHubSession(TransactionClient<?, ?> transactionClient, ComHub comHub,
                         AperioSecurityKeysWrapper customerKey, TimeWrapper startSessionTimeout, TimeWrapper sessionTimeout) {

        super(transactionClient, comHub, customerKey, startSessionTimeout, sessionTimeout);
    }

    @Override
    void doStart(ListenerProxy listenerProxy) throws ServiceException {
        // Starts with the COMHUB settings (zero timeout, no retries), the NULL lock activation
        // listener, and a condition that is true while the hub's security mode is still undefined.
        doStart(DeviceActivationSettings.COMHUB, LockActivationListener.NULL, () -> !getDevice().getSecurityMode().isDefined());
    }

    public void setComHub(ComHub comHub) {
        setDevice(comHub);
    }

    public void enablePairingMode() throws ServiceException {
        LOGGER.debug("Enabling pairing mode in " + getDevice());
        sendAndReceive(ApCmdMsgId.APCMD_MSGID_SET_PAIRING_ACTIVE, ApCmdNullCredentialData.INSTANCE);
    }

    public void disablePairingMode() throws ServiceException {
        LOGGER.debug("Disabling pairing mode in " + getDevice());
        sendAndReceive(ApCmdMsgId.APCMD_MSGID_SET_PAIRING_INACTIVE);
    }

    public void updatePairedLocks() throws ServiceException {
        ComHub comHub = getDevice();
        // Runs before the expected count is read, so any refresh it makes to the hub object is
        // already in place for the check below and for retrievePairedLocks.
        updateNumberOfPairedLocks();
        int numberOfAssociatedParamId = comHub.getNumberOfAssociatedParamId();
        List<OnlineLock> locks = retrievePairedLocks();
        // Only GLU-compatible firmware is checked, and only for too few locks. For example,
        // expecting 3 but finding 2 throws "Should be 3 locks paired to <hub>, but received 2
        // [...]". Finding more locks than expected passes, and so does any count on older
        // firmware.
        if (comHub.getRfifVersion().isCompatibleWith(ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_GLU_RFIF_VER) && locks.size() < numberOfAssociatedParamId) {
            throw new IllegalStateException(createDebugMessage(numberOfAssociatedParamId, locks, comHub));
        }
        // The found locks take the hub's security mode and channel mask before they are handed to
        // the hub object.
        for (OnlineLock lock : locks) {
            lock.setSecurityMode(comHub.getSecurityMode());
            lock.setChannelMask(comHub.getChannelMask());
        }

        comHub.updatePairedLocks(locks);
    }

    private String createDebugMessage(int numOfAssociatedDevices, List<OnlineLock> locks, ComHub comHub) {
        return "Should be " + numOfAssociatedDevices + " locks paired to " + comHub + ", but received " + locks.size() + " " + locks;
    }

    List<OnlineLock> retrievePairedLocks() throws ServiceException {
        int numberOfPairedLocks = getDevice().getNumberOfAssociatedParamId();
        List<OnlineLock> locks = new ArrayList<>();
        // Reads the slots in list order, one retrieve round trip each, skips non-lock entries and
        // stops once the expected number of locks is collected. For example, expecting 2 with
        // slots lock, other, lock, lock gives two locks after three reads. With an expected count
        // of 0 the size check never matches, so every slot is read.
        for (AssociatedParamId associatedParamId : AssociatedParamId.listWithNumberOfAssociatedParamId()) {
            LOGGER.debug("Retrieving: " + associatedParamId);
            ApCmdAssociatedDeviceInfo deviceInfo = new ApCmdAssociatedDeviceInfo(retrieve(associatedParamId.getParamId()), getDevice().getRfifVersion());
            LOGGER.trace("Found device: " + deviceInfo);
            if (!deviceInfo.isLock()) {
                continue;
            }

            locks.add(new OnlineLock(deviceInfo, associatedParamId));
            if (locks.size() == numberOfPairedLocks) {
                break;
            }
        }

        return locks;
    }

    void updateNumberOfPairedLocks() throws ServiceException {
        if (getDevice().getRfifVersion().isCompatibleWith(ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_GLU_RFIF_VER)) {
            LOGGER.debug("Retrieving the number of devices that are paired to " + getDevice());
            // The count arrives as one unsigned byte. On other firmware nothing is read and the
            // stored value stays as it was.
            getDevice().setNumberOfPermanentlyAssociatedDevices(retrieve(LegacyParamId.APCMD_PARAMID_CONF_EAC_NO_PERMANENTLY_ASSOCIATED_DEVICES).readU8());
        }
    }

    /**
     * The hub's offline detection counters of one of its paired locks.
     */
    public ApCmdOfflineDetectionDiagnostic retrieveOfflineDetectionDiagnostic(OnlineLock onlineLock) throws ServiceException {
        return new ApCmdOfflineDetectionDiagnostic(sendAndReceive(ApCmdMsgId.APCMD_MSGID_OFFLINE_DETECTION_LOG_REQ, onlineLock.getUhfAddress()));
    }

    public void unpair(OnlineLock onlineLock) throws ServiceException {
        // Validate throws IllegalArgumentException, before anything is sent, if the lock is not
        // paired with this hub.
        Validate.isTrue(getDevice().isPairedWithLock(onlineLock), onlineLock + " is not paired with " + getDevice());
        LOGGER.debug("Unpairing " + onlineLock + " from " + getDevice());
        // The order matters here. The hub object changes only after the send returns, so a failing
        // send leaves the local paired list intact; the count is then reread.
        sendUnpairCommand(onlineLock);
        getDevice().removePairedLock(onlineLock);
        updateNumberOfPairedLocks();
    }

    void sendUnpairCommand(OnlineLock onlineLock) throws ServiceException {
        // Unpairs by writing the null device info into the lock's own associated slot.
        send(onlineLock.getAssociatedParamId().getParamId(), ApCmdAssociatedDeviceInfo.NULL_ASSOCIATED_DEVICE_INFO);
    }

    @Override
    public UpdateCommandResult executeUpdateCommand(UpdateCommand updateCommand) throws ServiceException {
        // The command decides whether it applies to this hub. Success is reported when
        // executeComHub returns without throwing; otherwise the command is reported as unknown.
        if (updateCommand.canHandleComHub(getDevice())) {
            updateCommand.executeComHub(this);
            return UpdateCommandResult.createSuccessResult(updateCommand);
        }
        return UpdateCommandResult.createUnknownCommandResult(updateCommand);
    }
}
