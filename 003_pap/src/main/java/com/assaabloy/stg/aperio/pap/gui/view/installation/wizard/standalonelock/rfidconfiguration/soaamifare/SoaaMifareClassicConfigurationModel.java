/*
 * Holds an offline MIFARE Classic setup, given as a sector and block number, together with a key
 * that is either UNKNOWN or a key tagged as key B. Building a model from an existing setup keeps
 * that setup unchanged and marks the key as UNKNOWN. Building it from raw values creates both
 * objects. getValuePairs lists the key's pairs first, only when the key is known, and then the
 * setup's pairs.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.soaamifare;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.OfflineRfidConfigurationModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareKeyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaMifareClassicCfg;

import java.util.ArrayList;
import java.util.List;

public class SoaaMifareClassicConfigurationModel
    extends OfflineRfidConfigurationModel<ApCmdSoaaMifareClassicCfg, ApCmdMifareKey>
{
    private final ApCmdMifareKey key;
    private final ApCmdSoaaMifareClassicCfg cardSetup;

    /**
     * Unlike the DESFire model, the given setup is stored unchanged rather than rebuilt from one
     * of its fields.
     */
    public SoaaMifareClassicConfigurationModel(final ApCmdSoaaMifareClassicCfg cardSetup)
    {
        this.key = ApCmdMifareKey.UNKNOWN;
        this.cardSetup = cardSetup;
    }

    public SoaaMifareClassicConfigurationModel(ApCmdU8[] key, ApCmdU8 sectorNumber, ApCmdU8 blockNumber)
    {
        // The key type is always key B, matching the single key field the panel offers.
        this.key = new ApCmdMifareKey(ApCmdMifareKeyType.APCMD_MIFARE_KEY_B, key);
        this.cardSetup = new ApCmdSoaaMifareClassicCfg(sectorNumber, blockNumber);
    }

    @Override
    public ApCmdSoaaMifareClassicCfg getCardSetup()
    {
        return cardSetup;
    }

    @Override
    public ApCmdMifareKey getKey()
    {
        return key;
    }

    @Override
    public boolean isCardSetupCompatibleWithDoorGroup(final ApCmdU16 doorGroup)
    {
        return true;
    }

    @Override
    public List<ValuePair> getValuePairs()
    {
        // The key's pairs come first here, which is the reverse of the DESFire model's order.
        List<ValuePair> valuePairs = new ArrayList<>();
        if(!key.isUnknown())
        {
            valuePairs.addAll(key.getValuePairs());
        }
        valuePairs.addAll(cardSetup.getValuePairs());
        return valuePairs;
    }

}
