/*
 * Maps each single-byte firmware protocol code to a constant that holds the code as an ApCmdU8 and
 * a private DEFINED or UNDEFINED status. The numeric constructors chain into the ApCmdU8 one, with
 * DEFINED as the default status, while UNKNOWN passes ApCmdU8.UNKNOWN directly. toDatagramValue
 * writes a constant out as a one-value sequence, and toString shows its numeric code.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.DatagramValueSource;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValueSequence;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public enum FirmwareVersion implements DatagramValueSource {
    /**
     * This is the only constant built from an ApCmdU8 rather than an int, and the only one for
     * which isKnown is false; its status is UNDEFINED, so isDefined is false too.
     */
    UNKNOWN(ApCmdU8.UNKNOWN,Status.UNDEFINED),
    APCMD_VERSION_20070201(0),
    APCMD_VERSION_20070330(1),
    APCMD_VERSION_20070424(2),
    APCMD_VERSION_20070523(3),
    APCMD_VERSION_20070530(4),
    APCMD_VERSION_5_20070605(5),
    APCMD_VERSION_20070607(6),
    APCMD_VERSION_20070809(7),
    APCMD_VERSION_20070810(8),
    APCMD_VERSION_20070816(9),
    APCMD_VERSION_20070911(10),
    APCMD_VERSION_20070926(11),
    APCMD_VERSION_20071026(12),
    APCMD_VERSION_20071130(13),
    APCMD_VERSION_20090216(14),
    APCMD_VERSION_APERIO_1_2_X(15),
    APCMD_VERSION_SHORT_BEACON(16),
    APCMD_VERSION_SECURITY_MODE(17),
    APCMD_VERSION_CRED_INFO_REMOVED(18),
    APCMD_VERSION_ADDITIONAL_PRE_PAIRED_MAC(19),
    APCMD_VERSION_MIFARE_PLUS(20),
    APCMD_VERSION_SDR_MCU(21),
    APCMD_VERSION_GLU_RFIF_VER(22),
    APCMD_VERSION_23_SENSOR_EVENTS(23),
    APCMD_VERSION_24_DESFIRE_UID_LENGTH(24),
    APCMD_VERSION_25_ADL(25),
    APCMD_VERSION_26_UID_REV_BYTE_ORDER(26),
    APCMD_VERSION_27(27),
    APCMD_VERSION_35_APERIO_V3_LOCK(35),
    APCMD_VERSION_36_V3_DEBUG_LOG(36),
    APCMD_VERSION_37_V3_OFFLINE(37),
    APCMD_VERSION_38(38),
    APCMD_VERSION_39(39),
    APCMD_VERSION_40(40),
    APCMD_VERSION_41(41),
    APCMD_VERSION_42(42),
    APCMD_VERSION_43(43),
    APCMD_VERSION_44(44),
    APCMD_VERSION_45(45),
    APCMD_VERSION_46(46),
    APCMD_VERSION_47(47),
    APCMD_VERSION_48(48),
    APCMD_VERSION_49(49),
    APCMD_VERSION_50(50),
    APCMD_VERSION_51(51),
    APCMD_VERSION_52(52),
    APCMD_VERSION_53(53),
    APCMD_VERSION_54(54),
    APCMD_VERSION_55(55),
    APCMD_VERSION_56(56),
    APCMD_VERSION_57(57),
    APCMD_VERSION_58(58),
    APCMD_VERSION_59(59),
    /**
     * Codes 127 and ApCmdU8.MAX are known constants marked UNDEFINED, so isKnown is true but
     * isDefined is false for them.
     */
    APCMD_VERSION_UNDEFINED1(127,Status.UNDEFINED),
    APCMD_VERSION_UNDEFINED2(ApCmdU8.MAX,Status.UNDEFINED),
    ;

    private final ApCmdU8 value;
    private final Status status;

    /**
     * Most constants use this code-only constructor; for example, APCMD_VERSION_25_ADL(25) becomes
     * ApCmdU8.of(25) with status DEFINED.
     */
    FirmwareVersion(final int code){
        this(code,Status.DEFINED);
    }

    FirmwareVersion(final int code, Status status){
        this(ApCmdU8.of(code),status);
    }

    FirmwareVersion(final ApCmdU8 value, Status status){
        this.value = value;
        this.status = status;
    }

    public ApCmdU8 getValue() {
        return value;
    }

    public boolean isDefined(){
        return status==Status.DEFINED;
    }

    public boolean isKnown(){
        return this!=UNKNOWN;
    }

    /**
     * Returns the wrapped code's text, not the constant name, so this string cannot be turned back
     * into a constant with valueOf.
     */
    @Override
    public String toString(){
        return value.toString();
    }

    @Override
    public ApCmdValueSequence toDatagramValue(){
        return ApCmdValueSequence.of(new ApCmdBaseValue[]{value});
    }

    private enum Status {
        DEFINED,
        UNDEFINED
    }
}
