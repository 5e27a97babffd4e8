/*
 * Writes a sensor events configuration to the lock under the standard parameter id. The
 * configuration is null-checked when the command is built, so apply, getTitleKey and getTargets
 * can use it directly. It also gives the title key and is the single display target. A fixed
 * translated message is offered for locks that cannot take this setting.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateConfSensorEventsCommand")
public class UpdateConfSensorEventsCommand extends AbstractLockCommand {

    private static final long serialVersionUID = 8894529865787531633L;

    private final ApCmdConfSensorEvents confSensorEvents;

    public UpdateConfSensorEventsCommand(final ApCmdConfSensorEvents confSensorEvents) {
        // Rejects a null configuration when the command is built, rather than failing later when
        // it is sent or displayed.
        Preconditions.requireNonNull(confSensorEvents, () -> "The sensor events configuration object may not be null.");
        this.confSensorEvents = confSensorEvents;
    }

    @Override
    public void apply(final AbstractLockService<?> service) {
        // Sent under the standard parameter id through updateParameter, not as an extended
        // parameter.
        service.updateParameter(ParamId.APCMD_PARAMID_CONF_SENSOR_EVENTS, confSensorEvents);
    }

    @Override
    public String getTitleKey() {
        return confSensorEvents.getLabel();
    }

    @Override
    public List<MessageGroup> getTargets() {
        return Collections.singletonList(confSensorEvents);
    }

    @Override
    public String getUnsupportedMessage() {
        // Looked up through the shared Messages instance on each call, not cached in the command.
        return Messages.INSTANCE.getMessage("command.status.message.sensor.events.configuration.not.supported");
    }
}
