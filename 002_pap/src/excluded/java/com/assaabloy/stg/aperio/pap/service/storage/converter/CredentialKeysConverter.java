/*
 * Stores SecurityKeys as three child nodes, sid, encKey and pid, each holding the hex text of its
 * payload, and rebuilds them on reading. unmarshal accepts the children in any order and ignores
 * unknown names. A missing node leaves that part null in the new SecurityKeys. The static parse
 * helpers wrap hex text in ApCmdHexValue and then in the matching payload type.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.common.exception.FirmwareException;
import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEncKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPid;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSid;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdHexValue;
import com.assaabloy.stg.aperio.pap.service.security.session.SecurityKeys;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class CredentialKeysConverter extends ClassMatchingConverter {

  private static final String SID_NODE = "sid";
  private static final String ENC_KEY_NODE = "encKey";
  private static final String PID_NODE = "pid";

  @Override
  public void marshal(Object value, HierarchicalStreamWriter writer,
      MarshallingContext marshallingContext) {
    SecurityKeys keys = (SecurityKeys) value;
    writer.startNode(SID_NODE);
    writer.setValue(toHexString(keys.getSid()));
    writer.endNode();

    writer.startNode(ENC_KEY_NODE);
    writer.setValue(toHexString(keys.getEncKey()));
    writer.endNode();

    writer.startNode(PID_NODE);
    writer.setValue(toHexString(keys.getPid()));
    writer.endNode();
  }

  @SuppressWarnings("Duplicates")
  @Override
  public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext unmarshallingContext) {
    ApCmdSid sid = null;
    ApCmdEncKey key = null;
    ApCmdPid pid = null;
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      // There is no default branch, so nodes with other names are skipped without error.
      switch (reader.getNodeName()) {
        case ENC_KEY_NODE:
          key = parseEncKey(reader.getValue());
          break;
        case SID_NODE:
          sid = parseSid(reader.getValue());
          break;
        case PID_NODE:
          pid = parsePid(reader.getValue());
          break;
      }
      reader.moveUp();
    }
    // The constructor takes the encryption key first, then sid, then pid, which differs from the
    // order the nodes are written in.
    return new SecurityKeys(key, sid, pid);
  }

  @Override
  public boolean supports(Class<?> type) {
    return type.equals(SecurityKeys.class);
  }

  /**
   * Only this helper catches FirmwareException. It rethrows it through Exceptions.wrap, so callers
   * need not declare it.
   */
  public static ApCmdPid parsePid(String s) {
    try {
      return new ApCmdPid(new ApCmdHexValue(s));
    } catch (FirmwareException e) {
      throw Exceptions.wrap(e);
    }
  }

  public static ApCmdEncKey parseEncKey(String s) {
    return new ApCmdEncKey(new ApCmdHexValue(s));
  }

  public static ApCmdSid parseSid(String s) {
    return new ApCmdSid(new ApCmdHexValue(s));
  }

  /**
   * Used by marshal for all three keys, so each node holds the payload's own hex rendering.
   */
  private String toHexString(ApCmdPayload payload) {
    return payload.getHexValue().toHexString();
  }

}
