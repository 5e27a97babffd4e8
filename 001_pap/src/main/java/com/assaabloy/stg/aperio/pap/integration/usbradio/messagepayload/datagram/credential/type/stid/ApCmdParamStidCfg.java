/*
 * Holds the STID mobile-reader configuration and encodes it as an Aperio command. The public
 * constructor validates the key size, length and offset, then fixes the reader type to
 * APCMD_MOB_STID. toApCmd writes the scalar fields in a fixed order, followed by the key. A shared
 * DEFAULT instance, built by the private constructor with zero values, an inactive state, DESFIRE
 * and an empty key, is the reference that isUnknown compares against. The fields carry XStream
 * annotations so the configuration can be serialized and read back.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.stid;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamAlias("ApCmdParamStidCfg")
public final class ApCmdParamStidCfg extends ApCmd implements UnknownInterface, ApCmdDataType {
    public static final ApCmdParamStidCfg DEFAULT = new ApCmdParamStidCfg();

    private static final long serialVersionUID = -6467159647247615685L;

    /**
     * Exact number of key entries the public constructor accepts, and the slot size used when the
     * key is encoded.
     */
    public static final int KEY_SIZE = 16;

    public static final int ZERO_VALUE = 0;
    /**
     * MIN_OFFSET is passed to the offset check. MIN_LENGTH and MAX_LENGTH are the minimum and
     * maximum handed to the length range check.
     */
    public static final int MIN_OFFSET = 44;
    public static final int MIN_LENGTH = 1;
    public static final int MAX_LENGTH = 48;

    @XStreamAlias("readerType")
    private final ApCmdReaderType readerType;

    @XStreamAlias("active")
    private final ApCmdCfgState active;

    @XStreamAlias("unlockRequired")
    private final ApCmdU8 unlockRequired;

    @XStreamAlias("mobileCredOverAADP")
    private final MobileCredentialType mobileCredOverAADP;

    @XStreamAlias("typeByteAsPrefix")
    private final ApCmdU8 typeByteAsPrefix;

    @XStreamAlias("siteCode")
    private final ApCmdU16 siteCode;

    @XStreamAlias("length")
    private final ApCmdU8 length;

    @XStreamAlias("offset")
    private final ApCmdU16 offset;

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    @XStreamAlias("keyU8")
    private final ApCmdU8[] keyU8;

    /**
     * Used only for DEFAULT. Its empty key has a length the public constructor would reject,
     * because that constructor demands exactly KEY_SIZE entries.
     */
    private ApCmdParamStidCfg() {
        this.readerType = ApCmdReaderType.APCMD_MOB_STID;
        this.active = ApCmdCfgState.APCMD_CFG_NO_ACTIVE;
        this.unlockRequired = new ApCmdU8(ZERO_VALUE);
        this.mobileCredOverAADP = MobileCredentialType.DESFIRE;
        this.typeByteAsPrefix = new ApCmdU8(ZERO_VALUE);
        this.siteCode = new ApCmdU16(ZERO_VALUE);
        this.length = new ApCmdU8(ZERO_VALUE);
        this.offset = new ApCmdU16(ZERO_VALUE);
        this.keyU8 = new ApCmdU8[0];
    }

    public ApCmdParamStidCfg(boolean isActive, ApCmdU8 unlockRequired, MobileCredentialType mobileCredOverAADP,
            ApCmdU8 typeByteAsPrefix, ApCmdU16 siteCode, ApCmdU8 length, ApCmdU16 offset, ApCmdU8[] key) {
        // All checks run before any field is assigned, so rejected input stops construction early.
        // The remaining arguments are stored as given, with no checks.
        Preconditions.requireArrayLength(key, KEY_SIZE, "Key");

        Preconditions.RangeCheck.of(length, "length").withMinimum(MIN_LENGTH).validate(MAX_LENGTH);
        Preconditions.RangeCheck.of(offset.getValue(), "offset").validateUnsigned(MIN_OFFSET);

        this.readerType = ApCmdReaderType.APCMD_MOB_STID;
        // The boolean is mapped to an ApCmdCfgState here; isActive later compares that state
        // against APCMD_CFG_ACTIVE.
        this.active = ApCmdCfgState.setEnabled(isActive);
        this.unlockRequired = unlockRequired;
        this.mobileCredOverAADP = mobileCredOverAADP;
        this.typeByteAsPrefix = typeByteAsPrefix;
        this.siteCode = siteCode;
        this.length = length;
        this.offset = offset;

        // The array is copied so later changes to the caller's array do not alter the stored key.
        // getKeyU8 returns a copy for the same reason.
        this.keyU8 = key.clone();
    }

    /**
     * The argument order defines the layout of the encoded command, and the key is appended last
     * with KEY_SIZE as its size. Reordering these arguments changes the bytes produced.
     */
    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd
                .create(readerType, active, unlockRequired, mobileCredOverAADP, typeByteAsPrefix,
                        siteCode, length, offset)
                .addArrayAndFillOutUndefined(keyU8, KEY_SIZE);
    }

    // Satisfied when this configuration equals the default one
    @Override
    public boolean isUnknown() {
        return DEFAULT.equals(this);
    }

    /**
     * DEFAULT holds APCMD_CFG_NO_ACTIVE, so it reports false.
     */
    public boolean isActive() {
        return ApCmdCfgState.APCMD_CFG_ACTIVE == active;
    }

    public ApCmdU8 getUnlockRequired() {
        return unlockRequired;
    }

    public MobileCredentialType getMobileCredOverAADP() {
        return mobileCredOverAADP;
    }

    public ApCmdU8 getTypeByteAsPrefix() {
        return typeByteAsPrefix;
    }

    public ApCmdU16 getOffset() {
        return offset;
    }

    public ApCmdU8 getLength() {
        return length;
    }

    public ApCmdU8[] getKeyU8() {
        return keyU8.clone();
    }

    public ApCmdU16 getSiteCode() {
        return siteCode;
    }

    public ApCmdReaderType getReaderType() {
        return readerType;
    }
}
