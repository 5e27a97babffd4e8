/*
 * Writes a CredentialData as the child elements credType, data, dataLengthInBits and an optional
 * description, and reads them back into a new CredentialData. data is Base64 of its U8 bytes via
 * ApCmdCodec, and dataLengthInBits is a decimal number. Reading accepts children in any order and
 * skips unknown names, so XML with extra elements still loads.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.domain.credential.CredentialData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class CredentialXmlConverter extends ClassMatchingConverter {

    private static final String CRED_TYPE_TAG = "credType";
    private static final String DATA_TAG = "data";
    private static final String DATA_LENGTH_TAG = "dataLengthInBits";
    private static final String DESCRIPTION_TAG = "description";

    @Override
    public boolean supports(Class<?> type) {
        return type.equals(CredentialData.class);
    }

    public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext marshallingContext) {
        CredentialData value = (CredentialData) o;
        writer.startNode(CRED_TYPE_TAG);
        writer.setValue(value.getCredentialType().toString());
        writer.endNode();

        writer.startNode(DATA_TAG);
        writer.setValue(ApCmdCodec.encodeU8(value.getData()));
        writer.endNode();

        writer.startNode(DATA_LENGTH_TAG);
        writer.setValue(String.valueOf(value.getDataLength().getValue()));
        writer.endNode();

        // description is written only when it is non-null, so a missing element on read means
        // null.
        if (value.getDescription() != null) {
            writer.startNode(DESCRIPTION_TAG);
            writer.setValue(value.getDescription());
            writer.endNode();
        }
    }

    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext unmarshallingContext) {
        return readCredential(reader, unmarshallingContext);
    }

    /**
     * A child absent from the XML leaves its local as null, and that null is passed to the
     * CredentialData constructor. credType is read with valueOf, so it must be the exact constant
     * name, as written by marshal's toString; other text throws IllegalArgumentException, and
     * non-numeric dataLengthInBits throws NumberFormatException.
     */
    @SuppressWarnings("WeakerAccess")
    public CredentialData readCredential(HierarchicalStreamReader reader, UnmarshallingContext unmarshallingContext) {
        CredentialType credType = null;
        ApCmdU8[] data = null;
        ApCmdU16 dataLength = null;
        String description = null;

        while (reader.hasMoreChildren()) {
            reader.moveDown();
            if (CRED_TYPE_TAG.equals(reader.getNodeName())) {
                credType = CredentialType.valueOf(reader.getValue());
            } else if (DATA_TAG.equals(reader.getNodeName())) {
                data = ApCmdCodec.decodeU8(reader.getValue());
            } else if (DATA_LENGTH_TAG.equals(reader.getNodeName())) {
                dataLength = new ApCmdU16(Integer.parseInt(reader.getValue()));
            } else if (DESCRIPTION_TAG.equals(reader.getNodeName())) {
                description = reader.getValue();
            }
            // moveUp runs after every child, matched or not, which returns the reader to the
            // credential level for the next hasMoreChildren check.
            reader.moveUp();
        }

        CredentialData credentialData = new CredentialData(data, dataLength, credType);
        credentialData.setDescription(description);
        return credentialData;
    }
}
