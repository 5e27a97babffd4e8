/*
 * Stores a Credential as child nodes for its type, its data as hex, its data length in bits and an
 * optional description, and rebuilds it from those nodes. marshal writes the children in a fixed
 * order, but readCredential accepts them in any order, so the two sides only need to agree on tag
 * names and text formats. unmarshal just delegates to readCredential. readCredential is public and
 * expects the reader to be positioned on the credential's own node.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.domain.credential.model.Credential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
 * Converter for {@link Credential} objects.
 */
public class CredentialConverter extends BaseConverter {

    private static final String CRED_TYPE_TAG = "credType";
    private static final String DATA_TAG = "data";
    private static final String DATA_LENGTH_TAG = "dataLengthInBits";
    private static final String DESCRIPTION_TAG = "description";

    @Override
    public boolean canConvertType(Class<?> type) {
        return type.equals(Credential.class);
    }

    @Override
    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        Credential credential = (Credential) source;
        writer.startNode(CRED_TYPE_TAG);
        writer.setValue(credential.getType().toString());
        writer.endNode();
        writer.startNode(DATA_TAG);
        // Data goes out as hex text and comes back through HexCodec.fromHex, so both directions
        // must use the same codec.
        writer.setValue(HexCodec.toHex(credential.getData()));
        writer.endNode();
        writer.startNode(DATA_LENGTH_TAG);
        // The bit length is stored as a plain decimal number, and readCredential reads it back
        // with Integer.parseInt. For example, a 26-bit credential writes 26.
        writer.setValue(String.valueOf(credential.getDataLength().getValue()));
        writer.endNode();

        // The description is optional: no node is written when it is null, and readCredential then
        // leaves it null.
        if (credential.getDescription() != null) {
            writer.startNode(DESCRIPTION_TAG);
            writer.setValue(credential.getDescription());
            writer.endNode();
        }
    }

    public Credential readCredential(HierarchicalStreamReader reader, UnmarshallingContext context) {
        ApCmdCredType type = null;
        ApCmdU8[] data = null;
        ApCmdU16 dataLength = null;
        String description = null;

        // Child nodes are read in whatever order they appear. Unknown tag names are skipped, and a
        // tag that never appears leaves its variable null when the Credential is built.
        while (reader.hasMoreChildren()) {
            reader.moveDown();

            if (CRED_TYPE_TAG.equals(reader.getNodeName())) {
                // The stored text must match a ApCmdCredType constant name exactly, as written by
                // marshal via toString; anything else makes valueOf throw
                // IllegalArgumentException.
                type = ApCmdCredType.valueOf(reader.getValue());
            } else if (DATA_TAG.equals(reader.getNodeName())) {
                data = HexCodec.fromHex(reader.getValue());
            } else if (DATA_LENGTH_TAG.equals(reader.getNodeName())) {
                // Text that is not a decimal number here makes Integer.parseInt throw
                // NumberFormatException.
                dataLength = new ApCmdU16(Integer.parseInt(reader.getValue()));
            } else if (DESCRIPTION_TAG.equals(reader.getNodeName())) {
                description = reader.getValue();
            }

            // Each moveDown is paired with a moveUp, so the next hasMoreChildren check runs on the
            // credential node again.
            reader.moveUp();
        }

        Credential cred = new Credential(data, dataLength, type);
        cred.setDescription(description);

        return cred;
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        return readCredential(reader, context);
    }
}
