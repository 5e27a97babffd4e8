/*
 * Writes a battery power alarm configuration to a lock. executeLock sends it under the legacy
 * CONF_POWER_ALARM parameter id. The title key and the one-entry extended description both come
 * from that same configuration object.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPowerAlarm;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * The alias fixes the element name XStream uses when this command is written to or read from XML.
 */
@XStreamAlias("UpdateBatteryPowerAlarmCommand")
public final class UpdateBatteryPowerAlarmCommand extends AbstractLockCommand {

    private final ApCmdPowerAlarm batteryPowerAlarm;

    public UpdateBatteryPowerAlarmCommand(ApCmdPowerAlarm batteryPowerAlarm) {
        // A null configuration fails here with an IllegalArgumentException, so the field is never
        // null afterwards.
        Validate.notNull(batteryPowerAlarm, "The battery power alarm configuration object may not be null.");
        this.batteryPowerAlarm = batteryPowerAlarm;
    }


    @Override
    public void executeLock(LockSession<?> lockSession) throws ServiceException {
        // The configuration object is passed to the session as it is and is not copied.
        lockSession.send(LegacyParamId.APCMD_PARAMID_CONF_POWER_ALARM, batteryPowerAlarm);
    }


    @Override
    public String getTitleTranslationKey() {
        return batteryPowerAlarm.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        return Collections.<ValuePairProvider>singletonList(batteryPowerAlarm);
    }

}
