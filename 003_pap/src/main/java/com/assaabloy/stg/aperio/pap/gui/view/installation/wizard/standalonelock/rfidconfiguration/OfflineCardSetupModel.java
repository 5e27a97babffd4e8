package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

/**
 * Base of the UI models that wrap one offline card setup; the wizard sends
 * {@link #getCardSetup()} to the lock and shows {@link #getValuePairs()}.
 *
 * @param <CardSetup> All possible sub-class of {@link ApCmdDataType}
 */
public abstract class OfflineCardSetupModel<CardSetup extends ApCmdDataType> implements ValuePairProvider
{
    private static final long serialVersionUID = 1L;

    /**
     * This is the value sent to the lock. The type bound limits it to datagram types that can be
     * converted for sending.
     */
    public abstract CardSetup getCardSetup();

    /**
     * Whether the card setup leaves room for the given door group of the lock.
     */
    public abstract boolean isCardSetupCompatibleWithDoorGroup(ApCmdU16 doorGroup);

    /**
     * A model is only built from a chosen card setup, so it is never unknown.
     */
    @Override
    public boolean isUnknown()
    {
        return false;
    }
}
