/*
 * Keeps an IP hub's ACU address (IP plus port) and its TLS enable flag as two message groups.
 * asIterable yields them in a fixed order, address first and then TLS, and getMessages flattens
 * them into one message list in the same order. A shared EMPTY sentinel, built from the default
 * address with TLS enabled, stands for the unset state, and isEmpty holds only when the model
 * equals it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model;

import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdACUIPAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdIpAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsEnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ACUSettingsModel extends AbstractSettingsModel {

  private static final long serialVersionUID = 1L;
  /**
   * Part of the model's identity: isEmpty compares it, together with the TLS flag, against the
   * sentinel.
   */
  private final ApCmdACUIPAddress acuIPAddress;
  private final ApCmdTlsEnable enableTls;

  /**
   * Sentinel for the unset state: its blank text form keeps it out of displayed text, and its
   * asIterable goes through super.getParts, so it yields the same two groups as any other model.
   */
  public static final ACUSettingsModel EMPTY = new ACUSettingsModel(ApCmdACUIPAddress.DEFAULT, ApCmdTlsEnable.ENABLED) {
    @Override
    public String toString() {
      return "";
    }

    @Override
    Iterable<MessageGroup> asIterable() {
      return super.getParts();
    }
  };

  /**
   * The array is cloned, so later writes to the caller's array do not reach the model, though the
   * cloned slots still point at the same elements.
   */
  public ACUSettingsModel(ApCmdU8[] ipAddress, ApCmdU16 port, ApCmdBoolean tlsEnabled) {
    this(new ApCmdACUIPAddress(new ApCmdIpAddress(ipAddress.clone()), port), new ApCmdTlsEnable(tlsEnabled));
  }

  public ACUSettingsModel(ApCmdACUIPAddress acuIPAddress, ApCmdTlsEnable enableTls) {
    this.acuIPAddress = acuIPAddress;
    this.enableTls = enableTls;
  }

  /**
   * Arrays.asList gives a fixed-size list, so callers can read the two groups but cannot add or
   * remove any.
   */
  List<MessageGroup> getParts() {
    return Arrays.asList(acuIPAddress, enableTls);
  }

  @Override
  public boolean isEmpty() {
    return EMPTY.equals(this);
  }

  public ApCmdACUIPAddress getAcuIPAddress() {
    return acuIPAddress;
  }

  public ApCmdTlsEnable getEnableTls() {
    return enableTls;
  }

  /**
   * Address messages come before TLS messages, which matches the order of getParts; the list is
   * new on each call, so callers may change it.
   */
  @Override
  public List<Message> getMessages() {
    List<Message> list = new ArrayList<>();
    list.addAll(acuIPAddress.getMessages());
    list.addAll(enableTls.getMessages());
    return list;
  }

  /**
   * Reflection lists every field, including both command objects; only the sentinel overrides this
   * to print nothing.
   */
  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this);
  }

  @Override
  Iterable<MessageGroup> asIterable() {
    return getParts();
  }
}
