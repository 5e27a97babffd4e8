/*
 * Holds the resource keys used to look up the display names of device types. Each constant is a
 * key string, not the display text, so the wording itself lives in the language resources. Every
 * key is the prefix "device.type.text." followed by a dotted, lowercase form of the constant name.
 * For example, HUB_VERSION_52_ADV maps to "device.type.text.hub.version.52.adv".
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base;

/**
 * Provides language resource key identifiers which addresses
 * names of supported device types.
 */
public final class DeviceTypeTexts {

    /**
     * The key strings must match the entries in the resources exactly. Changing a string here
     * means the matching resource entries must change with it.
     */
    public static final String VERSION_1 = "device.type.text.version.1";
    public static final String VERSION_2 = "device.type.text.version.2";
    public static final String VERSION_2_SE = "device.type.text.version.2.se";
    public static final String VERSION_3 = "device.type.text.version.3";
    public static final String VERSION_3N = "device.type.text.version.3n";
    /**
     * Hub keys, including the Wiegand hub variants; these follow the same prefix rule with "hub"
     * after it.
     */
    public static final String HUB_VERSION_1 = "device.type.text.hub.version.1";
    public static final String HUB_WIEGAND_VERSION_1 = "device.type.text.hub.wiegand.version.1";
    public static final String HUB_WIEGAND_VERSION_2 = "device.type.text.hub.wiegand.version.2";    
    public static final String HUB_VERSION_3 = "device.type.text.hub.version.3";
    public static final String HUB_VERSION_4 = "device.type.text.hub.version.4";
    public static final String HUB_VERSION_52_ADV = "device.type.text.hub.version.52.adv";
    public static final String HUB_VERSION_53 = "device.type.text.hub.version.53";
    public static final String HUB_VERSION_54 = "device.type.text.hub.version.54";
    public static final String HUB_VERSION_52 = "device.type.text.hub.version.52";
    /**
     * Keys in this run mostly follow a letter-and-number model pattern, plus a few single-word
     * names such as main, uhf and secure.
     */
    public static final String MAIN = "device.type.text.main";
    public static final String UHF = "device.type.text.uhf";
    public static final String SECURE = "device.type.text.secure";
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
    public static final String LNK100 = "device.type.text.lnk100";
    public static final String E100_PLUS = "device.type.text.e100.plus";
    public static final String IL100 = "device.type.text.il100";
    /**
     * These three keys are named for states rather than for a model code.
     */
    public static final String UNASSIGNED = "device.type.text.unassigned";
    public static final String UNDEFINED = "device.type.text.undefined";
    public static final String RESERVED = "device.type.text.reserved";
    /**
     * Hub keys that carry an extra "aperio" segment, and keep it in the key string as well.
     */
    public static final String APERIO_HUB = "device.type.text.aperio.hub";
    public static final String APERIO_HUB_SDK = "device.type.text.aperio.hub.sdk";
    public static final String APERIO_HUB_V3N ="device.type.text.aperio.hub.v3n";
    public static final String DAC100 = "device.type.text.dac100";
    /**
     * The GLU keys repeat the main, uhf and secure names under a "glu" segment, so they do not
     * clash with the plain MAIN, UHF and SECURE keys.
     */
    public static final String GLU = "device.type.text.glu";
    public static final String GLU_MAIN = "device.type.text.glu.main";
    public static final String GLU_UHF = "device.type.text.glu.uhf";
    public static final String GLU_SECURE = "device.type.text.glu.secure";
    public static final String WDPS = "device.type.text.wdps";
    public static final String MBS = "device.type.text.mbs";

    /**
     * The keys in this block name traits such as frequency, wireless mode, board placement and
     * privacy rather than device models.
     */
    public static final String ST = "device.type.text.st";
    public static final String LOW_FREQUENCY = "device.type.text.low.frequency";
    public static final String HIGH_FREQUENCY = "device.type.text.high.frequency";
    public static final String MULTICLASS = "device.type.text.multiclass";
    public static final String LEGIC = "device.type.text.legic";
    public static final String SOAA = "device.type.text.soaa";
    public static final String WIRELESS_ONLINE = "device.type.text.wireless.online";
    public static final String WIRELESS_OFFLINE = "device.type.text.wireless.offline";
    public static final String ON_MAIN_BOARD = "device.type.text.on.main.board";
    public static final String PRIVACY = "device.type.text.privacy";

    /**
     * Being private, and with the class being final, this constructor keeps the constants holder
     * from being instantiated or subclassed.
     */
    private DeviceTypeTexts() {
        // Utility class
    }

}
