/*
 * Sends a status configuration, including a status-message interval, to a device session after
 * checking that the configuration is in range. The lock path and the hub path do the same work:
 * each casts its session to AbstractDeviceSession and passes it to sendStatusConf. sendStatusConf
 * validates, logs, then writes the parameter, so an out-of-range configuration is never written to
 * the device.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.both;

import com.assaabloy.stg.aperio.pap.common.exception.CommandException;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.util.CommandParameter;
import com.assaabloy.stg.aperio.pap.util.Messages;
import com.assaabloy.stg.aperio.pap.util.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.CommandContext;
import com.assaabloy.stg.aperio.pap.service.session.ComHubService;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("UpdateStatusConfCommand")
public class UpdateStatusConfCommand extends UpdateCommand {
    private static final long serialVersionUID = 5531612862130666923L;
    /**
     * Set once in the constructor and rejected there when null. It supplies the value sent, the
     * command name, the single dependency and the text of the unknown-command message.
     */
    private final ApCmdStatusConf statusConf;

    public UpdateStatusConfCommand(ApCmdStatusConf statusConf) {
        Preconditions.checkNotNull(statusConf, () -> "The status configuration object may not be null.");
        this.statusConf = statusConf;
    }

    @Override
    public void runOnLock(final ComHubService session) {
        // The cast requires the runtime session to be an AbstractDeviceSession; any other
        // ComHubService implementation fails here with ClassCastException before anything is sent.
        sendStatusConf((AbstractDeviceSession<?>) session);
    }

    @Override
    public void runOnComHub(final CommandContext<?> session) {
        sendStatusConf((AbstractDeviceSession<?>) session);
    }

    private void sendStatusConf(final AbstractDeviceSession<?> session) {
        final Device device = session.getDevice();
        // Validation comes first, so a CommandException here means neither the log line nor
        // setParam runs.
        checkStatusConf(device);
        Logger.debug(() -> "Transferring status-report-interval: " + statusConf.getStatusMsgInterval() + " to " + device);
        session.setParam(ParamId.APCMD_PARAMID_CONF_STATUS, statusConf);
    }

    private void checkStatusConf(final Device device) throws CommandException {
        if (! statusConf.isInRange()) {
            throw new CommandException("Invalid status configuration", device);
        }
    }

    @Override
    public String getName() {
        return statusConf.getTitle();
    }

    @Override
    public List<CommandParameter> getDependencies() {
        return Collections.singletonList(statusConf);
    }

    @Override
    public String getUnknownMessage() {
        return Messages.localeHolder.getMessage("command.status-configuration.status.message.unknown-command", statusConf.getIntervalText());
    }
}
