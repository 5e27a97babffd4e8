/*
 * Sends an RFID search order configuration to a lock under a legacy parameter id, with no version
 * check before sending. The payload is validated as non-null at construction, so the send, the
 * title key lookup and the extended description use it without further checks.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder.ApCmdRfidSearchOrder;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

@XStreamAlias("UpdateRfidSearchOrderCommand")
public class UpdateRfidSearchOrderCommand extends AbstractLockCommand {

    private final ApCmdRfidSearchOrder apCmdRfidSearchOrder;

    public UpdateRfidSearchOrderCommand(final ApCmdRfidSearchOrder apCmdRfidSearchOrder) {
        // Commons Lang Validate.notNull throws IllegalArgumentException on null, so this command
        // can never be built without a search order.
        Validate.notNull(apCmdRfidSearchOrder);

        this.apCmdRfidSearchOrder = apCmdRfidSearchOrder;
    }

    @Override
    public void executeLock(final LockSession<?> lockSession) throws ServiceException {
        lockSession.send(LegacyParamId.APCMD_PARAMID_CONF_RFID_SEARCH_ORDER, apCmdRfidSearchOrder);
    }

    @Override
    public String getTitleTranslationKey() {
        return apCmdRfidSearchOrder.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        return Collections.<ValuePairProvider> singletonList(apCmdRfidSearchOrder);
    }
}
