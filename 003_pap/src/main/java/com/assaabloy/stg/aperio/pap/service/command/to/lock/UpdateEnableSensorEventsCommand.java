/*
 * Sends a sensor events enable configuration to a lock under the legacy CONF_ENABLE_SENSOR_EVENTS
 * parameter id. The wrapped object is the payload, the title key source and the one-entry extended
 * description. No null check is made when it is stored.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEnableSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateEnableSensorEventsCommand")
public final class UpdateEnableSensorEventsCommand extends AbstractLockCommand {

    /**
     * The field is named sensorEventsBitHashCode, but it holds the whole
     * ApCmdConfEnableSensorEvents object.
     */
    private final ApCmdConfEnableSensorEvents sensorEventsBitHashCode;

    public UpdateEnableSensorEventsCommand(ApCmdConfEnableSensorEvents sensorEventsBitHashCode) {
        // Stored without validation. A null value causes a NullPointerException in
        // getTitleTranslationKey.
        this.sensorEventsBitHashCode = sensorEventsBitHashCode;
    }


    @Override
    public void executeLock(LockSession<?> lockSession) throws ServiceException {
        lockSession.send(LegacyParamId.APCMD_PARAMID_CONF_ENABLE_SENSOR_EVENTS, sensorEventsBitHashCode);
    }


    @Override
    public String getTitleTranslationKey() {
        return sensorEventsBitHashCode.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // The returned list is immutable and contains only the configuration object.
        return Collections.<ValuePairProvider>singletonList(sensorEventsBitHashCode);
    }

}
