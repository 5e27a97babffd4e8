/*
 * Writes protocol traffic to tinylog under a tag per channel, one info line per message, built
 * from the channel prefix, a direction arrow and the message text. The public methods differ only
 * in how they build the text: a command id with its payload list, a response, or a packet dumped
 * as hex. Each passes its text as a supplier down to writeLog, so the string is built only when
 * the logger evaluates it.
 */
package com.assaabloy.stg.aperio.pap.service;

import com.assaabloy.stg.aperio.pap.integration.ConnectionInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfCommandId;
import com.assaabloy.stg.commons.util.HexStringUtils;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.Supplier;

import org.tinylog.Logger;
import org.tinylog.TaggedLogger;

public class ProtocolLogger {
  /**
   * Each channel has a tag, an optional prefix and a visibility flag; USB_RADIO and
   * USB_RADIO_DEVICE share the usb-radio tag and differ only in their prefix.
   */
  public enum Channel {
    V3N("v3n"),
    V3N_RAW("v3n-raw", Visibility.HIDE),
    USB_RADIO_RAW("usb-radio-raw", Visibility.HIDE),
    USB_RADIO("usb-radio", "TRIBEE "),
    USB_RADIO_DEVICE("usb-radio", "DEVICE ");

    private final String tag;
    private final Visibility visibility;
    private final String prefix;

    /**
     * Created on the first logger() call and reused after that.
     */
    private TaggedLogger logger;

    Channel(String tag) {
      this(tag, "");
    }

    Channel(String tag, String prefix) {
      this(tag, prefix, Visibility.DO_SHOW);
    }

    Channel(String tag, Visibility visibility) {
      this(tag, "", visibility);
    }

    Channel(String tag, String prefix, Visibility visibility) {
      this.tag = tag;
      this.prefix = prefix;
      this.visibility = visibility;
    }

    public TaggedLogger logger() {
      if (Objects.isNull(logger)) {
        logger = Logger.tag(tag);
      }

      return logger;
    }

    public String tag() {
      return tag;
    }

    /**
     * Stored per channel and exposed here; writeLog does not read it.
     */
    public Visibility visibility() {
      return visibility;
    }
  }

  public enum Visibility { DO_SHOW, HIDE }

  private enum Direction {
    RECEIVING("<-"),
    SENDING("->");

    private final String arrow;

    Direction(String arrow) {
      this.arrow = arrow;
    }
  }

  public static void logSending(Channel channel, UhfCommandId commandId, ApCmdDataType... payloads) {
    logWithDirection(Direction.SENDING, channel, () -> commandId + " " + Arrays.toString(payloads));
  }

  public static void logSending(Channel channel, ApCmdMsgId msgId, ApCmdDataType... payloads) {
    logWithDirection(Direction.SENDING, channel, () -> msgId + " " + Arrays.toString(payloads));
  }

  public static void logResponse(Channel channel, UhfCommandId commandId, ReadAperioCommand command) {
    logWithDirection(Direction.RECEIVING, channel, () -> "RESPONSE " + commandId + " " + command);
  }

  public static void logSentPacket(Channel channel, ConnectionInfo info) {
    logPacket(Direction.SENDING, channel, info);
  }

  public static void logReceivedPacket(Channel channel, ConnectionInfo info) {
    logPacket(Direction.RECEIVING, channel, info);
  }

  private static void logPacket(Direction direction, Channel channel, ConnectionInfo info) {
    // A packet is logged as its type followed by its bytes in hex.
    writeLog(direction, channel, () -> info.getType() + " " + HexStringUtils.toHex(info.toBytes()));
  }

  private static void logWithDirection(Direction direction, Channel channel, Supplier<String> supplier) {
    writeLog(direction, channel, supplier);
  }

  private static void writeLog(Direction direction, Channel channel, Supplier<String> supplier) {
    // Example: sending on USB_RADIO gives "TRIBEE -> " followed by the text; V3N has an empty
    // prefix, so it gives "-> " followed by the text.
    channel.logger().info(() -> channel.prefix + direction.arrow + " " + supplier.get());
  }
}
