/*
 * Holds string constants that name device types: locks, hubs, readers, frequencies and connection
 * modes. Every value shares the dotted prefix "device.type.text". As interface fields they are
 * implicitly public, static and final, so callers read them directly or by implementing the
 * interface. The interface has no behavior. Every value shown is distinct, so a value identifies
 * exactly one constant.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base;

/**
 * This interface contains names corresponding to device types.
 */
public interface DeviceTypeNameConstants {

    /**
     * Generation names for plain devices and hubs. The two Wiegand names also sit under the "hub"
     * segment of their key.
     */
    String VERSION_1 = "device.type.text.version.1";
    String VERSION_2 = "device.type.text.version.2";
    String VERSION_2_SE = "device.type.text.version.2.se";
    String VERSION_3 = "device.type.text.version.3";
    String HUB_VERSION_1 = "device.type.text.hub.version.1";
    String WIEGAND_VERSION_1 = "device.type.text.hub.wiegand.version.1";
    String WIEGAND_VERSION_2 = "device.type.text.hub.wiegand.version.2";
    String HUB_VERSION_3 = "device.type.text.hub.version.3";
    String HUB_VERSION_4 = "device.type.text.hub.version.4";
    String MAIN = "device.type.text.main";
    String UHF = "device.type.text.uhf";
    String SECURE = "device.type.text.secure";
    String C100 = "device.type.text.c100";
    String C900 = "device.type.text.c900";
    String E100 = "device.type.text.e100";
    String E900 = "device.type.text.e900";
    String L100 = "device.type.text.l100";
    String L900 = "device.type.text.l900";
    String A100 = "device.type.text.a100";
    String M100 = "device.type.text.m100";
    String I100 = "device.type.text.i100";
    String IN100 = "device.type.text.in100";
    String K100 = "device.type.text.k100";
    String KS100 = "device.type.text.ks100";
    String P100 = "device.type.text.p100";
    String R100 = "device.type.text.r100";
    String G100 = "device.type.text.g100";
    String H100 = "device.type.text.h100";
    String AU100 = "device.type.text.au100";

    /**
     * Placeholder names for a type that is unassigned, undefined or reserved, rather than a
     * concrete product.
     */
    String UNASSIGNED = "device.type.text.unassigned";
    String UNDEFINED = "device.type.text.undefined";
    String RESERVED = "device.type.text.reserved";

    String APERIO_HUB = "device.type.text.aperio.hub";
    String APERIO_HUB_SDK = "device.type.text.aperio.hub.sdk";
    String DAC100 = "device.type.text.dac100";
    String GLU = "device.type.text.glu";
    String GLU_MAIN = "device.type.text.glu.main";
    String GLU_UHF = "device.type.text.glu.uhf";
    String GLU_SECURE = "device.type.text.glu.secure";
    String WDPS = "device.type.text.wdps";
    String MBS = "device.type.text.mbs";
    String ST = "device.type.text.st";

    /**
     * Reader technology names, grouped apart from the product names above.
     */
    String LOW_FREQUENCY = "device.type.text.low.frequency";

    String HIGH_FREQUENCY = "device.type.text.high.frequency";

    String MULTICLASS = "device.type.text.multiclass";

    String LEGIC = "device.type.text.legic";
    String SOAA = "device.type.text.soaa";

    /**
     * Connection modes rather than product types: wireless online, wireless offline, or on the
     * main board.
     */
    String WIRELESS_ONLINE = "device.type.text.wireless.online";
    String WIRELESS_OFFLINE = "device.type.text.wireless.offline";
    String ON_MAIN_BOARD = "device.type.text.on.main.board";
}
