package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;

/**
 * An {@link OfflineCardSetupModel} that also holds a key configuration.
 *
 * @param <CardSetup> All possible sub-class of {@link ApCmdDataType}
 * @param <Key> The key configuration type, a sub-class of UnknownInterface
 */
public abstract class OfflineRfidConfigurationModel<CardSetup extends ApCmdDataType, Key extends UnknownInterface>
        extends OfflineCardSetupModel<CardSetup>
{
    /**
     * Each subclass decides what this returns. The DESFire model can return
     * ApCmdReadKeyCfg.UNKNOWN.
     */
    public abstract Key getKey();
}
