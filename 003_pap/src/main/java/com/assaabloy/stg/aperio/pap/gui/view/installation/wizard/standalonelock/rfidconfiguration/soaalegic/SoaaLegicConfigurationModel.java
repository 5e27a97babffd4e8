/*
 * Wraps an offline Legic setup identified by a search stamp, with no separate key. A model comes
 * either from an existing setup or from raw stamp bytes. It accepts any door group, and its value
 * pairs are exactly those of the setup.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.soaalegic;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.OfflineCardSetupModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg;

import java.util.List;

public class SoaaLegicConfigurationModel extends OfflineCardSetupModel<ApCmdSoaaLegicCfg>
{

    private final ApCmdSoaaLegicCfg apCmdSoaaLegicCfg;

    /**
     * The given setup is stored as is, without rebuilding it.
     */
    public SoaaLegicConfigurationModel(ApCmdSoaaLegicCfg apCmdSoaaLegicCfg)
    {
        this.apCmdSoaaLegicCfg = apCmdSoaaLegicCfg;
    }

    public SoaaLegicConfigurationModel(ApCmdU8... searchStamp)
    {
        // The array is cloned so that later writes to the caller's array do not reach the stored
        // setup; the elements themselves are shared.
        apCmdSoaaLegicCfg = new ApCmdSoaaLegicCfg(searchStamp.clone());
    }

    @Override
    public ApCmdSoaaLegicCfg getCardSetup()
    {
        return apCmdSoaaLegicCfg;
    }

    @Override
    public boolean isCardSetupCompatibleWithDoorGroup(ApCmdU16 doorGroup)
    {
        return true;
    }

    @Override
    public List<ValuePair> getValuePairs()
    {
        // The setup's list is returned directly rather than as a copy.
        return apCmdSoaaLegicCfg.getValuePairs();
    }

}
