/*
 * Configures how MIFARE Classic credentials are read: by UID, by SE, or by a sector block range
 * with a read key. The constructor is private, so instances come only from the create factory or
 * the INACTIVE_CONFIG constant. For each reader type, create decides which inputs are kept and
 * which are validated.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ConfigState;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdParamMifareClassicCfg")
public final class ApCmdParamMifareClassicCfg extends ApCmdParamMifareCfg {

    /**
     * Built directly through the constructor, so create's checks are skipped. Its UNKNOWN values
     * and inactive state are what isDefault compares against.
     */
    public static final ApCmdParamMifareClassicCfg INACTIVE_CONFIG =
        new ApCmdParamMifareClassicCfg(CredentialCommand.APCMD_MIFARE_CLASSIC_CFG_UID, new ApCmdMifareClassicReadKey(),
                               ApCmdU8.UNKNOWN, ApCmdU8.UNKNOWN, ApCmdU8.UNKNOWN,
                               ConfigState.APCMD_CFG_NO_ACTIVE);
    private static final long serialVersionUID = -4777274999028161319L;
    
    /**
     * Creates an instance.
     */
    private ApCmdParamMifareClassicCfg(CredentialCommand reader,
                                     ApCmdMifareClassicReadKey readKey,
                                     final ApCmdU8 sector, final ApCmdU8 start, final ApCmdU8 length,
                                     final ConfigState cfgState) {
        super(reader, readKey, sector, start, length, cfgState);
    }
    
    public static ApCmdParamMifareClassicCfg create(CredentialCommand reader,
            ApCmdMifareClassicReadKey readKey, 
            final ApCmdU8 sector, final ApCmdU8 start, final ApCmdU8 length,
            final ConfigState cfgState) {
        // UID and SE readers ignore the supplied key and block range. They store a default read
        // key, and MAX for sector, start and length.
        if (isUidOrSeType(reader)) {
            return new ApCmdParamMifareClassicCfg(reader, new ApCmdMifareClassicReadKey(),
                    ApCmdU8.MAX, ApCmdU8.MAX, ApCmdU8.MAX, cfgState);
        } else if (reader == CredentialCommand.APCMD_MIFARE_CLASSIC_CFG_SECTOR) {
            // validateBlockRange already checks the sector and the data length. For example,
            // sector 5 with start 40 and length 10 asks for blocks 40 to 49, beyond the 47 allowed
            // below sector 32, so it is rejected. From sector 32 on, blocks up to 239 are allowed.
            validateBlockRange(sector, start, length);
            validateDataLength(length);
            validateSector(sector);
            return new ApCmdParamMifareClassicCfg(reader, readKey, sector, start, length, cfgState);
        } else if (reader == CredentialCommand.APCMD_MIFARE_ILLEGAL_CFG) {
            // Kept as given, with no validation.
            return new ApCmdParamMifareClassicCfg(reader, readKey, sector, start, length, cfgState);
        } else {
            // Any other reader type, null included, is rejected here.
            throw Exceptions.illegalArgument(describeIllegalReader("MIFARE Classic", reader));
        }
    }
    
    private static boolean isUidOrSeType(final CredentialCommand reader) {
        return reader == CredentialCommand.APCMD_MIFARE_CLASSIC_CFG_UID || 
               reader == CredentialCommand.APCMD_MIFARE_CLASSIC_CFG_SE;
    }

    @Override
    public CredentialCommand getUidReaderType() {
        return CredentialCommand.APCMD_MIFARE_CLASSIC_CFG_UID;
    }

    @Override
    public CredentialCommand getSectorReaderType() {
        return CredentialCommand.APCMD_MIFARE_CLASSIC_CFG_SECTOR;
    }

    public ApCmdMifareClassicReadKey getClassicReadKey() {
        // The private constructor accepts only ApCmdMifareClassicReadKey, so the cast matches the
        // type stored at construction.
        return (ApCmdMifareClassicReadKey) getMifareReadKey();
    }
    
    @Override
    public String getDisableKey() {
        return "command.rfid-configuration.disable.mifareclassic";
    }

    
    
    /** {@inheritDoc} */
    @Override
    public String toString() {
        return "MIFARE Classic configuration";
    }

    /** {@inheritDoc} */
    @Override
    public String getTitleKey() {
        return "rfid-configuration.mifare.classic.title";
    }

    @Override
    public boolean isDefault() {
        // Compares against INACTIVE_CONFIG using equals rather than identity.
        return INACTIVE_CONFIG.equals(this);
    }

    @Override
    public boolean isSectorConfig() {
        return CredentialCommand.APCMD_MIFARE_CLASSIC_CFG_SECTOR == getReaderType();
    }

    @Override
    public AbstractApCmdMifareReadKey getReadKey() {
        return getClassicReadKey();
    }
    
}
