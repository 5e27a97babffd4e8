/*
 * Validates a status-report configuration and sends it to a device through either a pairing
 * service or a lock service. Both apply overloads call applyStatusConf. It first asks the
 * configuration whether it is valid and throws UnknownCommandException before anything is sent if
 * not; otherwise it logs the report interval and writes the status parameter.
 * getUnknownCommandMessage builds a localized text that includes the configuration's display
 * value.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.both;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.error.exception.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractDeviceSession;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.assaabloy.stg.aperio.pap.service.pairing.PairingService;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("UpdateStatusConfCommand")
public class UpdateStatusConfCommand extends UpdateCommand {
    
    private static final long serialVersionUID = 5531612862130666923L;
    
    private final ApCmdStatusConf statusConf;
    
    public UpdateStatusConfCommand(ApCmdStatusConf statusConf) {
        // The null check lets getLabel, getMessages and getUnknownCommandMessage use statusConf
        // without checks.
        Preconditions.requireNonNull(statusConf, () -> "The status configuration object may not be null.");
        this.statusConf = statusConf;
    }
    
    @Override
    public void apply(PairingService pairingService) {
        applyStatusConf(pairingService);
    }

    @Override
    public void apply(AbstractLockService<?> lockService) {
        applyStatusConf(lockService);
    }

    private void applyStatusConf(AbstractDeviceSession<?> session) {
        DeviceInfo deviceInfo = session.getDevice();
        // Validation runs before updateParameter, so an invalid configuration never reaches the
        // device.
        validateStatusConf(deviceInfo);
        Logger.debug(() -> "Transferring status-report-interval: " + statusConf.getStatusReportInterval() + " to " + deviceInfo);
        session.updateParameter(ParamId.APCMD_PARAMID_CONF_STATUS, statusConf);
    }
    
    private void validateStatusConf(DeviceInfo deviceInfo) throws UnknownCommandException {
        if (!statusConf.isValid()) {
            // An invalid configuration is reported as UnknownCommandException carrying the device
            // info, not as a generic failure.
            throw new UnknownCommandException("Invalid status configuration", deviceInfo);
        }
    }
    
    @Override
    public String getLabel() {
        return statusConf.getLabel();
    }

    @Override
    public List<MessageGroup> getMessages() {
        // The explicit type argument makes singletonList return List<MessageGroup> directly; a
        // List<ApCmdStatusConf> would not be assignable to the return type.
        return Collections.<MessageGroup>singletonList(statusConf);
    }

    @Override
    public String getUnknownCommandMessage() {
        return Messages.INSTANCE.getMessage("command.status-configuration.status.message.unknown-command",
                statusConf.getDisplayValue());
    }

}
