/*
 * Command that writes a battery power alarm setting to a lock as a single parameter. The alarm
 * object is checked for null once, at construction, and then serves as the payload in apply, the
 * label in getCommandName and the sole entry returned by getParameters.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPowerAlarm;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * XStream uses this alias as the element name, so the serialized form does not depend on the class
 * name.
 */
@XStreamAlias("UpdateBatteryPowerAlarmCommand")
public final class UpdateBatteryPowerAlarmCommand extends AbstractLockCommand {

    private static final long serialVersionUID = -5064309003586435307L;

    private final ApCmdPowerAlarm batteryPowerAlarm;

    public UpdateBatteryPowerAlarmCommand(final ApCmdPowerAlarm batteryPowerAlarm) {
        Preconditions.requireNonNull(batteryPowerAlarm, () -> "The battery power alarm configuration object may not be null.");

        this.batteryPowerAlarm = batteryPowerAlarm;
    }

    @Override
    public void apply(final AbstractLockService<?> lock) {
        // The alarm object is passed to the lock unchanged, under the power alarm parameter id.
        lock.writeParameter(ParamId.APCMD_PARAMID_CONF_POWER_ALARM, batteryPowerAlarm);
    }

    @Override
    public String getCommandName() {
        return batteryPowerAlarm.getLabel();
    }

    @Override
    public List<MessageGroup> getParameters() {
        return Collections.singletonList(batteryPowerAlarm);
    }
}
