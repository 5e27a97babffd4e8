/*
 * Lists the selectable minimum TLS versions, each with a 16-bit code (major version in the high
 * byte, minor in the low byte) and a translated label. read decodes the next U16 of a payload
 * through ApCmdEnumHelper, and toApCmd encodes the code for sending. For the GUI it gives the key
 * paired with the numeric "major.minor" text. UNKNOWN, with code zero, is the one constant
 * isUnknown accepts, and supportedVersions leaves it out.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdTlsMinVersion")
public enum TlsMinVersion implements Presentable, ApCmdEnumHelper.BaseEnum, ApCmdDataType {
    /**
     * 0x0102 has high byte 1 and low byte 2, so toString shows "1.2".
     */
    TLS_VERSION_1_2(new ApCmdU16(0x0102), "ip.hub.tls.version.1.2"),
    TLS_VERSION_1_1(new ApCmdU16(0x0101), "ip.hub.tls.version.1.1"),
    TLS_VERSION_1_0(new ApCmdU16(0x0100), "ip.hub.tls.version.1.0"),

    UNKNOWN(ApCmdU16.ZERO, "ip.hub.tls.version.unknown");

    private static final int BITS_PER_BYTE = 8;

    private final ApCmdU16 code;
    private final String label;

    TlsMinVersion(ApCmdU16 code, String label) {
        this.code = code;
        // The label is translated once here; getDisplayName returns that text, while toString
        // gives the numeric form.
        this.label = ResourceBundlePAP.TRANSLATOR.translate(label);
    }

    public static TlsMinVersion read(ReadAperioCommand payload) throws ServiceException{
        // Matches the 16-bit code read from the payload against the constants; what happens for an
        // unmatched code is left to ApCmdEnumHelper.
        return ApCmdEnumHelper.getValueByCode(values(), payload.readU16());
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }

    @Override
    public String getTitleTranslationKey() {
        return getKey();
    }

    public static String getKey() {
        return "ip.hub.tls.min.version";
    }

    @Override
    public boolean isUnknown() {
        // Identity comparison is enough because each enum constant exists only once.
        return UNKNOWN == this;
    }

    // "major.minor" taken from the high and low byte of the code
    @Override
    public String toString() {
        // For 0x0102 = 258, 258 >> 8 is 1 and 258 & 0xFF is 2, giving "1.2"; UNKNOWN's zero code
        // gives "0.0".
        int n = (int) code.toLong();
        return ((n >> BITS_PER_BYTE) & 0xFF) + "." + (n & 0xFF);
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // The pair's text is the numeric toString, not the translated label.
        return Collections.singletonList(new ValuePair(getTitleTranslationKey(), toString()));
    }

    public static TlsMinVersion[] supportedVersions() {
        // Returns a new array on each call, so callers may modify it. The order is newest first,
        // and UNKNOWN is excluded.
        return new TlsMinVersion[] {TLS_VERSION_1_2, TLS_VERSION_1_1, TLS_VERSION_1_0};
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return this.code;
    }

    public String getDisplayName() {
        return label;
    }
}
