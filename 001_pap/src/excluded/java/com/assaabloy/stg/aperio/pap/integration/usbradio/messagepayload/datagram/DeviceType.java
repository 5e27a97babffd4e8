/*
 * Maps the one-byte device type code to a constant whose display text is built from one or more
 * message keys. The constructor joins the keys through EnumUtils.joinTranslated. fromCode resolves
 * a received code through EnumUtils.findEnumOrDefault with UNDEFINED as the default, and getCode
 * exposes the same byte to the EnumUtils.CodedValue side. soaaOfflineTypes and isV3nDevice each
 * group related constants so callers can test a family without comparing codes.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum DeviceType implements EnumUtils.CodedValue {
    /**
     * The codes are not contiguous: 0x10–0x13 is the hub family, 0x50–0x79 the lock family,
     * 0x80–0x82 SOAA offline, 0x83–0x84 V3, and 0xFF undefined. Bytes in the gaps, such as 0x7A,
     * belong to no constant.
     */
    UNASSIGNED(0x00, "device.type.text.unassigned"),
    APERIO_HUB(0x10, "device.type.text.aperio.hub"),
    APERIO_HUB_SDK(0x11, "device.type.text.aperio.hub.sdk"),
    DAC100(0x12, "device.type.text.dac100"),
    APERIO_HUB_V3N(0x13, "device.type.text.aperio.hub.v3n"),
    RESERVED(0x20, "device.type.text.reserved"),
    GLU(0x40, "device.type.text.glu"),
    /**
     * The keys are joined in the order given, so this description is the c100 text followed by the
     * wireless-online text.
     */
    C100_WIRELESS_ONLINE(0x50, "device.type.text.c100", "device.type.text.wireless.online"),
    E100_WIRELESS_ONLINE(0x51, "device.type.text.e100", "device.type.text.wireless.online"),
    /**
     * The description follows the keys, not the constant name. This constant and the other offline
     * variants use the c900, e900 or l900 keys while their names say C100, E100 or L100.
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
    C100_2_SOAA_OFFLINE(0x80, "device.type.text.c900", "device.type.text.soaa", "device.type.text.wireless.offline", "device.type.text.version.2"),
    E100_2_SOAA_OFFLINE(0x81, "device.type.text.e900", "device.type.text.soaa", "device.type.text.wireless.offline", "device.type.text.version.2"),
    L100_2_SOAA_OFFLINE(0x82, "device.type.text.l900", "device.type.text.soaa", "device.type.text.wireless.offline", "device.type.text.version.2"),
    APERIO_V3(0x83, "device.type.text.version.3"),
    APERIO_V3N(0x84, "device.type.text.version.3n"),
    /**
     * UNDEFINED (0xFF) is the fallback fromCode passes for unmatched codes. It is distinct from
     * UNASSIGNED (0x00), which is a real code.
     */
    UNDEFINED(0xFF, "device.type.text.undefined");

    /**
     * An unmodifiable view of exactly the three SOAA offline constants. Calling add, remove or set
     * on it throws UnsupportedOperationException.
     */
    public static final List<DeviceType> soaaOfflineTypes =
            Collections.unmodifiableList(Arrays.asList(C100_2_SOAA_OFFLINE, E100_2_SOAA_OFFLINE, L100_2_SOAA_OFFLINE));

    /**
     * One object serves both getDeviceTypeCode and getCode, so both return the same instance.
     */
    private final ApCmdU8 code;
    private final String description;

    /**
     * Varargs message keys; each constant passes at least one.
     */
    DeviceType(int code, String... messageKeys) {
        this.code = new ApCmdU8(code);
        // Computed once when the enum class initializes. Because the field is final, toString
        // returns the same string for the life of the class.
        this.description = EnumUtils.joinTranslated( messageKeys );
    }

    public static DeviceType fromCode(ApCmdU8 value) {
        // For example, 0x13 gives APERIO_HUB_V3N, while 0x7A, which no constant carries, falls to
        // the UNDEFINED default.
        return EnumUtils.findEnumOrDefault(values(), value, UNDEFINED);
    }

    public ApCmdU8 getDeviceTypeCode() {
        return code;
    }

    @Override
    public String toString() {
        return description;
    }

    public boolean isV3nDevice() {
        // The V3N group is the hub (0x13) and the device (0x84); APERIO_V3 (0x83) is not part of
        // it.
        return this == APERIO_HUB_V3N || this == APERIO_V3N;
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return getDeviceTypeCode();
    }
}
