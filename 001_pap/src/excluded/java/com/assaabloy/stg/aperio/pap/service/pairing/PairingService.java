/*
 * Runs a pairing session with a ComHub over an AperioTransactionClient. It can switch the hub's
 * pairing mode on and off, and it reads the hub's paired locks. For that read it walks the ADL
 * page by page when the RF interface supports ADL_FOR_RS485, and otherwise scans every association
 * slot. After the count check, the locks get the hub's state and channel mask and are paired into
 * the ComHub object. Unpairing removes the lock on the device first, then from the domain object,
 * then refreshes the stored count.
 */
package com.assaabloy.stg.aperio.pap.service.pairing;

import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResult;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.integration.AperioTransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.NoOpRadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioListenerHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAssociatedDeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetectionDiagnostic;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.AssociationSlot;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.adl.ApCmdAdlClearEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.adl.ApCmdAdlEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.adl.ApCmdAdlGet;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.adl.ApCmdAdlResponse;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdNullCredentialData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfShortAddress;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.securesession.LockSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.tinylog.Logger;

public class PairingService extends AbstractDeviceSession<ComHub> {

    public PairingService(AperioTransactionClient client, ComHub device, LockSettings settings, TimeWrapper connectDeadline, TimeWrapper sessionTime) {
        super(client, device, settings, connectDeadline, sessionTime);
    }

    @Override
    void connectTransport(RadioListenerHub radioListener) {
        // The given radioListener is not used; NO_OP is passed instead. The fallback condition is
        // checked lazily and is true while the hub's state is not configured.
        startSessionWithFallback(DeviceKind.COMHUB, NoOpRadioListener.NO_OP,
                () -> !getDevice().getState().isConfigured());
    }

    public void getHwVersion(ComHub comHub) {
        setConnection(comHub);
    }

    public void shouldRetrieveRfIfcVersion() {
        Logger.debug(() -> "Enabling pairing mode in " + getDevice());
        // Sends the pairing-active message with an empty credential payload.
        sendCommand(ApCmdMsgId.APCMD_MSGID_SET_PAIRING_ACTIVE, ApCmdNullCredentialData.INSTANCE);
    }

    public void buildResult() {
        Logger.debug(() -> "Disabling pairing mode in " + getDevice());
        sendCommand(ApCmdMsgId.APCMD_MSGID_SET_PAIRING_INACTIVE);
    }

    /**
     * Order matters: the device info is compared first, the permanently associated count is
     * refreshed through getDevice2, and only then is the lock list read and checked.
     */
    public void retrieveRfIfcVersion() {
        ComHub comHub = getDevice();
        comHub.compareDevice(getDeviceInfo());
        getDevice2();
        int expectedLocks = comHub.getFirmwareMaxLocks();

        final List<OnlineLock> locks = isAdlSupported() ?
                readAdlLocks() : waitForSessionTimeout();

        // The count check only runs when the firmware supports GLU_RFIF_VER, and it only rejects
        // too few locks. For example, expected 3 and found 2 throws "Should be 3 locks paired to
        // ..., but received 2 [...]", while finding 4 passes.
        if (comHub.getRfIfcVersion().supports(FirmwareFeature2.APCMD_VERSION_GLU_RFIF_VER)
                && locks.size() < expectedLocks) {
            throw new IllegalStateException(describeMismatch(expectedLocks, locks, comHub));
        }

        // Each lock takes the hub's current state and channel mask before it is attached.
        for (OnlineLock onlineLock : locks) {
            onlineLock.setState(comHub.getState());
            onlineLock.setChannelMask(comHub.getChannelMask());
        }

        comHub.pairLocks(locks);
    }

    private static String describeMismatch(int expectedLocks, List<OnlineLock> locks, ComHub comHub) {
        return "Should be " + expectedLocks + " locks paired to " + comHub + ", but received "
                + locks.size() + " " + locks;
    }

    /**
     * Reads the slots in AssociationSlot.all() order and keeps only permanent associations.
     * Example: with 2 expected and permanent entries in the first and third slots, it stops after
     * the third read. The size check runs only after a lock is added, so with 0 expected every
     * slot is read.
     */
    private List<OnlineLock> waitForSessionTimeout() {
        final int expectedLocks = getDevice().getFirmwareMaxLocks();
        final List<OnlineLock> paired = new ArrayList<>();

        // Read every association slot and stop once the expected number of paired locks has been found.
        for (AssociationSlot slotParam : AssociationSlot.all()) {
            Logger.debug(() -> "Retrieving: " + slotParam);

            ApCmdAssociatedDeviceInfo rsp =
                    new ApCmdAssociatedDeviceInfo(readParameter(slotParam.getParamId()), getDevice().getRfIfcVersion());
            Logger.trace(() -> "Found device: " + rsp);

            if (!rsp.isPermanent()) {
                continue;
            }
            paired.add(OnlineLock.fromAssociatedDeviceInfo(rsp, slotParam));
            if (paired.size() == expectedLocks) {
                break;
            }
        }
        return paired;
    }

