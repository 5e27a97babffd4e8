/*
 * Command that writes a card read indication setting to a lock under the card read indication
 * parameter id. The setting is required to be non-null at construction and is reused as the label
 * in getCommandName and as the single entry returned by getParameters.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCardReadInd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateCardReadIndicationCommand")
public final class UpdateCardReadIndicationCommand extends AbstractLockCommand {

    private static final long serialVersionUID = 1756958026377748176L;

    private final ApCmdCardReadInd cardReadIndication;

    public UpdateCardReadIndicationCommand(final ApCmdCardReadInd cardReadIndication) {
        Preconditions.requireNonNull(cardReadIndication, () -> "The Card Read Indication may not be null!");
        this.cardReadIndication = cardReadIndication;
    }

    @Override
    public void apply(final AbstractLockService<?> lock) {
        // The indication object goes to the lock unchanged; the parameter id alone selects which
        // lock setting it replaces.
        lock.writeParameter(ParamId.APCMD_PARAMID_CONF_CARD_READ_INDICATION, cardReadIndication);
    }

    @Override
    public String getCommandName() {
        return cardReadIndication.getLabel();
    }

    @Override
    public List<MessageGroup> getParameters() {
        return Collections.singletonList(cardReadIndication);
    }
}
