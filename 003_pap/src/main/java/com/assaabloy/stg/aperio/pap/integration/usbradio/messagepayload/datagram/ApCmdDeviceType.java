/*
 * Maps one-byte device type codes to enum constants. Each constant carries a description that
 * ApCmdEnumHelper.getCompleteDescriptionString builds once from one or more translation keys.
 * getApCmdDeviceTypeByCode searches every constant's code and falls back to UNDEFINED. toString
 * returns the description, which is what ApCmdDeviceInfo presents as the version type. SOAA_TYPES
 * groups the three SOAA offline constants for membership checks.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum ApCmdDeviceType implements ApCmdEnumHelper.BaseEnum
{
    /**
     * The codes are not contiguous: 0, 0x10 to 0x12, 0x20, 0x40, 0x50 to 0x79, 0x80 to 0x83, and
     * 0xFF. Any other byte, for example 0x30 or 0x7A, resolves to UNDEFINED.
     */
    UNASSIGNED(0, "device.type.text.unassigned"),
    APERIO_HUB(0x10, "device.type.text.aperio.hub"),
    APERIO_HUB_SDK(0x11, "device.type.text.aperio.hub.sdk"),
    DAC100(0x12, "device.type.text.dac100"),
    RESERVED(0x20, "device.type.text.reserved"),
    GLU(0x40, "device.type.text.glu"),
    /**
     * The number of keys varies by constant, from one up to four. Each key adds a part to the
     * combined description, such as model, frequency, online or offline state, and version.
     */
    C100_WIRELESS_ONLINE(0x50, "device.type.text.c100", "device.type.text.wireless.online"),
    E100_WIRELESS_ONLINE(0x51, "device.type.text.e100", "device.type.text.wireless.online"),
    /**
     * Display text comes only from the keys, not the constant name. C100_2_WIRELESS_OFFLINE
     * therefore shows the c900 model key, and E100_2_WIRELESS_OFFLINE the e900 key.
     */
    C100_2_WIRELESS_OFFLINE(0x52, "device.type.text.c900", "device.type.text.wireless.offline", "device.type.text.version.2"),
    E100_2_WIRELESS_OFFLINE(0x53, "device.type.text.e900", "device.type.text.wireless.offline", "device.type.text.version.2"),
    L100_WIRELESS_ONLINE(0x54, "device.type.text.l100", "device.type.text.wireless.online"),
    P100_2_WIRELESS_ONLINE(0x55, "device.type.text.p100", "device.type.text.wireless.online", "device.type.text.version.2"),
    P100_LF_2_WIRELESS_ONLINE(0x56, "device.type.text.p100", "device.type.text.low.frequency", "device.type.text.wireless.online", "device.type.text.version.2"),
    I100_2_WIRELESS_ONLINE(0x57, "device.type.text.i100", "device.type.text.version.2", "device.type.text.wireless.online", "device.type.text.version.2"),
    A100_2_WIRELESS_ONLINE(0x58, "device.type.text.a100", "device.type.text.version.2", "device.type.text.wireless.online", "device.type.text.version.2"),
    A100_LF_2_WIRELESS_ONLINE(0x59, "device.type.text.a100", "device.type.text.low.frequency", "device.type.text.wireless.online", "device.type.text.version.2"),
    M100_2_WIRELESS_ONLINE(0x5A, "device.type.text.m100", "device.type.text.wireless.online", "device.type.text.version.2"),
    K100_2_WIRELESS_ONLINE(0x5B, "device.type.text.k100", "device.type.text.wireless.online", "device.type.text.version.2"),
    L100_2_WIRELESS_ONLINE(0x5C, "device.type.text.l100", "device.type.text.wireless.online", "device.type.text.version.2"),
    L100_LF_2_WIRELESS_ONLINE(0x5D, "device.type.text.l100", "device.type.text.low.frequency", "device.type.text.wireless.online", "device.type.text.version.2"),
    C100_LF_2_WIRELESS_ONLINE(0x5E, "device.type.text.c100", "device.type.text.low.frequency", "device.type.text.wireless.online", "device.type.text.version.2"),
    E100_LF_2_WIRELESS_ONLINE(0x5F, "device.type.text.e100", "device.type.text.low.frequency", "device.type.text.wireless.online", "device.type.text.version.2"),
    K100_LF_2_WIRELESS_ONLINE(0x60, "device.type.text.k100", "device.type.text.low.frequency", "device.type.text.wireless.online", "device.type.text.version.2"),
    I100_LF_2_WIRELESS_ONLINE(0x61, "device.type.text.i100", "device.type.text.low.frequency", "device.type.text.wireless.online", "device.type.text.version.2"),
    WDPS_1(0x62, "device.type.text.wdps", "device.type.text.version.1"),
    /**
     * The 2SE constants from 0x63 to 0x72 alternate between online and offline, each model taking
     * two consecutive codes.
     */
    C100_2SE_WIRELESS_ONLINE(0x63, "device.type.text.c100", "device.type.text.wireless.online", "device.type.text.version.2.se"),
    C100_2SE_WIRELESS_OFFLINE(0x64, "device.type.text.c900", "device.type.text.wireless.offline", "device.type.text.version.2.se"),
    E100_2SE_WIRELESS_ONLINE(0x65, "device.type.text.e100", "device.type.text.wireless.online", "device.type.text.version.2.se"),
    E100_2SE_WIRELESS_OFFLINE(0x66, "device.type.text.e900", "device.type.text.wireless.offline", "device.type.text.version.2.se"),
    P100_2SE_WIRELESS_ONLINE(0x67, "device.type.text.p100", "device.type.text.wireless.online", "device.type.text.version.2.se"),
    P100_2SE_WIRELESS_OFFLINE(0x68, "device.type.text.p100", "device.type.text.wireless.offline", "device.type.text.version.2.se"),
    I100_2SE_WIRELESS_ONLINE(0x69, "device.type.text.i100", "device.type.text.wireless.online", "device.type.text.version.2.se"),
    I100_2SE_WIRELESS_OFFLINE(0x6A, "device.type.text.i100", "device.type.text.wireless.offline", "device.type.text.version.2.se"),
    A100_2SE_WIRELESS_ONLINE(0x6B, "device.type.text.a100", "device.type.text.wireless.online", "device.type.text.version.2.se"),
    A100_2SE_WIRELESS_OFFLINE(0x6C, "device.type.text.a100", "device.type.text.wireless.offline", "device.type.text.version.2.se"),
    K100_2SE_WIRELESS_ONLINE(0x6D, "device.type.text.k100", "device.type.text.wireless.online", "device.type.text.version.2.se"),
    K100_2SE_WIRELESS_OFFLINE(0x6E, "device.type.text.k100", "device.type.text.wireless.offline", "device.type.text.version.2.se"),
    M100_2SE_WIRELESS_ONLINE(0x6F, "device.type.text.m100", "device.type.text.wireless.online", "device.type.text.version.2.se"),
    M100_2SE_WIRELESS_OFFLINE(0x70, "device.type.text.m100", "device.type.text.wireless.offline", "device.type.text.version.2.se"),
    L100_2SE_WIRELESS_ONLINE(0x71, "device.type.text.l100", "device.type.text.wireless.online", "device.type.text.version.2.se"),
    L100_2SE_WIRELESS_OFFLINE(0x72, "device.type.text.l900", "device.type.text.wireless.offline", "device.type.text.version.2.se"),
    M100_LF_2_WIRELESS_ONLINE(0x73, "device.type.text.m100", "device.type.text.low.frequency", "device.type.text.wireless.online", "device.type.text.version.2"),
    C100_2_LEGIC_WIRELESS_ONLINE(0x74, "device.type.text.c100", "device.type.text.legic", "device.type.text.wireless.online", "device.type.text.version.2"),
    E100_2_LEGIC_WIRELESS_ONLINE(0x75, "device.type.text.e100", "device.type.text.legic", "device.type.text.wireless.online", "device.type.text.version.2"),
    R100_2SE_WIRELESS_ONLINE(0x76, "device.type.text.r100", "device.type.text.wireless.online", "device.type.text.version.2.se"),
    KS100_2SE_WIRELESS_ONLINE(0x77, "device.type.text.ks100", "device.type.text.wireless.online", "device.type.text.version.2.se"),
    R100_LF_2_WIRELESS_ONLINE(0x78, "device.type.text.r100", "device.type.text.low.frequency", "device.type.text.wireless.online", "device.type.text.version.2"),
    KS100_LF_2_WIRELESS_ONLINE(0x79, "device.type.text.ks100", "device.type.text.low.frequency", "device.type.text.wireless.online", "device.type.text.version.2"),
    /**
     * These three constants, 0x80 to 0x82, are the ones listed in SOAA_TYPES.
     */
    C100_2_SOAA_OFFLINE(0x80, "device.type.text.c900", "device.type.text.soaa", "device.type.text.wireless.offline", "device.type.text.version.2"),
    E100_2_SOAA_OFFLINE(0x81, "device.type.text.e900", "device.type.text.soaa", "device.type.text.wireless.offline", "device.type.text.version.2"),
    L100_2_SOAA_OFFLINE(0x82, "device.type.text.l900", "device.type.text.soaa", "device.type.text.wireless.offline", "device.type.text.version.2"),
    /**
     * Takes only a version key, so its description has no model part.
     */
    APERIO_V3(0x83, "device.type.text.version.3"),
    /**
     * 0xFF is both a real code and the fallback. A decoded 0xFF and an unrecognized byte therefore
     * give the same constant and cannot be told apart afterwards.
     */
    UNDEFINED(0xFF, "device.type.text.undefined");
    
    /**
     * Wrapped as unmodifiable, so any attempt to add or remove elements throws
     * UnsupportedOperationException. It holds only the constants at 0x80 to 0x82; APERIO_V3 at
     * 0x83 is not included. A new SOAA constant is not a member unless it is added here as well.
     */
    public static final List<ApCmdDeviceType> SOAA_TYPES = Collections.unmodifiableList(Arrays.asList(C100_2_SOAA_OFFLINE, E100_2_SOAA_OFFLINE, L100_2_SOAA_OFFLINE));

    private final ApCmdU8 code;
    private final String  description;

    /**
     * The keys are passed in declaration order and combined once, when the enum initializes, so
     * each lookup returns a stored string.
     */
    ApCmdDeviceType(final int value, final String... description)
    {
        this.code = new ApCmdU8(value);
        this.description = ApCmdEnumHelper.getCompleteDescriptionString(description);
    }

    public static ApCmdDeviceType getApCmdDeviceTypeByCode(final ApCmdU8 codeValue)
    {
        // UNDEFINED is the fallback passed to the helper for a code that matches no constant.
        return ApCmdEnumHelper.getValueByCode(ApCmdDeviceType.values(), codeValue, UNDEFINED);
    }

    @Override
    public ApCmdU8 getCode()
    {
        return code;
    }

    @Override
    public String toString()
    {
        // Overridden to return the translated description, so name() still gives the constant
        // identifier while string conversion gives the display text.
        return description;
    }
}
