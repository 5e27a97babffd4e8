/*
 * Sends an energy counter value to a lock under EXTENDED_ENERGY_COUNTER_VALUE with no firmware
 * feature check, unlike the neighbouring configuration commands. The constructor refuses a null
 * payload, and the title translation key is read from that same payload. No extended description
 * is overridden here.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedEnergyCounterValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("UpdateExtendedEnergyCounterValueCommand")
public class UpdateExtendedEnergyCounterValueCommand extends AbstractLockCommand {

    private static final long serialVersionUID = 2746013230561962777L;

    /**
     * This field carries no XStream alias, so XStream names it by its Java field name when the
     * command is serialized.
     */
    private final ApCmdExtendedEnergyCounterValue apCmdExtendedEnergyCounterValue;

    public UpdateExtendedEnergyCounterValueCommand(
            ApCmdExtendedEnergyCounterValue apCmdExtendedEnergyCounterValue) {
        Validate.notNull(apCmdExtendedEnergyCounterValue,
                "The apCmdExtendedEnergyCounterValue is null!");
        this.apCmdExtendedEnergyCounterValue = apCmdExtendedEnergyCounterValue;
    }

    @Override
    public void executeLock(final LockSession<?> lockService) throws ServiceException {
        // No device or version check precedes the send, so every lock session receives the
        // parameter.
        lockService.send(ExtendedParamId.EXTENDED_ENERGY_COUNTER_VALUE,
                apCmdExtendedEnergyCounterValue);
    }

    @Override
    public String getTitleTranslationKey() {
        return apCmdExtendedEnergyCounterValue.getTitleTranslationKey();
    }
}
