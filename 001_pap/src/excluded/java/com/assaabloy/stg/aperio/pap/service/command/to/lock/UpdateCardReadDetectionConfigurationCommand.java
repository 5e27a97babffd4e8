/*
 * Command that writes card read detection settings to a lock under an extended parameter id. The
 * settings object given to the constructor is the payload in apply, the label in getCommandName
 * and the single entry in getParameters.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCardReadDetectionSettings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateCardReadDetectionConfigurationCommand")
public class UpdateCardReadDetectionConfigurationCommand extends AbstractLockCommand {

    private static final long serialVersionUID = 7846917285481799947L;

    /**
     * A null argument is stored as is; getCommandName would then throw NullPointerException when
     * it calls getLabel.
     */
    public UpdateCardReadDetectionConfigurationCommand(ApCmdCardReadDetectionSettings cardReadDetectionSettings) {
        this.cardReadDetectionSettings = cardReadDetectionSettings;
    }

    /**
     * XStream writes this field under the given element name, so renaming the field keeps stored
     * data readable.
     */
    @XStreamAlias("cardReadDetectionSettings")
    private final ApCmdCardReadDetectionSettings cardReadDetectionSettings;

    @Override
    public void apply(final AbstractLockService<?> lock) {
        lock.writeParameter(ExtendedParamId.EXTENDED_CARD_READ_DETECTION, cardReadDetectionSettings);
    }

    @Override
    public String getCommandName() {
        return cardReadDetectionSettings.getLabel();
    }

    @Override
    public List<MessageGroup> getParameters() {
        return Collections.singletonList(cardReadDetectionSettings);
    }

}
