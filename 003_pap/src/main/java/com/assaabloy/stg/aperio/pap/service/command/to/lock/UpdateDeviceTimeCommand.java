/*
 * Sets a lock's clock to the computer's current time. The command holds no state, and the time is
 * read only when executeLock runs, so a command that is stored or serialized and run later still
 * sends the time of execution. The timestamp is sent under the legacy TIME parameter id. The title
 * key and the extended description are fixed translation keys and do not depend on the time.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProviderUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@XStreamAlias("UpdateDeviceTimeCommand")
public final class UpdateDeviceTimeCommand extends AbstractLockCommand {
    /**
     * This logger is only used for the debug message in executeLock.
     */
    private static final Log LOGGER = LogFactory.getLog(UpdateDeviceTimeCommand.class);
    @Override
    public void executeLock(LockSession<?> lockSession) throws ServiceException {
        // The time is read immediately before sending, so the gap between reading and transmitting
        // stays small.
        final Calendar newTime = getCurrentTime();
        LOGGER.debug("Updating time in " + lockSession.getDevice() + " to: " + newTime.getTime());
        // The Calendar is wrapped in an ApCmdTimeStamp, which forms the payload.
        lockSession.send(LegacyParamId.APCMD_PARAMID_TIME, new ApCmdTimeStamp(newTime));
    }

    private Calendar getCurrentTime() {
        // Calendar.getInstance returns the current moment in the JVM's default time zone and
        // locale.
        return Calendar.getInstance();
    }

    @Override
    public String getTitleTranslationKey() {
        return "command.time-sync";
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // The translated description text is wrapped as a single value pair and then converted
        // into the provider list the interface expects.
        return ValuePairProviderUtils.createValuePairProviderList(
                Collections.singletonList(ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate("command.time-sync.extended"))));
    }
}
