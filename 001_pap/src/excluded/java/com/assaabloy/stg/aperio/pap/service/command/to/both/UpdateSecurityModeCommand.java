/*
 * Changes a device's security mode, choosing between a dedicated security-mode record and plain
 * parameter writes based on the device's RF interface firmware. Both apply overloads call
 * applySecurityMode. It takes the SID and encryption key from selectSecurityParams: the stored
 * configuration for customer modes, otherwise the connection's lock settings. Firmware that
 * supports the security-mode feature gets one ApCmdSecurityModeRec, while other firmware gets the
 * key and SID written as separate parameters. If the write fails on an IP hub, a localized text is
 * kept in failureMessage, which getFailureMessage then prefers over the inherited message.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.both;

import com.assaabloy.stg.aperio.pap.common.LockTypes;
import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.error.exception.ApplicationException;
import com.assaabloy.stg.aperio.pap.error.exception.GenericException;
import com.assaabloy.stg.aperio.pap.gui.control.SettingsStorageGateway;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityModeRec;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SecurityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractDeviceSession;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.assaabloy.stg.aperio.pap.service.pairing.PairingService;
import com.assaabloy.stg.aperio.pap.service.securesession.LockSettings;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("UpdateSecurityModeCommand")
public class UpdateSecurityModeCommand extends UpdateCommand {
    private static final long serialVersionUID = -8948157957698906974L;
    @XStreamAlias("apCmdSecurityMode")
    private final SecurityMode apCmdSecurityMode;
    /**
     * Transient, so a deserialized command starts with null here rather than the empty string;
     * getFailureMessage treats null the same as empty.
     */
    private transient String failureMessage = "";

    public UpdateSecurityModeCommand(SecurityMode securityMode) {
        this.apCmdSecurityMode = securityMode;
    }

    @Override
    public void apply(AbstractLockService<?> lockService) {
        applySecurityMode(lockService);
    }

    @Override
    public void apply(PairingService pairingService) {
        applySecurityMode(pairingService);
    }

    private void applySecurityMode(AbstractDeviceSession<?> session) {
        final DeviceInfo deviceInfo = session.getDevice();
        // Settings are resolved once before the firmware check, so both branches send the same SID
        // and key.
        final LockSettings lockSettings = selectSecurityParams(session.getConnection().getLockSettings());

        Logger.trace(() -> "Setting Security Mode " + apCmdSecurityMode + " in " + session.getDevice() + ".");

        // For example, a device whose RF interface reports the security-mode feature takes the
        // record path; any other device takes the else branch and has no mode value sent at all.
        if (deviceInfo.getRfIfcVersion().supports(FirmwareFeature2.APCMD_VERSION_SECURITY_MODE)) {
            final ApCmdSecurityModeRec apCmdSecurityModeRec = new ApCmdSecurityModeRec(apCmdSecurityMode, lockSettings.getSid(),
                    lockSettings.getEncryptionKey());
            try {
                session.setSecurityMode(apCmdSecurityModeRec);
            } catch (ApplicationException ex) {
                if (LockTypes.isIpHub(deviceInfo)) {
                    failureMessage = Messages.INSTANCE.getMessage("ip.hub.security.mode.fail.message",
                                                                  deviceInfo.getFirmwareName());
                }

                throw new GenericException("Unable to change Security Mode to " + apCmdSecurityMode, ex);
            }
        } else {
            // Only the key and SID reach the device in this branch. The chosen mode is still
            // recorded on DeviceInfo after it.
            session.updateParameterQuietly(ParamId.APCMD_PARAMID_CONF_ENCRYPTION_KEY, lockSettings.getEncryptionKey());
            session.updateParameterQuietly(ParamId.APCMD_PARAMID_CONF_SID, lockSettings.getSid());
        }

        // Reached only when no exception escaped either branch, so the model changes only after
        // the device writes finished.
        deviceInfo.setSecurityMode(apCmdSecurityMode);
    }

    private LockSettings selectSecurityParams(LockSettings lockSettings) {
        // Customer modes ignore the connection's lock settings entirely and use the stored
        // configuration's SID and key instead.
        if (apCmdSecurityMode.isCustomer()) {
            return SettingsStorageGateway.INSTANCE.getStoredConfig();
        } else {
            return lockSettings;
        }
    }

    @Override
    public String getLabel() {
        return apCmdSecurityMode.getLabel();
    }

    @Override
    public List<MessageGroup> getMessages() {
        return Collections.singletonList(apCmdSecurityMode);
    }

    @Override
    public String getFailureMessage() {
        // A command that was just deserialized has null here because the field is transient, so
        // both null and empty fall back to the superclass message.
        if (failureMessage == null || failureMessage.isEmpty()) {
            return super.getFailureMessage();
        }
        return failureMessage;
    }

}
