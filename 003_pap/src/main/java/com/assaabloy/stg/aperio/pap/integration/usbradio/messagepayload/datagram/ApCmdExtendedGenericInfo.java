/*
 * Wraps a free-text generic info field, read from a ReadAperioCommand as an array of unsigned
 * bytes, and presents it as a single display value. toString turns the bytes into an ISO-8859-1
 * string and trims it, and getValuePairs shows that string.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdExtendedGenericInfo")
public class ApCmdExtendedGenericInfo extends ApCmd implements Presentable {

    private static final int GENERIC_INFO_MAX_LENGTH = 65;

    /**
     * ISO-8859-1 maps each byte to exactly one character, so decoding never fails and never
     * changes the length before trimming.
     */
    private static final Charset CHARACTER_ENCODING = Charset.forName("ISO8859-1");

    private static final long serialVersionUID = 5463917760827619524L;

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] genericInfo;

    public ApCmdExtendedGenericInfo(ReadAperioCommand readAperioCommand) throws ServiceException {
        genericInfo = readAperioCommand.readToU8Array(GENERIC_INFO_MAX_LENGTH);
    }

    @Override
    public String getTitleTranslationKey() {
        return "device-info.text.generic-info";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // The whole display value comes from toString, so changing its decoding or trimming
        // changes what the view shows.
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(this.toString()));
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

    @Override
    public String toString() {
        final byte[] raw = ApCmdHelper.toByteArray(genericInfo);

        // trim drops leading and trailing characters up to U+0020, including NUL padding: the
        // bytes 'A','B',0,0 decode to "AB\0\0" and come out as "AB".
        return new String(raw, CHARACTER_ENCODING).trim();
    }
}
