/*
 * Configures DESFire credential slots. It builds entries for as many slots as the firmware offers
 * for the DESFire config type, numbers the slots from zero, and fills unused slots with a
 * placeholder config.
 */
package com.assaabloy.stg.aperio.pap.credentialcfg;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdParamMifareDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DesfireType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

import java.util.List;

public class DesfireCfgStrategy extends AbstractCfgStrategy {

    /**
     * The first slot id. With four slots the ids are 0 to 3, so activeIndexes [1, 2] writes
     * cfgList[0] to slot 1 and cfgList[1] to slot 2, with defaults in slots 0 and 3.
     */
    private static final int PLACEHOLDER_INDEX = 0;

    /**
     * Rejects more configs than available slots before any entry is built.
     */
    @Override
    public List<CfgEntry> buildCfgList(final ApCmdRfIfcVersion rfIfcVersion, final List<Integer> activeIndexes, final List<CredentialConfig> cfgList, final List<CfgEntry> cfgs34, final List<CfgEntry> cfgFullAccess) {
        final int noOfAvailableCfgSlots = cfgCountFor(rfIfcVersion, CredentialConfig.APCMD_MIFARE_DESFIRE_CFG);
        checkCfgCount(rfIfcVersion, cfgList, noOfAvailableCfgSlots);
        return buildCfgs(PLACEHOLDER_INDEX, activeIndexes, noOfAvailableCfgSlots, cfgList, cfgs34, cfgFullAccess);
    }

    /**
     * Placeholder for unused slots: illegal config type, DESFire type INVALID, maximum U32 value
     * and undefined remaining fields, with state active.
     */
    @Override
    public CredentialConfig defaultCfg() {
        return new ApCmdParamMifareDesfireCfg(CredentialConfig.APCMD_MIFARE_ILLEGAL_CFG, ApCmdU32.MAX, DesfireType.INVALID, ApCmdU8.UNDEFINED,
                ApCmdU16.UNDEFINED, ApCmdU16.UNDEFINED, ApCmdCfgState.APCMD_CFG_ACTIVE);
    }
}
