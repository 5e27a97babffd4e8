/*
 * Extends the MIFARE Plus SL3 read configuration with a key diversification type. Instances come
 * only from create, which uses the reader command to choose between a UID-only setup and a
 * validated sector setup. The diversification type is appended to the base ApCmd output and, when
 * it is not NONE, added to the displayed value pairs. Other overrides return fixed reader
 * commands, names and translation keys, with no SE reader type.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;

import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.AbstractApCmdMifareReadKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdParamMifareCfg;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;
import java.util.Optional;

@XStreamAlias("ApCmdParamMifarePlusSL3CfgWithKeyDiversification")
public class ApCmdParamMifarePlusSL3CfgWithKeyDiversification
        extends ApCmdParamMifareCfg
{
    private static final long serialVersionUID = -3313548603824316913L;

    /**
     * NONE means diversification is off; isDiversificationEnabled compares against it.
     */
    @XStreamAlias("diversificationType")
    private final KeyDiversificationType diversificationType;

    private ApCmdParamMifarePlusSL3CfgWithKeyDiversification(
            ApCmdReaderType readerCommand, ApCmdMifarePlusSL3ReadKey auth, ApCmdU8 block, ApCmdU8 start,
            ApCmdU8 size, final ApCmdCfgState configState, KeyDiversificationType diversificationType) {
        super(readerCommand, auth, block, start, size, configState);
        this.diversificationType = diversificationType;
    }

    /**
     * For the UID command, the key, the block arguments and the diversificationType argument are
     * all ignored, and an empty key, UNDEFINED block values and NONE are stored. For the sector
     * command, one inherited check covers sector, start and length before construction. Any other
     * command throws an illegal argument error that names it.
     */
    public static ApCmdParamMifarePlusSL3CfgWithKeyDiversification create(ApCmdReaderType readerCommand, ApCmdMifarePlusSL3ReadKey authKey, ApCmdU8 block, ApCmdU8 blockStart,
                                                                          ApCmdU8 blockLength, final ApCmdCfgState configState, KeyDiversificationType diversificationType) {
        if (readerCommand == ApCmdReaderType.APCMD_MIFARE_PLUS_SL3_CFG_UID) {
            return new ApCmdParamMifarePlusSL3CfgWithKeyDiversification(readerCommand, new ApCmdMifarePlusSL3ReadKey(), ApCmdU8.UNDEFINED, ApCmdU8.UNDEFINED, ApCmdU8.UNDEFINED,
                    configState, KeyDiversificationType.NONE);
        } else if (readerCommand == ApCmdReaderType.APCMD_MIFARE_PLUS_SL3_CFG) {
            validateSector(block, blockStart, blockLength);

            return new ApCmdParamMifarePlusSL3CfgWithKeyDiversification(readerCommand, authKey, block, blockStart, blockLength, configState, diversificationType);
        }
        throw Exceptions.illegalArgument("Illegal reader type for MIFARE plus: " + readerCommand);
    }

    /**
     * Only NONE counts as disabled, so every other value, null included, reads as enabled.
     */
    public boolean isDiversificationEnabled() {
        return diversificationType != KeyDiversificationType.NONE;
    }

    public KeyDiversificationType getDiversificationType() {
        return diversificationType;
    }

    @Override
    public String getName() {
        return "MIFARE plus";
    }

    @Override
    public ApCmdReaderType getUIDReaderType() {
        return ApCmdReaderType.APCMD_MIFARE_PLUS_SL3_CFG_UID;
    }

    @Override
    public ApCmdReaderType getSectorReaderType() {
        return ApCmdReaderType.APCMD_MIFARE_PLUS_SL3_CFG;
    }

    /**
     * Empty, because this configuration has no SE reader command.
     */
    @Override
    public Optional<ApCmdReaderType> getSEReaderType() {
        return Optional.empty();
    }

    /**
     * Gives a new empty SL3 key, the same kind create stores for the UID command.
     */
    @Override
    public AbstractApCmdMifareReadKey createAbstractApCmdMifareReadKey() {
        return new ApCmdMifarePlusSL3ReadKey();
    }

    @Override
    public ApCmdMifarePlusSL3ReadKey getMifareReadKey() {
        // The factory method takes only ApCmdMifarePlusSL3ReadKey, so the cast holds.
        return (ApCmdMifarePlusSL3ReadKey) getAbstractApCmdMifareReadKey();
    }

    @Override
    public String getDisabledTranslationKey()
    {
        return "command.rfid-configuration.disable.mifareplus";
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Adds the diversification type after all the base fields in the serialized output.
        return super.toApCmd().add(diversificationType);
    }

    @Override
    public String toString()
    {
        return "MIFARE Plus configuration";
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.mifare.plus.diversification.title";
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

    /**
     * When diversification is enabled, the base pairs get one extra diversification-type entry at
     * the end; otherwise the base list is returned as it is.
     */
    @Override
    public List<ValuePair> getValuePairs() {
        if (isDiversificationEnabled()) {
            List<ValuePair> list = super.getValuePairs();
            list.add(new ValuePair("extended.rfid-configuration.mifare-plus.key.diversification-type", diversificationType));
            return list;
        } else {
            return super.getValuePairs();
        }
    }
}
