/*
 * Represents the RFID search order datagram: a search mode byte, a list length byte and up to five
 * protocol codes. It is built either from a protocol collection to send, which always sets
 * fixed-order mode, or by reading those three fields in order from a ReadAperioCommand. toBytes
 * writes them back in that same order. One protocol array backs encoding, getSearchOrder and the
 * display text used for the label and messages.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.gui.util.DisplayUtil;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * AP Command datagram holding the RFID search order.
 */
@XStreamAlias("ApCmdRfidSearchOrder")
public class ApCmdRfidSearchOrder extends ApCmdDatagram implements Labelled, Encodable {

    /**
     * Upper bound checked only by the collection constructor; the reading constructor accepts
     * whatever count the input holds. Each list from RfidProtocol's order helpers has three or
     * four entries, so it passes.
     */
    public static final int MAX_SEARCH_ORDER_LENGTH = 5;

    private static final long serialVersionUID = -2359306987615559808L;

    private final RfidSearchMode searchMode;

    /**
     * Kept as its own field so toBytes writes the count exactly as received; in the collection
     * path it equals the array length, e.g. 3 for defaultOrder.
     */
    private final ApCmdU8 rfidSearchOrderListLen;

    private final RfidProtocol[] rfidSearchOrderList;

    public ApCmdRfidSearchOrder(Collection<RfidProtocol> rfidSearchOrderList) {
        Preconditions.requireCondition(!rfidSearchOrderList.isEmpty(), () -> "Search order list should not be empty");
        Preconditions.requireCondition(rfidSearchOrderList.size() <= MAX_SEARCH_ORDER_LENGTH, () -> "Search order length should be less than " + MAX_SEARCH_ORDER_LENGTH);

        // Count and array follow the collection's iteration order, so a List keeps its order while
        // a set gives whatever order it iterates in; duplicates are not removed.
        this.rfidSearchOrderListLen = ApCmdU8.of(rfidSearchOrderList.size());
        this.rfidSearchOrderList = new RfidProtocol[rfidSearchOrderList.size()];
        rfidSearchOrderList.toArray(this.rfidSearchOrderList);

        this.searchMode = RfidSearchMode.RFID_SEARCH_MODE_FIX_ORDER;
    }

    public ApCmdRfidSearchOrder(ReadAperioCommand apRfidSearchOrderIn) {
        // Fields must be read in wire order: mode, then count, then that many protocol bytes;
        // reading them in another order would shift every following field.
        this.searchMode = RfidSearchMode.fromU8(apRfidSearchOrderIn.readU8());
        this.rfidSearchOrderListLen = apRfidSearchOrderIn.readU8();
        this.rfidSearchOrderList = RfidProtocol.fromU8s(apRfidSearchOrderIn.readU8s(rfidSearchOrderListLen.getIntValue()));

        // Called last, once every declared field has been read, so whatever remains in the input
        // is handed to traceRemainingBytes with this class.
        apRfidSearchOrderIn.traceRemainingBytes(getClass());
    }

    @Override
    public ApCmdPayload toBytes() {
        // Mirrors the reading constructor's order; for defaultOrder the fields are mode 0, count
        // 3, then protocols 0, 2, 1.
        return ApCmdPayload.fromValues(this.searchMode, this.rfidSearchOrderListLen).appendDatagramGroups(this.rfidSearchOrderList);
    }

    protected ApCmdU8 getListLength() {
        return rfidSearchOrderListLen;
    }

    /**
     * Fixed-size view from Arrays.asList, so add or remove throws UnsupportedOperationException.
     */
    public List<RfidProtocol> getSearchOrder() {
        return Arrays.asList(rfidSearchOrderList);
    }

    @Override
    public String toString() {
        return DisplayUtil.toDisplayString(rfidSearchOrderList);
    }

    @Override
    public String getLabel() {
        return labelKey();
    }

    public static String labelKey() {
        return "rfid.search.order";
    }

    @Override
    public List<Message> getMessages() {
        return Collections.singletonList(MessageFactory.skipTitle(toString()));
    }

    @Override
    public boolean isSatisfied() {
        return false;
    }
}
