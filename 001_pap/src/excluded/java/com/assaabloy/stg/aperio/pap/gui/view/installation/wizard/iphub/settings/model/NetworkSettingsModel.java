/*
 * Pairs an IP hub's network mask with its default gateway. The two are exposed both as an ordered
 * pair of message groups (mask, then gateway) and as one combined message list. A static EMPTY
 * sentinel built from the default mask and gateway marks the unset state: isEmpty is true when the
 * model equals it, and its blank text form keeps it out of displayed summaries.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model;

import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdDefaultGateway;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdNetworkMask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class NetworkSettingsModel extends AbstractSettingsModel {

  /**
   * Built from the defaults of both parts; to test whether a model is unset, compare it with this
   * instead of checking fields.
   */
  public static final NetworkSettingsModel EMPTY = new NetworkSettingsModel(ApCmdNetworkMask.DEFAULT, ApCmdDefaultGateway.DEFAULT) {
    @Override
    public String toString() {
      return "";
    }

    @Override
    Iterable<MessageGroup> asIterable() {
      return super.getParts();
    }
  };

  private static final long serialVersionUID = 1L;
  private final ApCmdNetworkMask networkMask;
  private final ApCmdDefaultGateway defaultGateWay;

  public NetworkSettingsModel(ApCmdNetworkMask networkMask, ApCmdDefaultGateway defaultGateWay) {
    this.networkMask = networkMask;
    this.defaultGateWay = defaultGateWay;
  }

  /**
   * Reads through the getters and keeps the order mask, then gateway; the list is fixed-size.
   */
  List<MessageGroup> getParts() {
    return Arrays.asList(getNetworkMask(), getDefaultGateway());
  }

  public ApCmdNetworkMask getNetworkMask() {
    return networkMask;
  }

  public ApCmdDefaultGateway getDefaultGateway() {
    return defaultGateWay;
  }

  @Override
  public List<Message> getMessages() {
    // The list starts as a copy of the mask's messages, so adding the gateway's messages never
    // changes the list that the mask returned.
    List<Message> list = new ArrayList<>(networkMask.getMessages());
    list.addAll(defaultGateWay.getMessages());
    return list;
  }

  @Override
  public String toString() {
    // The short-prefix style prints the simple class name and both fields; the sentinel prints
    // nothing instead.
    return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
  }

  @Override
  public boolean isEmpty() {
    return EMPTY.equals(this);
  }

  @Override
  Iterable<MessageGroup> asIterable() {
    return getParts();
  }
}
