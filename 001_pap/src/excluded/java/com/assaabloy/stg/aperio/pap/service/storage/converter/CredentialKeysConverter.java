/*
 * Stores LockSettings as three text children holding the sid, the encryption key and the pid, each
 * written from the key's ApCmd string form. It rebuilds LockSettings by parsing those strings back
 * through ApCmdBytes. marshal writes sid, encKey and pid in that order, while unmarshal accepts
 * them in any order. The three public static parsers are the same ones unmarshal uses for each
 * tag.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.gui.util.ExceptionUtil;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEncKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPid;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSid;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBytes;
import com.assaabloy.stg.aperio.pap.service.securesession.LockSettings;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class CredentialKeysConverter extends BaseConverter {

    private static final String SID_TAG = "sid";
    private static final String ENC_KEY_TAG = "encKey";
    private static final String PID_TAG = "pid";

    @Override
    public void marshal(Object object, HierarchicalStreamWriter writer, MarshallingContext context) {
        LockSettings card = (LockSettings) object;

        writer.startNode(SID_TAG);
        // keyToString goes through toApCmd().asString(), and the parsers feed that text into new
        // ApCmdBytes. The written format must therefore stay one that ApCmdBytes accepts.
        writer.setValue(keyToString(card.getSid()));
        writer.endNode();
        writer.startNode(ENC_KEY_TAG);
        writer.setValue(keyToString(card.getEncKey()));
        writer.endNode();
        writer.startNode(PID_TAG);
        writer.setValue(keyToString(card.getPid()));
        writer.endNode();
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        ApCmdSid sid = null;
        ApCmdEncKey encKey = null;
        ApCmdPid pid = null;

        while (reader.hasMoreChildren()) {
            reader.moveDown();
            // Node names that match no case fall through the switch and are skipped. A tag that
            // never appears leaves its key null in the new LockSettings.
            switch (reader.getNodeName()) {
            case ENC_KEY_TAG:
                encKey = parseEncKey(reader.getValue());
                break;
            case SID_TAG:
                sid = parseSid(reader.getValue());
                break;
            case PID_TAG:
                pid = parsePid(reader.getValue());
                break;
            }
            reader.moveUp();
        }

        // The constructor takes encKey, sid, pid in that order, which differs from the order the
        // nodes are written in.
        return new LockSettings(encKey, sid, pid);
    }

    @Override
    public boolean canConvertType(Class<?> type) {
        return type.equals(LockSettings.class);
    }

    /**
     * Only pid parsing turns an ServiceException into a localized one; the other parsers let
     * exceptions from ApCmdBytes propagate unchanged.
     */
    public static ApCmdPid parsePid(String value) {
        try {
            return new ApCmdPid(new ApCmdBytes(value));
        } catch (ServiceException e) {
            throw ExceptionUtil.localize(e);
        }
    }

    public static ApCmdEncKey parseEncKey(String value) {
        return new ApCmdEncKey(new ApCmdBytes(value));
    }

    public static ApCmdSid parseSid(String value) {
        return new ApCmdSid(new ApCmdBytes(value));
    }

    /**
     * All three keys share this through their common ApCmdDataType type.
     */
    private String keyToString(ApCmdDataType key) {
        return key.toApCmd().asString();
    }

}
