/*
 * Reads a DesfireUidLengthCredential by first collecting every child element as a name and text
 * pair, in document order. Two children are looked up by name, ignoring case; three children are
 * taken by position as description, uid and data. Any other count throws a ConversionException
 * that lists the pairs. Hex text is decoded into ApCmdU8 arrays. A credential whose UID equals the
 * empty seven-byte array is rebuilt without a UID. Writing uses the inherited reflection
 * converter.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.domain.desfire.DesfireUidLengthCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

public class MifareDesfireCredentialConverter extends ClassFilteredReflectionConverter {

    /**
     * Length of the empty UID array that unmarshal compares against.
     */
    private static final int UID_LENGTH = 7;

    public MifareDesfireCredentialConverter(Mapper mapper, ReflectionProvider reflectionProvider) {
        super(mapper, reflectionProvider);
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        // Document order is kept because the three-child case relies on position.
        List<KeyValuePair> kvps = new LinkedList<>();
        while (reader.hasMoreChildren()) {
            // Each moveDown is paired with a moveUp, so the reader returns to the parent before
            // the next hasMoreChildren check.
            reader.moveDown();
            KeyValuePair entry = new KeyValuePair(reader.getNodeName(), reader.getValue());
            kvps.add(entry);
            reader.moveUp();

        }

        DesfireUidLengthCredential credential = buildCredential(kvps);
        // A stored UID equal to the empty seven-byte array is rebuilt as a credential without UID
        if (Arrays.equals(credential.getUid(), ApCmdHelper.createEmptyArray(UID_LENGTH))) {
            // The replacement credential keeps the data and the description and drops the
            // all-empty UID.
            DesfireUidLengthCredential cred = new DesfireUidLengthCredential(credential.getData());
            cred.setDescription(credential.getDescription());
            return cred;
        } else {
            return credential;
        }
    }

    private DesfireUidLengthCredential buildCredential(List<KeyValuePair> kvps) {
        // With two children, one of the three keys is missing; its lookup gives null. Example:
        // children description and data give a null uid and therefore a data-only credential.
        if (kvps.size() == 2) {
            return buildTwoEntryCredential(kvps);
        } else if (kvps.size() == 3) {
            return buildThreeEntryCredential(kvps);
        } else {
            // Reached, for example, with one child or four children.
            throw new ConversionException(
                    "Unable to create MifareDesfireUidLengthCredential from: ["
                            + kvps.stream().map(KeyValuePair::toString).collect(Collectors.joining(","))
                            + "] no defined converter available");
        }
    }

    private DesfireUidLengthCredential buildTwoEntryCredential(List<KeyValuePair> kvps) {
        String description = findValue(kvps, "description");
        ApCmdU8[] uid = parseHex(findValue(kvps, "uid"));
        ApCmdU8[] data = parseHex(findValue(kvps, "data"));
        return createCredential(description, uid, data);
    }

    private String findValue(List<KeyValuePair> kvps, String key) {
        // Matching ignores case, so "UID" matches "uid". When a key appears twice, the first
        // occurrence wins. A missing key gives null.
        return kvps.stream()
                .filter(kvp -> key.equalsIgnoreCase(kvp.key))
                .findFirst()
                .map(KeyValuePair::getValue)
                .orElse(null);
    }

    // Entries are taken by position: description, uid, data
    private DesfireUidLengthCredential buildThreeEntryCredential(List<KeyValuePair> kvps) {
        // Element names are ignored here; only position decides which field each value goes to.
        String description = kvps.get(0).value;
        ApCmdU8[] uid = parseHex(kvps.get(1).value);
        ApCmdU8[] data = parseHex(kvps.get(2).value);
        return createCredential(description, uid, data);
    }

    private DesfireUidLengthCredential createCredential(String description, ApCmdU8[] uid, ApCmdU8[] data) {
        // A null uid selects the data-only constructor.
        DesfireUidLengthCredential result = uid != null ? new DesfireUidLengthCredential(uid, data) : new DesfireUidLengthCredential(data);
        result.setDescription(description);
        return result;
    }

    private ApCmdU8[] parseHex(String value) {
        // Null stays null, so a missing child reaches createCredential as a null array rather than
        // failing here.
        return value != null ? ApCmdCodec.decodeU8(value) : null;
    }

    @Override
    public boolean supports(Class<?> aClass) {
        return aClass.equals(DesfireUidLengthCredential.class);
    }

    /**
     * An immutable name and text pair for one child element. Its toString form appears in the
     * conversion error message.
     */
    static class KeyValuePair {
        private final String key;
        private final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return "KeyValuePair{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }
}
