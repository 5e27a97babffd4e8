/*
 * Holds an ordered list of RFID protocols, each with a selected flag and a tooltip, as used by the
 * search-order table. The model can be built from table rows, from a device search-order message,
 * or from the default configurable protocol list. Only selected protocols count when the model is
 * sent to a device or compared. Equality, hashing, toString and isUnknown all go through the
 * selected subsequence.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.searchorder;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.util.component.jtable.MultipleSelectionTableDataModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder.ApCmdRfidProtocol;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder.ApCmdRfidSearchOrder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class RfidSearchOrderModel implements ValuePairProvider {

    /**
     * Tooltip text per protocol, translated once when the class loads. A protocol missing from the
     * map gets a null tooltip.
     */
    static final Map<ApCmdRfidProtocol, String> RFID_PROTOCOL_SEARCH_TOOL_TIP_MAP = new ConcurrentHashMap<>();

    /**
     * The order of this list is the search order. Unselected entries are kept so the table can
     * show them.
     */
    private final List<RfidSearchOrderSelectionDataModel> searchOrderList;

    static {
            RFID_PROTOCOL_SEARCH_TOOL_TIP_MAP.put(ApCmdRfidProtocol.RFID_PROTOCOL_14443A, ResourceBundlePAP.TRANSLATOR.translate("rfid.search.protocol.tooltip.RFID_PROTOCOL_14443A"));
            RFID_PROTOCOL_SEARCH_TOOL_TIP_MAP.put(ApCmdRfidProtocol.RFID_PROTOCOL_14443B, ResourceBundlePAP.TRANSLATOR.translate("rfid.search.protocol.tooltip.RFID_PROTOCOL_14443B"));
            RFID_PROTOCOL_SEARCH_TOOL_TIP_MAP.put(ApCmdRfidProtocol.RFID_PROTOCOL_15693, ResourceBundlePAP.TRANSLATOR.translate("rfid.search.protocol.tooltip.RFID_PROTOCOL_15693"));
    }

    /**
     * Used only by getDefaultModel: every default configurable protocol, all selected.
     */
    private RfidSearchOrderModel() {
        this(getUserSelectableRfidList());
    }

    /**
     * Copies each row into a new item with the same selection, protocol and tooltip. Later changes
     * to the source rows therefore do not affect this model.
     */
    public RfidSearchOrderModel(Collection<RfidSearchOrderSelectionDataModel> searchOrderList) {
        this.searchOrderList = searchOrderList.stream()
                .map(RfidSearchOrderSelectionDataModel::new)
                .collect(Collectors.toList());
    }

    /**
     * Every protocol reported by the device becomes a selected row, in the device's order.
     */
    public RfidSearchOrderModel(ApCmdRfidSearchOrder apCmdRfidSearchOrder) {
        this.searchOrderList = apCmdRfidSearchOrder.getRfidSearchOrderList().stream()
                .map(RfidSearchOrderSelectionDataModel::new)
                .collect(Collectors.toList());
    }

    /**
     * Builds the device message from the selected protocols only.
     */
    ApCmdRfidSearchOrder getApCmdModel() {
        return new ApCmdRfidSearchOrder(getSelectedApCmdRfidSearchOrder());
    }

    /**
     * Keeps list order. For example, rows [15693 on, 14443A off, 14443B on] give [15693, 14443B].
     */
    List<ApCmdRfidProtocol> getSelectedApCmdRfidSearchOrder() {
        return searchOrderList.stream()
                .filter(MultipleSelectionTableDataModel::isSelected)
                .map(MultipleSelectionTableDataModel::getData).collect(Collectors.toList());
    }

    private static Collection<RfidSearchOrderSelectionDataModel> getUserSelectableRfidList() {
        return ApCmdRfidProtocol.getDefaultRFIDConfigurableList().stream()
                .map(RfidSearchOrderSelectionDataModel::new)
                .collect(Collectors.toList());
    }

    /**
     * Returns a new list, so adding, removing or reordering entries in it leaves the model
     * unchanged. The row objects themselves are shared.
     */
    List<RfidSearchOrderSelectionDataModel> getSearchOrderList() {
        return new ArrayList<>(searchOrderList);
    }

    @Override
    public boolean isUnknown() {
        // The empty model has no selected protocols. Any model whose rows are all deselected is
        // therefore unknown, even if it still lists protocols.
        return getEmptyModel().equals(this);
    }

    static RfidSearchOrderModel getDefaultModel() {
        return new RfidSearchOrderModel();
    }

    static RfidSearchOrderModel getEmptyModel() {
        return new RfidSearchOrderModel(new ArrayList<>());
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(this.toString()));
    }

    /**
     * Two models are equal when their selected protocols match in the same order. Unselected rows
     * are ignored, so [A on, B off] equals [A on].
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj.getClass() != this.getClass()) {
            return false;
        }

        RfidSearchOrderModel otherModel = (RfidSearchOrderModel) obj;

        return this.getSelectedApCmdRfidSearchOrder().equals(otherModel.getSelectedApCmdRfidSearchOrder());
    }

    @Override
    public int hashCode() {
        // Hashes the same selected sequence as equals, which keeps the two consistent.
        return this.getSelectedApCmdRfidSearchOrder().hashCode();
    }

    @Override
    public String toString() {
        return getApCmdModel().toString();
    }

    /**
     * One table row: a protocol plus its selected flag and tooltip.
     */
    public static class RfidSearchOrderSelectionDataModel extends MultipleSelectionTableDataModel<ApCmdRfidProtocol> {

        /**
         * Copy constructor, used so that models do not share rows with the table.
         */
        RfidSearchOrderSelectionDataModel(RfidSearchOrderSelectionDataModel model) {
            this(model.isSelected(), model.getData(), model.getToolTipText());
        }

        public RfidSearchOrderSelectionDataModel(final ApCmdRfidProtocol rfidSearchOrder) {
            // New rows start selected and take their tooltip from the class-level map.
            this(true, rfidSearchOrder, RFID_PROTOCOL_SEARCH_TOOL_TIP_MAP.get(rfidSearchOrder));
        }

        RfidSearchOrderSelectionDataModel(final Boolean isSelected, final ApCmdRfidProtocol rfidSearchOrder, final String toolTipText) {
            super(isSelected, rfidSearchOrder, toolTipText);
        }

        /**
         * Overwrites this row's selection, protocol and tooltip with those of the given row.
         */
        public void update(final RfidSearchOrderSelectionDataModel model) {
            updateModel(model.isSelected(), model.getData(), model.getToolTipText());
        }

        @Override
        public String toString() {
            return getData().toString();
        }
    }
}
