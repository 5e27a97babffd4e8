/*
 * Describes a MIFARE Plus SL3 read configuration that is either UID-only or reads a sector range
 * with an authentication key. Callers must go through create, because the constructor is private.
 * create picks the path from the reader command and rejects any other command. The remaining
 * overrides supply fixed reader commands, translation keys and a display name, and expose the
 * stored key typed as an SL3 read key.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus;

import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ConfigState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.AbstractApCmdMifareReadKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdParamMifareCfg;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdParamMifarePlusSL3Cfg")
public final class ApCmdParamMifarePlusSL3Cfg
        extends ApCmdParamMifareCfg
{
    private static final long serialVersionUID = -3313548603824316913L;
    private ApCmdParamMifarePlusSL3Cfg(
            CredentialCommand readerCommand, ApCmdMifarePlusSL3ReadKey auth, ApCmdU8 block, ApCmdU8 start,
            ApCmdU8 size, final ConfigState configState) {
        super(readerCommand, auth, block, start, size, configState);
    }

    /**
     * For the UID command, the given key and block arguments are ignored, and a fresh empty key
     * and ApCmdU8.MAX for block, start and length are stored. For the sector command, three
     * inherited checks on range, length and sector run before construction. Any other command
     * throws an illegal argument error.
     */
    public static ApCmdParamMifarePlusSL3Cfg create(CredentialCommand readerCommand, ApCmdMifarePlusSL3ReadKey authKey, ApCmdU8 block, ApCmdU8 blockStart,
                                                    ApCmdU8 blockLength, final ConfigState configState) {
        if (readerCommand == CredentialCommand.APCMD_MIFARE_PLUS_SL3_CFG_UID) {
            return new ApCmdParamMifarePlusSL3Cfg(readerCommand, new ApCmdMifarePlusSL3ReadKey(), ApCmdU8.MAX, ApCmdU8.MAX, ApCmdU8.MAX, configState);
        } else if (readerCommand == CredentialCommand.APCMD_MIFARE_PLUS_SL3_CFG) {
            validateBlockRange(block, blockStart, blockLength);
            validateDataLength(blockLength);
            validateSector(block);

            return new ApCmdParamMifarePlusSL3Cfg(readerCommand, authKey, block, blockStart, blockLength, configState);
        }
        throw Exceptions.illegalArgument(describeIllegalReader("MIFARE plus", readerCommand));
    }

    @Override
    public CredentialCommand getUidReaderType() {
        return CredentialCommand.APCMD_MIFARE_PLUS_SL3_CFG_UID;
    }

    @Override
    public CredentialCommand getSectorReaderType() {
        return CredentialCommand.APCMD_MIFARE_PLUS_SL3_CFG;
    }

    /**
     * The cast relies on the private constructor, which only receives ApCmdMifarePlusSL3ReadKey
     * values.
     */
    public ApCmdMifarePlusSL3ReadKey getSL3ReadKey() {
        return (ApCmdMifarePlusSL3ReadKey) getMifareReadKey();
    }

    @Override
    public String getDisableKey()
    {
        return "command.rfid-configuration.disable.mifareplus";
    }

    @Override
    public String toString()
    {
        return "MIFARE Plus configuration";
    }

    @Override
    public String getTitleKey() {
        return "rfid-configuration.mifare.plus.title";
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    /**
     * Returns the same object as getSL3ReadKey.
     */
    @Override
    public AbstractApCmdMifareReadKey getReadKey() {
        return getSL3ReadKey();
    }
}
