/*
 * Holds an offline DESFire card setup, built from an application id, together with a read key that
 * may be the UNKNOWN marker. Every public constructor chains to the private one, which builds a
 * new setup from the application id alone and stores the key as given. The two fields are only
 * read after construction. getValuePairs lists the setup's pairs first and appends the key's pairs
 * only for a known key.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.soaadesfire;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.OfflineRfidConfigurationModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaDESFireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaDESFireKey;

import java.util.ArrayList;
import java.util.List;

public class SoaaDesFireConfigurationModel
    extends OfflineRfidConfigurationModel<ApCmdSoaaDESFireCfg, ApCmdSoaaDESFireKey>
{
    private final ApCmdSoaaDESFireCfg cardSetup;
    private final ApCmdSoaaDESFireKey readKeyCfg;

    /**
     * Only the application id is read from the given setup; a new setup is built from it and the
     * key becomes UNKNOWN.
     */
    public SoaaDesFireConfigurationModel(ApCmdSoaaDESFireCfg cardSetup)
    {
        this(cardSetup.getApplicationId());
    }

    public SoaaDesFireConfigurationModel(final ApCmdU32 applicationId)
    {
        this(applicationId, ApCmdSoaaDESFireKey.UNKNOWN);
    }

    /**
     * The key bytes are wrapped in a new key object; this is the path the panel's result takes.
     */
    public SoaaDesFireConfigurationModel(final ApCmdU32 applicationId, final ApCmdU8... key)
    {
        this(applicationId, new ApCmdSoaaDESFireKey(key));
    }

    private SoaaDesFireConfigurationModel(final ApCmdU32 applicationId, final ApCmdSoaaDESFireKey key)
    {
        cardSetup = new ApCmdSoaaDESFireCfg(applicationId);
        readKeyCfg = key;
    }

    @Override
    public ApCmdSoaaDESFireCfg getCardSetup()
    {
        return cardSetup;
    }

    @Override
    public ApCmdSoaaDESFireKey getKey()
    {
        return readKeyCfg;
    }

    /**
     * No check against the door group is made, so any value, null included, yields true.
     */
    @Override
    public boolean isCardSetupCompatibleWithDoorGroup(final ApCmdU16 doorGroup)
    {
        return true;
    }

    @Override
    public List<ValuePair> getValuePairs()
    {
        // The setup's list is copied first so that the addAll below fills this new list rather
        // than the list the setup returned.
        List<ValuePair> valuePairs = new ArrayList<>(cardSetup.getValuePairs());

        // An UNKNOWN key adds no pairs, leaving only the setup's own.
        if(!readKeyCfg.isUnknown())
        {
            valuePairs.addAll(readKeyCfg.getValuePairs());
        }
        return valuePairs;
    }

}
