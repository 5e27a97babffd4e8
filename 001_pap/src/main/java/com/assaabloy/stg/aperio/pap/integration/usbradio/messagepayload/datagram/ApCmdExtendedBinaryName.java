/*
 * Reads up to BINARY_NAME_MAX_LENGTH bytes from a command into an unsigned-byte array and keeps
 * them raw; XStream stores the array through ApCmdU8ArrayConverter. The text is produced only when
 * needed: toString turns the bytes into a string, and getValuePairs shows that string as a single
 * value under the binary-name title.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.common.UiConstants;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Collections;
import java.util.List;

/**
 * Binary name of the device, read as a fixed-length, space-padded byte field.
 */
@XStreamAlias("ApCmdExtendedBinaryName")
public class ApCmdExtendedBinaryName extends ApCmd implements Presentable {

    private static final long serialVersionUID = 5463917760827619524L;

    private static final int BINARY_NAME_MAX_LENGTH = 65;

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] binaryName;

    public ApCmdExtendedBinaryName(ReadAperioCommand readAperioCommand) throws ServiceException{
        // The field length is passed as the limit to readToU8Array; this constructor does no
        // further checking of the bytes.
        this.binaryName = readAperioCommand.readToU8Array(BINARY_NAME_MAX_LENGTH);
    }

    @Override
    public String getTitleTranslationKey() {
        return "device-info.text.binary-name";
    }

    @Override
    public boolean isUnknown() {
        // A binary name is never reported as unknown, even when it decodes to an empty string.
        return false;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(toString()));
    }

    @Override
    public String toString() {
        // Decodes with UiConstants.DEFAULT_CHARSET and then trims. String.trim removes leading and
        // trailing characters up to U+0020, which covers both space padding and NUL bytes. For
        // example, "AB" followed by spaces becomes "AB".
        return new String(ApCmdHelper.toByteArray(binaryName), UiConstants.DEFAULT_CHARSET).trim();
    }

}
