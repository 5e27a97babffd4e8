/*
 * Writes a sensor events configuration to a lock under the legacy CONF_SENSOR_EVENTS parameter id.
 * The configuration is checked for null once at construction. After that it supplies the send
 * payload, the title key and the single extended description entry. The command also replaces the
 * inherited unknown-command message with a translated text specific to sensor events
 * configuration, which is used when the lock rejects the command.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * The alias fixes the element name XStream uses when this command is serialized.
 */
@XStreamAlias("UpdateConfSensorEventsCommand")
public class UpdateConfSensorEventsCommand extends AbstractLockCommand {

    private final ApCmdConfSensorEvents confSensorEvents;

    public UpdateConfSensorEventsCommand(ApCmdConfSensorEvents confSensorEvents) {
        // Null is rejected here so later calls need no checks.
        Validate.notNull(confSensorEvents, "The sensor events configuration object may not be null.");
        this.confSensorEvents = confSensorEvents;
    }


    @Override
    public void executeLock(LockSession<?> lockSession) throws ServiceException {
        // The configuration is handed to the session unchanged.
        lockSession.send(LegacyParamId.APCMD_PARAMID_CONF_SENSOR_EVENTS, confSensorEvents);
    }


    @Override
    public String getTitleTranslationKey() {
        return confSensorEvents.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // The list is immutable and holds only the configuration object.
        return Collections.<ValuePairProvider>singletonList(confSensorEvents);
    }

    /**
     * @return the translated message telling that the lock does not support sensor events configuration
     */
    @Override
    public String getTranslatedUnknownCommandMessage() {
        // The text is looked up by key on every call, so the key must exist in the resource bundle
        // that ResourceBundlePAP reads.
        return ResourceBundlePAP.TRANSLATOR.translate("command.status.message.sensor.events.configuration.not.supported");
    }

}