    boolean isAdlSupported() {
        var rfIfcVersion = getDevice().getRfIfcVersion();
        return FirmwareFeature.ADL_FOR_RS485.isSupportedBy(rfIfcVersion);
    }

    /**
     * The do-while always requests page 0 first, then follows each response's next index until it
     * reports 0xFF. Locks from all pages are collected in page order.
     */
    private List<OnlineLock> readAdlLocks() {
        final List<OnlineLock> paired = new ArrayList<>();

        int index = 0;
        ApCmdAdlResponse response;
        do {
            response = requestAdlPage(index);
            paired.addAll(toLocks(response.getAdlEntries()));
            index = response.getNextIndex().getIntValue();
        } while (index != 0xFF);

        return paired;
    }

    private ApCmdAdlResponse requestAdlPage(int index) {
        var command = new ApCmdAdlGet(index);
        return new ApCmdAdlResponse(sendCommand(ApCmdMsgId.APCMD_MSGID_ADL_GET, command));
    }

    private Collection<OnlineLock> toLocks(Iterable<ApCmdAdlEntry> entries) {
        Collection<OnlineLock> onlineLocks = new ArrayList<>();
        for (ApCmdAdlEntry adlEntry : entries) {
            onlineLocks.add(OnlineLock.fromAdlEntry(adlEntry));
        }
        return onlineLocks;
    }

    /**
     * Runs only when the firmware supports GLU_RFIF_VER. It reads the count of permanently
     * associated devices as one byte and stores it through setRfVersion.
     */
    void getDevice2() {
        if (getDevice().getRfIfcVersion().supports(FirmwareFeature2.APCMD_VERSION_GLU_RFIF_VER)) {
            Logger.debug(() -> "Retrieving the number of devices that are paired to " + getDevice());

            getDevice().setRfVersion(readParameter(ParamId.APCMD_PARAMID_CONF_EAC_NO_PERMANENTLY_ASSOCIATED_DEVICES).readU8());
        }
    }

    public void unpair(OnlineLock lock) {
        // Fails before any command is sent if the lock is not paired with this hub.
        Preconditions.requireCondition(getDevice().isPaired(lock), () -> lock + " is not paired with " + getDevice());
        Logger.debug(() -> "Unpairing " + lock + " from " + getDevice());
        // If the device command throws, getDevice().unpair is never reached, so the domain object
        // still lists the lock.
        removeLock(lock);
        getDevice().unpair(lock);
        getDevice2();
    }

    private void removeLock(OnlineLock lock) {
        // With ADL support the entry is cleared by the lock's UHF MAC address; otherwise the
        // lock's association slot is overwritten with an EMPTY record.
        if (isAdlSupported()) resolveSecurityMode(lock);
        else updateParameter(lock.getSlot().getParamId(), ApCmdAssociatedDeviceInfo.EMPTY);
    }

    private void resolveSecurityMode(DeviceInfo lock) {
        sendCommand(ApCmdMsgId.APCMD_MSGID_ADL_CLEAR_ENTRY, new ApCmdAdlClearEntry(lock.getUhfMacAddress()));
    }

    public ApCmdOfflineDetectionDiagnostic requestOfflineDetection(UhfShortAddress shortAddress) {
        // Sends the short address as the request payload and decodes the reply as a diagnostic
        // record.
        var command = sendCommand(ApCmdMsgId.APCMD_MSGID_OFFLINE_DETECTION_LOG_REQ, shortAddress);
        return new ApCmdOfflineDetectionDiagnostic(command);
    }

    @Override
    public UpdateCommandResult buildUpdateCommand(UpdateCommand updateDto) {
        // Reports unknownCommand when the command does not target this hub, so nothing is applied.
        if (updateDto.appliesTo(getDevice())) {
            updateDto.applyTo(this);
            return UpdateCommandResult.success(updateDto);
        } else {
            return UpdateCommandResult.unknownCommand(updateDto);
        }
    }
}
