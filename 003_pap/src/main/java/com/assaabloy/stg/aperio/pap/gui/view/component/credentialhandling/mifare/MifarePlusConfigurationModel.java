/*
 * Wraps one immutable MIFARE Plus SL3 configuration for the UI, built in either UID mode or a
 * caller-chosen reader type with key and sector range. It reuses the Classic sector-range check,
 * both when building a sector model and in validateRangeForSector, which lets the UI test a range
 * without catching exceptions itself. Accessors read from the single wrapped configuration.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.OnlineConfigurationModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareKeyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdParamMifareClassicCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.ApCmdMifarePlusSL3ReadKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.ApCmdParamMifarePlusSL3Cfg;

import java.util.List;

/**
 * Model class that wraps {@link ApCmdParamMifarePlusSL3Cfg}. UI only.
 */
public class MifarePlusConfigurationModel extends OnlineConfigurationModel<ApCmdParamMifarePlusSL3Cfg> {

    private final ApCmdParamMifarePlusSL3Cfg apCmdParamRfidCfg;

    public MifarePlusConfigurationModel(boolean isEnabled) {
        // UID mode passes null as the read key, and UNDEFINED for sector, start and length,
        // because none are read in this mode.
        apCmdParamRfidCfg = new ApCmdParamMifarePlusSL3Cfg(ApCmdReaderType.APCMD_MIFARE_PLUS_SL3_CFG_UID, null,
                ApCmdU8.UNDEFINED, ApCmdU8.UNDEFINED, ApCmdU8.UNDEFINED, ApCmdCfgState.setEnabled(isEnabled));
    }

    /**
     * The reader type is the caller's choice, so any type can reach this path; the panel passes
     * the selected type here whenever it is not UID.
     */
    public MifarePlusConfigurationModel(boolean isEnabled, ApCmdReaderType mifareReaderType, ApCmdMifareKeyType apCmdMifareKeyType,
            ApCmdU8[] key, ApCmdU8 readSector, ApCmdU8 dataStart, ApCmdU8 dataLength) {
        // validate parameters
    	ApCmdParamMifareClassicCfg.validateSector(readSector, dataStart, dataLength);

        apCmdParamRfidCfg = new ApCmdParamMifarePlusSL3Cfg(mifareReaderType, new ApCmdMifarePlusSL3ReadKey(apCmdMifareKeyType, key), readSector,
                dataStart, dataLength, ApCmdCfgState.setEnabled(isEnabled));
    }

    public boolean isEnabled() {
        return apCmdParamRfidCfg.getApCmdCfgState().isEnabled();
    }

    @Override
    public ApCmdParamMifarePlusSL3Cfg getConfiguration() {
        return apCmdParamRfidCfg;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return apCmdParamRfidCfg.getValuePairs();
    }

    /**
     * Returns false only when validateSector throws IllegalArgumentException; any other exception
     * type still propagates to the caller.
     */
    public static boolean validateRangeForSector(ApCmdU8 sector, ApCmdU8 start, ApCmdU8 length) {
        try {
        	ApCmdParamMifareClassicCfg.validateSector(sector, start, length);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
