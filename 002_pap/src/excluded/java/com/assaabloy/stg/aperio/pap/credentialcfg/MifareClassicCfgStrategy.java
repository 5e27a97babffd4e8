/*
 * Configures MIFARE Classic credential slots. It uses the slot count for the classic sector config
 * type, numbers the slots from 3, and fills unused slots with a placeholder config.
 */
package com.assaabloy.stg.aperio.pap.credentialcfg;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareClassicReadKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdParamMifareClassicCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

import java.util.List;

public class MifareClassicCfgStrategy extends AbstractCfgStrategy {

    /**
     * Used as the first slot id, so with two slots the ids are 3 and 4. activeIndexes must use
     * these ids; an index such as 0 matches no slot, and its config is not written.
     */
    private static final int SECTOR_COUNT = 3;

    @Override
    public List<CfgEntry> buildCfgList(ApCmdRfIfcVersion rfIfcVersion, List<Integer> activeIndexes, List<CredentialConfig> cfgList, List<CfgEntry> cfgs34, List<CfgEntry> cfgFullAccess) {
        final int noOfAvailableCfgSlots = cfgCountFor(rfIfcVersion, CredentialConfig.APCMD_MIFARE_CLASSIC_CFG_SECTOR);
        checkCfgCount(rfIfcVersion, cfgList, noOfAvailableCfgSlots);
        return buildCfgs(SECTOR_COUNT, activeIndexes, noOfAvailableCfgSlots, cfgList, cfgs34, cfgFullAccess);
    }

    /**
     * Placeholder for unused slots, built through the create factory: illegal config type, a read
     * key from its no-argument constructor, undefined fields, and state active.
     */
    @Override
    public CredentialConfig defaultCfg() {
        return ApCmdParamMifareClassicCfg.create(CredentialConfig.APCMD_MIFARE_ILLEGAL_CFG, new ApCmdMifareClassicReadKey(), ApCmdU8.UNDEFINED,
                ApCmdU8.UNDEFINED, ApCmdU8.UNDEFINED, ApCmdCfgState.APCMD_CFG_ACTIVE);
    }
}
