/*
 * Collects device-type resource keys as public string constants. Each key starts with the
 * device.type.text prefix, followed by a lower-case name or version segment. The constants are
 * compile-time strings, so the Java compiler copies their values into every class that uses them,
 * and changing a value requires recompiling those classes. The class holds no state and cannot be
 * instantiated.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base;

/**
 * Resource keys of the aperio device types, kept as plain strings.
 */
public final class DeviceTypes {

    /**
     * aperio v1.
     */
    public static final String TYPE_V1 = "device.type.text.version.1";

    /**
     * aperio v2.
     */
    public static final String TYPE_V2 = "device.type.text.version.2";

    /**
     * aperio v2 SE.
     */
    public static final String TYPE_V2_SE = "device.type.text.version.2.se";

    /**
     * aperio v3.
     */
    public static final String TYPE_V3 = "device.type.text.version.3";

    /**
     * aperio v3n.
     */
    public static final String TYPE_V3N = "device.type.text.version.3n";

    /**
     * Hubs.
     */
    public static final String HUB_V1 = "device.type.text.hub.version.1";
    /**
     * The Wiegand hub keys place the wiegand segment between hub and the version, unlike HUB_V1
     * and HUB_V3.
     */
    public static final String HUB_WIEGAND_V1 = "device.type.text.hub.wiegand.version.1";
    public static final String HUB_WIEGAND_V2 = "device.type.text.hub.wiegand.version.2";
    public static final String HUB_V3 = "device.type.text.hub.version.3";
    public static final String HUB_V4 = "device.type.text.hub.version.4";
    /**
     * Shares the version segment 52 with HUB_V52 and differs only by the .adv suffix, so the two
     * must stay distinct keys.
     */
    public static final String HUB_V52_ADV = "device.type.text.hub.version.52.adv";
    public static final String HUB_V53 = "device.type.text.hub.version.53";
    public static final String HUB_V54 = "device.type.text.hub.version.54";
    public static final String HUB_V52 = "device.type.text.hub.version.52";

    /**
     * These are plain part keys; the Glu children declared below have keys of their own, so MAIN
     * and GLU_MAIN are not interchangeable.
     */
    public static final String MAIN = "device.type.text.main";
    public static final String UHF = "device.type.text.uhf";
    public static final String SECURE = "device.type.text.secure";

    /**
     * Each model key is the constant name in lower case after the prefix; for example, KS100 maps
     * to device.type.text.ks100.
     */
    public static final String C100 = "device.type.text.c100";
    public static final String C900 = "device.type.text.c900";
    public static final String E100 = "device.type.text.e100";
    public static final String E900 = "device.type.text.e900";
    public static final String L100 = "device.type.text.l100";
    public static final String L900 = "device.type.text.l900";
    public static final String A100 = "device.type.text.a100";
    public static final String M100 = "device.type.text.m100";
    public static final String I100 = "device.type.text.i100";
    public static final String IN100 = "device.type.text.in100";
    public static final String K100 = "device.type.text.k100";
    public static final String KS100 = "device.type.text.ks100";
    public static final String P100 = "device.type.text.p100";
    public static final String R100 = "device.type.text.r100";
    public static final String G100 = "device.type.text.g100";
    public static final String H100 = "device.type.text.h100";
    public static final String AU100 = "device.type.text.au100";
    public static final String KL100 = "device.type.text.kl100";
    public static final String ES100 = "device.type.text.es100";
    public static final String DL100 = "device.type.text.dl100";
    public static final String DR100 = "device.type.text.dr100";

    /**
     * Placeholder keys for devices without a concrete type; unassigned, undefined and reserved
     * each have their own text.
     */
    public static final String UNASSIGNED = "device.type.text.unassigned";
    public static final String UNDEFINED = "device.type.text.undefined";
    public static final String RESERVED = "device.type.text.reserved";

    /**
     * aperio hub.
     */
    public static final String APERIO_HUB = "device.type.text.aperio.hub";

    /**
     * aperio hub SDK.
     */
    public static final String APERIO_HUB_SDK = "device.type.text.aperio.hub.sdk";

    /**
     * aperio hub v3n.
     */
    public static final String APERIO_HUB_V3N = "device.type.text.aperio.hub.v3n";

    /**
     * DAC100 device.
     */
    public static final String DAC100 = "device.type.text.dac100";

    /**
     * aperio Glu.
     *
     * @see #GLU_MAIN
     * @see #GLU_SECURE
     * @see #GLU_UHF
     */
    public static final String GLU = "device.type.text.glu";

    /**
     * Main child device of aperio Glu.
     *
     * @see #GLU
     */
    public static final String GLU_MAIN = "device.type.text.glu.main";

    /**
     * UHF child device of aperio Glu.
     *
     * @see #GLU
     */
    public static final String GLU_UHF = "device.type.text.glu.uhf";

    /**
     * Secure child device of aperio Glu.
     *
     * @see #GLU
     */
    public static final String GLU_SECURE = "device.type.text.glu.secure";

    /**
     * WDPS.
     */
    public static final String WDPS = "device.type.text.wdps";
    /**
     * aperio MBS device.
     */
    public static final String MBS = "device.type.text.mbs";

    /**
     * ST device.
     */
    public static final String ST = "device.type.text.st";

    /**
     * Low frequency.
     */
    public static final String LOW_FREQUENCY = "device.type.text.low.frequency";

    /**
     * High frequency.
     */
    public static final String HIGH_FREQUENCY = "device.type.text.high.frequency";

    /**
     * Multi class
     */
    public static final String MULTICLASS = "device.type.text.multiclass";

    /**
     * LEGIC reader
     */
    public static final String LEGIC = "device.type.text.legic";

    /**
     * SOAA reader
     */
    public static final String SOAA = "device.type.text.soaa";

    /**
     * Wireless device (online).
     */
    public static final String WIRELESS_ONLINE = "device.type.text.wireless.online";

    /**
     * Wireless device (offline).
     */
    public static final String WIRELESS_OFFLINE = "device.type.text.wireless.offline";

    /**
     * On main board.
     */
    public static final String ON_MAIN_BOARD = "device.type.text.on.main.board";

    /**
     * Privacy mode.
     */
    public static final String PRIVACY = "device.type.text.privacy";


    /**
     * The private constructor leaves the class usable only through its static constants.
     */
    private DeviceTypes() {
        // private constructor to prevent instantiation
    }

}
