/*
 * Converts arrays of ApCmdU8 or ApCmdU16 to Base64 text and back, for storing in XML. Each
 * direction uses ApCmdHelper for the step between values and bytes, and one shared XStream
 * Base64Encoder for the step between bytes and text.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.core.StringCodec;
import com.thoughtworks.xstream.core.util.Base64Encoder;

public final class ApCmdCodec {
    private static final StringCodec base64Codec = new Base64Encoder(true);

    private ApCmdCodec() {
    }

    /**
     * Bytes come from ApCmdHelper, so the Base64 layout follows whatever byte order it uses for
     * 16-bit values.
     */
    public static String encodeU16(ApCmdU16... values) {
        return toBase64(ApCmdHelper.toByteArray(values));
    }

    public static ApCmdU16[] decodeU16(String value) {
        return ApCmdHelper.toU16Array(fromBase64(value));
    }

    /**
     * The varargs form accepts either an existing array or separate values; CredentialXmlConverter
     * passes its data array directly.
     */
    public static String encodeU8(ApCmdU8... values) {
        return toBase64(ApCmdHelper.toByteArray(values));
    }

    public static ApCmdU8[] decodeU8(String value) {
        return ApCmdHelper.toU8Array(fromBase64(value));
    }

    private static String toBase64(byte[] values) {
        return base64Codec.encode(values);
    }

    private static byte[] fromBase64(String value) {
        return base64Codec.decode(value);
    }
}
