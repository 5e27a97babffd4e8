/*
 * Writes the enable-sensor-events configuration to the lock under the standard parameter id,
 * passing the stored value on unchanged. The same value gives the title key and is the only
 * display target. No version check or null check is made here.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEnableSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateEnableSensorEventsCommand")
public final class UpdateEnableSensorEventsCommand extends AbstractLockCommand {

    private static final long serialVersionUID = -4692270233864721207L;

    /**
     * The one value used by apply, getTitleKey and getTargets.
     */
    private final ApCmdConfEnableSensorEvents sensorEventsBitHashCode;

    public UpdateEnableSensorEventsCommand(final ApCmdConfEnableSensorEvents sensorEventsBitHashCode) {
        this.sensorEventsBitHashCode = sensorEventsBitHashCode;
    }

    @Override
    public void apply(final AbstractLockService<?> service) {
        // Written through updateParameter under a standard parameter id, not an extended one.
        service.updateParameter(
            ParamId.APCMD_PARAMID_CONF_ENABLE_SENSOR_EVENTS,
            sensorEventsBitHashCode
        );
    }

    @Override
    public String getTitleKey() {
        // The label of the configuration is used as the title key.
        return sensorEventsBitHashCode.getLabel();
    }

    @Override
    public List<MessageGroup> getTargets() {
        return Collections.singletonList(sensorEventsBitHashCode);
    }

}
