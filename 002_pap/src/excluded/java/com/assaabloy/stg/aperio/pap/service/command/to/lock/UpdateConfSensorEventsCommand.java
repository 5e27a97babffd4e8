package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.common.CommandParameter;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.session.CommandContext;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * Sends new sensor events configuration to the lock.
 * <p>
 * The {@link #getUnknownMessage()} provides GUI presentation for the case that the sensor event
 * configuration is not supported in the current lock firmware.
 */
@XStreamAlias("UpdateConfSensorEventsCommand")
public class UpdateConfSensorEventsCommand extends AbstractLockCommand {

    private static final long serialVersionUID = 8894529865787531633L;

    private final ApCmdConfSensorEvents confSensorEvents;

    public UpdateConfSensorEventsCommand(final ApCmdConfSensorEvents confSensorEvents) {
        // Rejecting null here means getName, getDependencies and runOnComHub never see a null
        // configuration.
        Preconditions.checkNotNull(confSensorEvents, () -> "The sensor events configuration object may not be null.");
        this.confSensorEvents = confSensorEvents;
    }

    @Override
    public void runOnComHub(final CommandContext<?> context) {
        // This setting goes through the basic parameter write with a ParamId, unlike the extended
        // parameter writes used by the other commands.
        context.writeParameter(ParamId.APCMD_PARAMID_CONF_SENSOR_EVENTS, confSensorEvents);
    }

    @Override
    public String getName() {
        return confSensorEvents.getName();
    }

    @Override
    public List<CommandParameter> getDependencies() {
        // The configuration is the single dependency, matching the one parameter written.
        return Collections.singletonList(confSensorEvents);
    }

    /**
     * Provides a GUI presentation message for the case that the sensor events configuration command is not supported in the lock firmware.
     *
     * @return
     *      localized GUI presentation message
     */
    @Override
    public String getUnknownMessage() {
        // The message is resolved when this method is called, so it follows the current locale of
        // Messages.
        return Messages.INSTANCE.getString("command.status.message.sensor.events.configuration.not.supported", new Object[0]);
    }
}
