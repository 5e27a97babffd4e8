/*
 * Sends the escape and return activation indication configuration to a lock under the extended
 * parameter id EXTENDED_CONF_ESCAPE_AND_RETURN_UI_ACTIVATION. Before sending, executeLock reads
 * the lock's RFIF version and checks it against a fixed version. If the check fails, it throws
 * UnknownCommandException and sends nothing. The wrapped configuration also supplies the title key
 * and the single extended description entry.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnActivationIndication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateEscapeAndReturnActivationIndicationCommand")
public class UpdateEscapeAndReturnActivationIndicationCommand extends AbstractLockCommand {

    /**
     * The alias fixes the XML element name XStream uses for this field.
     */
    @XStreamAlias("apCmdConfEscapeAndReturnActivationIndication")
    private final ApCmdConfEscapeAndReturnActivationIndication apCmdConfEscapeAndReturnActivationIndication;

    public UpdateEscapeAndReturnActivationIndicationCommand(ApCmdConfEscapeAndReturnActivationIndication apCmdConfEscapeAndReturnActivationIndication) {
        // No null check is made. A null value surfaces in getTitleTranslationKey as a
        // NullPointerException.
        this.apCmdConfEscapeAndReturnActivationIndication = apCmdConfEscapeAndReturnActivationIndication;
    }


    @Override
    public void executeLock(LockSession<?> lockSession) throws ServiceException {
        // The cast assumes the session's device is a Lock. Any other device type throws a
        // ClassCastException before the version check runs.
        final Lock<?> lock = (Lock<?>)lockSession.getDevice();
        // If isOlderThan reports the lock's version as older than APCMD_VERSION_36_V3_DEBUG_LOG,
        // the command stops here. For example, a lock below that version never receives the
        // payload.
        if(lock.getRfifVersion().isOlderThan(ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_36_V3_DEBUG_LOG)){
            // The exception carries the lock so that callers can report which device lacked
            // support.
            throw new UnknownCommandException("Lock does not support configuring escape and return activation indication", lock);
        }
        // This line is reached only after the version check passes.
        lockSession.send(ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_UI_ACTIVATION, apCmdConfEscapeAndReturnActivationIndication);
    }


    @Override
    public String getTitleTranslationKey() {
        return apCmdConfEscapeAndReturnActivationIndication.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        return Collections.<ValuePairProvider>singletonList(apCmdConfEscapeAndReturnActivationIndication);
    }

}
