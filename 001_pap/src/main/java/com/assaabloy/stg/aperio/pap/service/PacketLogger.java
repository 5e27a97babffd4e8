/*
 * Writes outgoing and incoming radio and BLE traffic to named tinylog channels. Commands
 * identified by a UHF request/response id or an ApCmd message id are written as the id followed by
 * the payload array, and responses get a RESPONSE prefix. HCI frames are written as the frame
 * followed by the hex form of its ApCmd bytes. Every entry goes through writeLog, which adds the
 * channel's tag and a direction arrow and logs at info level. The message text is built inside
 * suppliers, so its evaluation is left to tinylog.
 */
package com.assaabloy.stg.aperio.pap.service;

import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfRequestResponseId;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbble.frame.HciFrame;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.commons.util.HexStringUtils;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.Supplier;

import org.tinylog.Logger;
import org.tinylog.TaggedLogger;

public class PacketLogger {
    public static void logOutgoing(LogChannel channel, UhfRequestResponseId id, ApCmdDataType... payloads) {
        // Arrays.toString renders the varargs payloads as a bracketed, comma-separated list; with
        // no payloads this is "[]".
        logMessage(LogDirection.SENDING, channel, () -> id + " " + Arrays.toString(payloads));
    }

    public static void logOutgoing(LogChannel channel, ApCmdMsgId id, ApCmdDataType... payloads) {
        logMessage(LogDirection.SENDING, channel, () -> id + " " + Arrays.toString(payloads));
    }

    public static void logResponse(LogChannel channel, UhfRequestResponseId id, ReadAperioCommand command) throws ServiceException{
        logMessage(LogDirection.RECEIVING, channel, () -> "RESPONSE " + id + " " + command);
    }

    public static void logOutgoing(LogChannel channel, HciFrame packet) {
        logDatagram(LogDirection.SENDING, channel, packet);
    }

    public static void logIncoming(LogChannel channel, HciFrame packet) {
        logDatagram(LogDirection.RECEIVING, channel, packet);
    }

    private static void logDatagram(LogDirection direction, LogChannel channel, HciFrame packet) {
        // The hex part is built from the frame's ApCmd form, not from its string form.
        writeLog(direction, channel, () -> packet + " " + HexStringUtils.toHex(packet.toApCmd()));
    }

    private static void logMessage(LogDirection direction, LogChannel channel, Supplier<String> supplier) {
        writeLog(direction, channel, supplier);
    }

    private static void writeLog(LogDirection direction, LogChannel channel, Supplier<String> supplier) {
        // The text is the channel tag, the direction arrow, a space and the supplied text. For
        // example, USB_RADIO sending gives "TRIBEE -> ", while V3N receiving gives "<- ", because
        // V3N has an empty tag.
        channel.logger().info(() -> channel.tag + direction.label + " " + supplier.get());
    }

    private enum LogDirection {
        RECEIVING("<-"), SENDING("->");

        private final String label;

        LogDirection(String label) {
            this.label = label;
        }
    }

    /**
     * channelName selects the tinylog tag the entries go to, tag is text prefixed to each message,
     * and visibility defaults to DO_SHOW. USB_RADIO and USB_RADIO_DEVICE write to the same
     * "usb-radio" tag and are told apart only by their prefixes.
     */
    public enum LogChannel {
        V3N("v3n"),
        V3N_RAW("v3n-raw", LogVisibility.HIDE),
        USB_RADIO_RAW("usb-radio-raw", LogVisibility.HIDE),
        USB_RADIO("usb-radio", "TRIBEE "),
        USB_RADIO_DEVICE("usb-radio", "DEVICE ");

        private final String channelName;
        private final LogVisibility visibility;
        private final String tag;
        /**
         * Created on the first logger() call and then reused for that constant.
         */
        private TaggedLogger logger;

        LogChannel(final String channelName) {
            this(channelName, "");
        }

        LogChannel(final String channelName, final String tag) {
            this(channelName, tag, LogVisibility.DO_SHOW);
        }

        LogChannel(final String channelName, final LogVisibility visibility) {
            this(channelName, "", visibility);
        }

        LogChannel(final String channelName, final String tag, final LogVisibility visibility) {
            this.channelName = channelName;
            this.tag = tag;
            this.visibility = visibility;
        }

        public TaggedLogger logger() {
            if (Objects.isNull(logger)) {
                logger = Logger.tag(channelName);
            }
            return logger;
        }

        public String getChannelName() {
            return channelName;
        }

        public LogVisibility getVisibility() {
            return visibility;
        }
    }

    public enum LogVisibility {
        DO_SHOW,
        HIDE
    }
}
