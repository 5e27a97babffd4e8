/*
 * Holds one LEGIC card setup for an offline lock session. When executed, it sends the setup as the
 * extended LEGIC card setup parameter and then stores it on the session's device. The same setup
 * also supplies the title translation key and the single value-pair entry for the extended
 * description.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaalegic;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg2;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

/**
 * Command to update the OSS LEGIC card setup configuration in a lock.
 */
@XStreamAlias("UpdateSoaaLegicCardSetupCommand2")
public class UpdateSoaaLegicCardSetupCommand2 extends AbstractOfflineCommand {

    private static final long serialVersionUID = 1L;

    private final ApCmdSoaaLegicCfg2 cardSetup;

    /**
     * Create a new stand alone command to set the card setup data of a lock.
     *
     * @param cardSetup LEGIC card setup information
     */
    public UpdateSoaaLegicCardSetupCommand2(ApCmdSoaaLegicCfg2 cardSetup) {
        this.cardSetup = cardSetup;
    }

    @Override
    public void executeOfflineLock(OfflineLockSession session) throws ServiceException {
        Logger.trace(() -> "Updating OSS Offline Legic configuration in the lock");
        session.sendWithoutLogging(ExtendedParamId.EXTENDED_SOAA_LEGIC_CARD_SETUP_2, cardSetup);
        // This line runs only if the send returns without throwing ServiceException, so the device
        // keeps its previous setup when sending fails.
        session.getDevice().setApCmdSoaaLegicCfg2(cardSetup);
    }

    @Override
    public String getTitleTranslationKey() {
        return cardSetup.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // Exposes the setup itself as the only ValuePairProvider, and the returned list cannot be
        // modified.
        return Collections.singletonList(cardSetup);
    }
}
