/*
 * Wraps one immutable MIFARE Classic configuration that the UI builds, reads back and lists as
 * value pairs. The four static factories are the only way in: disabled, UID and SE use the short
 * constructor, and sector read uses the validating one. Every getter reads straight from the
 * wrapped configuration, so the enabled flag has no copy of its own here. Because the field is
 * final and has no setter, a changed configuration means building a new model.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.OnlineConfigurationModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareClassicReadKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareKeyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdParamMifareClassicCfg;

import java.util.List;

/**
 * Model class that wraps {@link ApCmdParamMifareClassicCfg}.
 * UI only.
 */
public final class MifareConfigurationModel extends OnlineConfigurationModel<ApCmdParamMifareClassicCfg> {

    /**
     * Holds the reader mode, read key, sector range and enabled state; every accessor below reads
     * from this single object.
     */
    private final ApCmdParamMifareClassicCfg apCmdParamRfidCfg;

    /**
     * Keeps the UID reader type even though disabled, so a disabled model still carries a defined
     * mode.
     */
    public static MifareConfigurationModel createDisabledModel() {
        return new MifareConfigurationModel(false, ApCmdReaderType.APCMD_MIFARE_CLASSIC_CFG_UID);
    }

    public static MifareConfigurationModel createUidModel() {
        return new MifareConfigurationModel(true, ApCmdReaderType.APCMD_MIFARE_CLASSIC_CFG_UID);
    }

    public static MifareConfigurationModel createSeModel() {
    	return new MifareConfigurationModel(true, ApCmdReaderType.APCMD_MIFARE_CLASSIC_CFG_SE);
    }
    
    public static MifareConfigurationModel createSectorModel(ApCmdMifareKeyType apCmdMifareKeyType, ApCmdU8[] key,
            ApCmdU8 readSector, ApCmdU8 dataStart, ApCmdU8 dataLength) {
        return new MifareConfigurationModel(true, ApCmdReaderType.APCMD_MIFARE_CLASSIC_CFG_SECTOR, apCmdMifareKeyType,
                key, readSector, dataStart, dataLength);
    }

    /**
     * Used for modes that read no sector: it stores an empty read key and sets sector, start and
     * length to UNDEFINED, so those values carry no meaning in these modes.
     */
    private MifareConfigurationModel(boolean isEnabled, ApCmdReaderType apCmdReaderType) {
        apCmdParamRfidCfg = new ApCmdParamMifareClassicCfg(apCmdReaderType, new ApCmdMifareClassicReadKey(),
                ApCmdU8.UNDEFINED, ApCmdU8.UNDEFINED, ApCmdU8.UNDEFINED,
                ApCmdCfgState.setEnabled(isEnabled));
    }

    /**
     * Used only by createSectorModel; the sector range is checked before the configuration object
     * is built, so a range that validateSector rejects stops construction and no model exists.
     */
    private MifareConfigurationModel(boolean isEnabled, ApCmdReaderType apCmdReaderType,
            ApCmdMifareKeyType apCmdMifareKeyType, ApCmdU8[] key, ApCmdU8 readSector, ApCmdU8 dataStart,
            ApCmdU8 dataLength) {
        // validate parameters
        ApCmdParamMifareClassicCfg.validateSector(readSector, dataStart, dataLength);

        apCmdParamRfidCfg = new ApCmdParamMifareClassicCfg(apCmdReaderType, new ApCmdMifareClassicReadKey(
                apCmdMifareKeyType, key), readSector, dataStart, dataLength, ApCmdCfgState.setEnabled(isEnabled));
    }

    /**
     * Derived from the configuration state set at construction, so it matches the flag passed to
     * whichever factory built the model.
     */
    public boolean isEnabled() {
        return apCmdParamRfidCfg.getApCmdCfgState().isEnabled();
    }

    @Override
    public ApCmdParamMifareClassicCfg getConfiguration() {
        return apCmdParamRfidCfg;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return apCmdParamRfidCfg.getValuePairs();
    }

}
