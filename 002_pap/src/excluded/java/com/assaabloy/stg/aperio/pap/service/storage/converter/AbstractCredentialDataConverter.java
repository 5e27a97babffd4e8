/*
 * Converts data-bound credentials to and from XStream child nodes: a data node with the encoded
 * byte array, a dataLengthInBits node and an optional description node. marshal casts the value
 * and writes the nodes in a fixed order. unmarshal reads the children in any order and then calls
 * the abstract createCredential hook, so each nested converter builds its own credential class
 * with its own length width. The three nested converters differ only in the class they build and
 * the one class their supports accepts by equals, so subclasses of those classes are not matched.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.domain.credential.DataBoundCredential;
import com.assaabloy.stg.aperio.pap.domain.iclass.IClassCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.lowfrequency.LowFrequencyCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.seos.SeosCredentialData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public abstract class AbstractCredentialDataConverter<T extends ApCmdUBaseValue, U extends ApCmdCredentialData>
        extends ClassMatchingConverter {

    /**
     * Node names shared by marshal and unmarshal; renaming one makes unmarshal skip that node in
     * XML written under the old name.
     */
    public static final String DATA_NODE = "data";
    public static final String DATA_LENGTH_IN_BITS_NODE = "dataLengthInBits";
    public static final String DESCRIPTION_NODE = "description";

    /**
     * Builds SeosCredentialData, wrapping the parsed bit length in a 16-bit ApCmdU16.
     */
    static public class Credential16BitsConverter extends AbstractCredentialDataConverter<ApCmdU16, ApCmdBitsLengthCred.DataLengthU16> {

        @Override
        protected DataBoundCredential<ApCmdU16, ApCmdBitsLengthCred.DataLengthU16> createCredential(ApCmdU8[] data, int dataLengthInBits) {
            return new SeosCredentialData(data, new ApCmdU16(dataLengthInBits));
        }

        @Override
        public boolean supports(Class<?> type) {
            return type.equals(SeosCredentialData.class);
        }
    }

    /**
     * Builds LowFrequencyCredential, wrapping the parsed bit length in an 8-bit ApCmdU8.
     */
    static public class Credential8DataConverter extends AbstractCredentialDataConverter<ApCmdU8, ApCmdBitsLengthCred.DataLengthU8> {

        @Override
        protected DataBoundCredential<ApCmdU8, ApCmdBitsLengthCred.DataLengthU8> createCredential(ApCmdU8[] data, int dataLengthInBits) {
            return new LowFrequencyCredential(data, new ApCmdU8(dataLengthInBits));
        }

        @Override
        public boolean supports(Class<?> type) {
            return type.equals(LowFrequencyCredential.class);
        }
    }

    /**
     * Builds IClassCredential, also with an 8-bit ApCmdU8 length.
     */
    static public class Credential8BitsConverter extends AbstractCredentialDataConverter<ApCmdU8, ApCmdBitsLengthCred.DataLengthU8> {

        @Override
        protected DataBoundCredential<ApCmdU8, ApCmdBitsLengthCred.DataLengthU8> createCredential(ApCmdU8[] data, int dataLengthInBits) {
            return new IClassCredential(data, new ApCmdU8(dataLengthInBits));
        }

        @Override
        public boolean supports(Class<?> type) {
            return type.equals(IClassCredential.class);
        }
    }

    @SuppressWarnings("Duplicates")
    @Override
    public void marshal(Object value, HierarchicalStreamWriter writer,
                        MarshallingContext marshallingContext) {
        // The cast holds only for values whose class a nested converter's supports accepted; each
        // of those classes is what createCredential returns, so it is a DataBoundCredential.
        @SuppressWarnings("unchecked")
        final DataBoundCredential<T, U> credential = (DataBoundCredential<T, U>) value;
        writer.startNode(DATA_NODE);
        writer.setValue(ApCmdCodec.encodeU8(credential.getData()));
        writer.endNode();

        writer.startNode(DATA_LENGTH_IN_BITS_NODE);
        // The length is written as decimal text, for example 26 becomes "26", which unmarshal
        // reads back with Integer.parseInt.
        writer.setValue(String.valueOf(credential.getDataLen().getValue()));
        writer.endNode();

        // A null description writes no node, so unmarshal leaves the description null.
        if (credential.getDescription() != null) {
            writer.startNode(DESCRIPTION_NODE);
            writer.setValue(credential.getDescription());
            writer.endNode();
        }
    }

    @SuppressWarnings("Duplicates")
    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext unmarshallingContext) {
        // If the data or length node is absent, createCredential receives a null array or a length
        // of 0.
        ApCmdU8[] data = null;
        int dataLengthInBits = 0;
        String description = null;
        // Unknown child names are ignored, but moveUp still runs for every child so the reader
        // stays at the right depth.
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            if (DATA_NODE.equals(reader.getNodeName())) {
                data = ApCmdCodec.decodeU8(reader.getValue());
            } else if (DATA_LENGTH_IN_BITS_NODE.equals(reader.getNodeName())) {
                // Non-numeric text throws NumberFormatException out of unmarshal.
                dataLengthInBits = Integer.parseInt(reader.getValue());
            } else if (DESCRIPTION_NODE.equals(reader.getNodeName())) {
                description = reader.getValue();
            }
            reader.moveUp();
        }
        final DataBoundCredential<T, U> dataBoundCredential = createCredential(data, dataLengthInBits);
        // Set after construction because createCredential takes only the data and the length.
        dataBoundCredential.setDescription(description);
        return dataBoundCredential;
    }

    /**
     * Hook that picks the concrete credential class and wraps dataLengthInBits in the matching
     * length type.
     */
    protected abstract DataBoundCredential<T, U> createCredential(ApCmdU8[] data, int dataLengthInBits);

}
