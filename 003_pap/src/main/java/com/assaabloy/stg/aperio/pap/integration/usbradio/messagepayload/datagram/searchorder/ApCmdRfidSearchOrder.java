/*
 * Holds an RFID search order: a mode, a list length and up to five protocols. It is built either
 * from a caller's collection, which forces fixed-order mode, or by reading bytes from a
 * ReadAperioCommand. toApCmd writes mode, length and then the protocol codes, the same order the
 * read constructor parses them. It also serves as a Presentable, showing the protocols as one
 * comma-separated value.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.CommaSeparatedValueWriter;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

@XStreamAlias("ApCmdRfidSearchOrder")
public class ApCmdRfidSearchOrder extends ApCmd implements ApCmdDataType, Presentable {
    private final ApCmdRfidSearchOrderMode searchMode;
    /**
     * Kept as a byte so it is encoded as-is. It matches the array length when built from a
     * collection.
     */
    private final ApCmdU8 rfidSearchOrderListLen;
    private final ApCmdRfidProtocol[] rfidSearchOrderList;

    /**
     * The largest number of protocols the collection constructor accepts.
     */
    public static final int RFID_SEARCH_ORDER_LIST_LENGTH = 5;

    public ApCmdRfidSearchOrder(final Collection<ApCmdRfidProtocol> rfidSearchOrderCollection) {
        // A null collection fails here with a NullPointerException. An empty one, or one with more
        // than five entries, raises IllegalArgumentException from Validate.
        Validate.isTrue(!rfidSearchOrderCollection.isEmpty(), "Search order list should not be empty");
        Validate.isTrue(rfidSearchOrderCollection.size() <= RFID_SEARCH_ORDER_LIST_LENGTH,
            "Search order length should be less than " + RFID_SEARCH_ORDER_LIST_LENGTH);

        this.rfidSearchOrderListLen = new ApCmdU8(rfidSearchOrderCollection.size());
        this.rfidSearchOrderList = new ApCmdRfidProtocol[rfidSearchOrderCollection.size()];

        // Copies the entries in the collection's iteration order, which becomes the order sent to
        // the device.
        rfidSearchOrderCollection.toArray(this.rfidSearchOrderList);

        // A caller-supplied list is always sent as fixed-order mode.
        this.searchMode = ApCmdRfidSearchOrderMode.RFID_SEARCH_MODE_FIX_ORDER;
    }

    public ApCmdRfidSearchOrder(final ReadAperioCommand readAperioCommand) throws ServiceException {
        // Reads in wire order: mode byte, length byte, then that many protocol bytes.
        // checkAllIsRead runs last to confirm no bytes are left over.
        this.searchMode = ApCmdRfidSearchOrderMode.valueOf(readAperioCommand.readU8());
        this.rfidSearchOrderListLen = readAperioCommand.readU8();
        this.rfidSearchOrderList =
            ApCmdRfidProtocol.valueOf(readAperioCommand.readToU8Array(this.rfidSearchOrderListLen.toInt()));
        readAperioCommand.checkAllIsRead(getClass());
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // For [14443A, 15693] the fields passed are mode 0, length 2 and then protocol codes 0 and
        // 2.
        return ConvertToApCmd.create(this.searchMode, this.rfidSearchOrderListLen)
            .addArrays(new ApCmdDataType[][]{this.rfidSearchOrderList});
    }

    protected ApCmdU8 getRfidSearchOrderListLen() {
        return this.rfidSearchOrderListLen;
    }

    public List<ApCmdRfidProtocol> getRfidSearchOrderList() {
        // Returns a fixed-size list view over the stored array, in stored order.
        return Arrays.asList(this.rfidSearchOrderList);
    }

    @Override
    public String toString() {
        // Joins the translated protocol descriptions, since the protocol toString returns those.
        return CommaSeparatedValueWriter.toSeparatedString(this.rfidSearchOrderList);
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid.search.order";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // The whole search order is shown as one value built from toString.
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(toString()));
    }

    @Override
    public boolean isUnknown() {
        return false;
    }
}
