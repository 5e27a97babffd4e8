/*
 * Writes card read detection settings to a lock under the extended parameter id
 * EXTENDED_CARD_READ_DETECTION. The settings object serves as the send payload, as the source of
 * the title key, and as the single extended description entry. Unlike several sibling commands,
 * the constructor does not check for null.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCardReadDetectionSettings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateCardReadDetectionConfigurationCommand")
public class UpdateCardReadDetectionConfigurationCommand extends AbstractLockCommand {

    /**
     * The field alias fixes the XML element name XStream uses for these settings.
     */
    @XStreamAlias("cardReadDetectionSettings")
    private final ApCmdCardReadDetectionSettings cardReadDetectionSettings;

    public UpdateCardReadDetectionConfigurationCommand(ApCmdCardReadDetectionSettings cardReadDetectionSettings) {
        // With a null argument, construction still succeeds, and getTitleTranslationKey later
        // throws a NullPointerException.
        this.cardReadDetectionSettings = cardReadDetectionSettings;
    }

    @Override
    public void executeLock(LockSession<?> lockSession) throws ServiceException {
        // This sends under an ExtendedParamId, where the legacy-style commands in this package use
        // a LegacyParamId.
        lockSession.send(ExtendedParamId.EXTENDED_CARD_READ_DETECTION, cardReadDetectionSettings);
    }

    @Override
    public String getTitleTranslationKey() {
        return cardReadDetectionSettings.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        return Collections.<ValuePairProvider>singletonList(cardReadDetectionSettings);
    }

}
