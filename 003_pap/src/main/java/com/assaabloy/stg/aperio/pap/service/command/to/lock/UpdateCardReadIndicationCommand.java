/*
 * Writes the card read indication configuration to a lock under the legacy
 * CONF_CARD_READ_INDICATION parameter id. The single configuration object, checked for null at
 * construction, drives the send, the title key and the one-entry extended description.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCardReadInd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * The alias gives the command a fixed XML element name under XStream.
 */
@XStreamAlias("UpdateCardReadIndicationCommand")
public final class UpdateCardReadIndicationCommand extends AbstractLockCommand {

    private final ApCmdCardReadInd cardReadIndication;

    public UpdateCardReadIndicationCommand(ApCmdCardReadInd cardReadIndication) {
        // Rejecting null here means executeLock and both description methods can dereference the
        // field without checks.
        Validate.notNull(cardReadIndication, "The Card Read Indication may not be null!");
        this.cardReadIndication = cardReadIndication;
    }

    @Override
    public void executeLock(LockSession<?> lockSession) throws ServiceException {
        lockSession.send(LegacyParamId.APCMD_PARAMID_CONF_CARD_READ_INDICATION, cardReadIndication);
    }

    @Override
    public String getTitleTranslationKey() {
        return cardReadIndication.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // The list holds exactly one entry and is immutable, so callers cannot add to it.
        return Collections.<ValuePairProvider> singletonList(cardReadIndication);
    }
}
