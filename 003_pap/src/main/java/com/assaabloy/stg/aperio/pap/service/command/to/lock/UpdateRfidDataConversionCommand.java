/*
 * Sends an RFID data conversion setting to a lock under an extended parameter id. No version or
 * feature check comes before the send, so every lock given this command receives the datagram. The
 * payload given to the constructor is the only state, and it also supplies the command title key
 * and the single extended-description entry.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRfidDataConversion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateRfidDataConversionCommand")
public class UpdateRfidDataConversionCommand extends AbstractLockCommand {

    @XStreamAlias("apCmdRfidDataConversion")
    private final ApCmdRfidDataConversion apCmdRfidDataConversion;

    /**
     * No null check is made here; a null payload shows up later, for example as a
     * NullPointerException from getTitleTranslationKey.
     */
    public UpdateRfidDataConversionCommand(final ApCmdRfidDataConversion apCmdRfidDataConversion) {
        this.apCmdRfidDataConversion = apCmdRfidDataConversion;
    }

    @Override
    public void executeLock(final LockSession<?> lockSession) throws ServiceException {
        lockSession.send(ExtendedParamId.EXTENDED_RFID_DATA_CONVERSION, apCmdRfidDataConversion);
    }

    @Override
    public String getTitleTranslationKey() {
        return apCmdRfidDataConversion.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        return Collections.<ValuePairProvider> singletonList(apCmdRfidDataConversion);
    }
}
