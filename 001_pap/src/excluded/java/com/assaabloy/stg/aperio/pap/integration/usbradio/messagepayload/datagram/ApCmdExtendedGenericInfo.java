/*
 * Decodes a block of generic device information as an array of ApCmdU8 values and shows it as
 * text. It has no encoding method and no value constructor, so instances come only from a
 * ReadAperioCommand. toString turns the bytes into a trimmed string, and getMessages passes that
 * string to MessageFactory.skipTitle as the single message.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.common.UiConstants;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValueUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdExtendedGenericInfo")
public class ApCmdExtendedGenericInfo extends ApCmdDatagram implements Labelled {

    /**
     * Count of U8 values requested from the reader; changing it changes how much of the payload
     * this datagram takes.
     */
    private static final int GENERIC_INFO_MAX_LENGTH = 65;

    private static final long serialVersionUID = 5463917760827619524L;

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] genericInfo;

    /**
     * The array holds whatever readU8s returns for the requested count of 65.
     */
    public ApCmdExtendedGenericInfo(ReadAperioCommand reader) {
        this.genericInfo = reader.readU8s(GENERIC_INFO_MAX_LENGTH);
    }

    @Override
    public String getLabel() {
        return titleKey();
    }

    public static String titleKey() {
        return "device-info.text.generic-info";
    }

    @Override
    public List<Message> getMessages() {
        // The message text is the trimmed string from toString, so any padding around the bytes
        // never reaches the display.
        return Collections.singletonList(MessageFactory.skipTitle(toString()));
    }

    @Override
    public String toString() {
        // Decodes the bytes with UiConstants.DEFAULT_CHARSET, then trim strips leading and
        // trailing characters at or below U+0020. This removes surrounding space and NUL padding
        // but leaves characters inside the text.
        return (new String(ApCmdValueUtils.toBytesU8(genericInfo), UiConstants.DEFAULT_CHARSET)).trim();
    }

    @Override
    public boolean isSatisfied() {
        return false;
    }
}
