/*
 * Holds an ordered, checkable list of RFID protocols that becomes an ApCmdRfidSearchOrder made of
 * the checked entries in list order. Factories build the list from a search order, from an
 * explicit protocol list merged with a standard or default order, or from all protocols. Each
 * entry gets its translated tooltip from the static map. Equality and hashing look only at the
 * selected protocols in order, so selections that differ only in unchecked entries are equal.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidsearch;

import com.assaabloy.stg.aperio.pap.common.CommandParameter;
import com.assaabloy.stg.aperio.pap.common.ConfigProperty;
import com.assaabloy.stg.aperio.pap.common.DisplayEntryFactory;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.component.table.CheckableItem;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder.ApCmdRfidSearchOrder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder.RfidProtocol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder.RfidProtocol.RFID_PROTOCOL_14443A;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder.RfidProtocol.RFID_PROTOCOL_14443A_ECP;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder.RfidProtocol.RFID_PROTOCOL_14443B;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder.RfidProtocol.RFID_PROTOCOL_15693;

public class RfidProtocolSelection implements CommandParameter {

    private static final long serialVersionUID = 1L;

    /**
     * Shared by every factory and entry constructor to attach translated tooltips; protocols
     * missing here get a null tooltip.
     */
    static final Map<RfidProtocol, String> protocolTooltips = new ConcurrentHashMap<>();

    static {
        protocolTooltips.put(RFID_PROTOCOL_14443A, ResourceBundlePAP.TRANSLATOR.translate("rfid.search.protocol.tooltip.RFID_PROTOCOL_14443A"));
        protocolTooltips.put(RFID_PROTOCOL_14443B, ResourceBundlePAP.TRANSLATOR.translate("rfid.search.protocol.tooltip.RFID_PROTOCOL_14443B"));
        protocolTooltips.put(RFID_PROTOCOL_15693, ResourceBundlePAP.TRANSLATOR.translate("rfid.search.protocol.tooltip.RFID_PROTOCOL_15693"));
        protocolTooltips.put(RFID_PROTOCOL_14443A_ECP, ResourceBundlePAP.TRANSLATOR.translate("rfid.search.protocol.tooltip.RFID_PROTOCOL_14443A_ECP"));
    }

    private final List<ProtocolEntry> entries;

    private RfidProtocolSelection() {
        this(defaultEntries());
    }

    public RfidProtocolSelection(Collection<ProtocolEntry> entries) {
        // Each entry is copied, so toggling this selection's entries leaves the caller's objects
        // untouched.
        this.entries = entries.stream().map(ProtocolEntry::new).collect(Collectors.toList());
    }

    public RfidProtocolSelection(ApCmdRfidSearchOrder searchOrder) {
        // Every protocol of the search order comes in checked, in the order's sequence.
        entries = searchOrder.getProtocols().stream().map(ProtocolEntry::new).collect(Collectors.toList());
    }

    /**
     * After merging with the standard order, forces 14443A ECP checked and 14443B unchecked
     * wherever those entries exist, regardless of the given list.
     */
    public static RfidProtocolSelection ofProtocols(List<RfidProtocol> protocols) {
        RfidProtocolSelection retVal = withDefaults(protocols);
        for (ProtocolEntry protocolEntry : retVal.entries) {
            if (RFID_PROTOCOL_14443A_ECP == protocolEntry.getItem())
                protocolEntry.setSelected(true);
            if (RFID_PROTOCOL_14443B == protocolEntry.getItem())
                protocolEntry.setSelected(false);
        }
        return retVal;
    }

    /**
     * Mirror of ofProtocols over the default order: 14443A ECP is unchecked and 14443B is checked.
     */
    protected static RfidProtocolSelection ofInverted(List<RfidProtocol> protocols) {
        RfidProtocolSelection retVal = fromSearchList(protocols);
        retVal.entries.forEach(e -> {
                if (RFID_PROTOCOL_14443A_ECP == e.getItem())
                    e.setSelected(false);
                if (RFID_PROTOCOL_14443B == e.getItem())
                    e.setSelected(true);
        });
        return retVal;
    }

    public static RfidProtocolSelection withDefaults(List<RfidProtocol> protocols) {
        return buildEntries(protocols, RfidProtocol.standardOrder());
    }

    public static RfidProtocolSelection fromSearchList(List<RfidProtocol> protocols) {
        return buildEntries(protocols, RfidProtocol.defaultOrder());
    }

    /**
     * Checked entries for leftList come first in its order, then each rightList protocol not
     * already present, unchecked. For example, left [15693] and right [14443A, 15693] give 15693
     * checked, then 14443A unchecked.
     */
    private static RfidProtocolSelection buildEntries(List<RfidProtocol> leftList, List<RfidProtocol> rightList) {
        List<ProtocolEntry> entries = new ArrayList<>();
        for (RfidProtocol protocol : leftList) {
            entries.add(new ProtocolEntry(Boolean.TRUE, protocol, protocolTooltips.get(protocol)));
        }
        for (RfidProtocol protocol : rightList) {
            if (!leftList.contains(protocol)) {
                entries.add(new ProtocolEntry(Boolean.FALSE, protocol, protocolTooltips.get(protocol)));
            }
        }
        return new RfidProtocolSelection(entries);
    }

    public ApCmdRfidSearchOrder toSearchOrder() {
        return new ApCmdRfidSearchOrder(selectedProtocols());
    }

    List<RfidProtocol> selectedProtocols() {
        // Only checked entries, in list order, make up the search order built by toSearchOrder.
        return entries.stream().filter(CheckableItem::isSelected).map(CheckableItem::getItem).collect(Collectors.toList());
    }

    private static Collection<ProtocolEntry> defaultEntries() {
        // Backs the private no-argument constructor used by newDefault, with every default-order
        // protocol checked.
        return RfidProtocol.defaultOrder().stream().map(it -> new ProtocolEntry(Boolean.TRUE, it, protocolTooltips.get(it))).collect(Collectors.toList());
    }

    //Standard protocols, all selected except 14443A ECP
    private static RfidProtocolSelection fallbackEntries() {
        return new RfidProtocolSelection(RfidProtocol.standardOrder().stream()
                .map(it -> new ProtocolEntry(RFID_PROTOCOL_14443A_ECP == it ? Boolean.FALSE : Boolean.TRUE, it, protocolTooltips.get(it)))
                .collect(Collectors.toList()));
    }

    /**
     * Get a list of all available protocols, all selected by default
     * @return A rich collection of all available protocols
     */
    public static RfidProtocolSelection allProtocols() {
        return new RfidProtocolSelection(RfidProtocol.allProtocols().stream()
                .map(it -> new ProtocolEntry(Boolean.TRUE, it, protocolTooltips.get(it)))
                .collect(Collectors.toList()));
    }

    List<ProtocolEntry> entryList() {
        // Returns a new list, but the entries themselves are shared, so callers can reorder the
        // list freely while toggling an entry still changes this selection.
        return new ArrayList<>(entries);
    }

    @Override
    public boolean isEmptySelection() {
        // True when no entry is checked, since equals compares only selected protocols; a list
        // made entirely of unchecked entries also counts as empty.
        return emptyList().equals(this);
    }

    static RfidProtocolSelection newDefault() {
        return new RfidProtocolSelection();
    }

    static RfidProtocolSelection newInverted() { return fallbackEntries(); }

    static RfidProtocolSelection emptyList() {
        return new RfidProtocolSelection(new ArrayList<>());
    }

    @Override
    public List<ConfigProperty> getDescriptions() {
        // The single description line is the search order's text, the same as toString.
        return Collections.singletonList(DisplayEntryFactory.create(toString()));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (obj == null)
            return false;
        if (obj.getClass() != this.getClass())
            return false;

        RfidProtocolSelection other = (RfidProtocolSelection) obj;
        // Compares the ordered lists of checked protocols, so [14443A, 15693] and [15693, 14443A]
        // are unequal while differing unchecked entries are ignored. hashCode uses the same list
        // to stay consistent with this.
        return this.selectedProtocols().equals(other.selectedProtocols());
    }

    @Override
    public int hashCode() {
        return this.selectedProtocols().hashCode();
    }

    @Override
    public String toString() {
        return toSearchOrder().toString();
    }

    public static class ProtocolEntry extends CheckableItem<RfidProtocol> {

        private static final long serialVersionUID = 1L;

        /**
         * Copy constructor used when a selection is built from existing entries, keeping the
         * checked state, protocol and tooltip.
         */
        ProtocolEntry(ProtocolEntry other) {
            this(other.isSelected(), other.getItem(), other.getDescription());
        }

        public ProtocolEntry(RfidProtocol key) {
            // Defaults to checked, with the shared tooltip for the protocol.
            this(Boolean.TRUE, key, protocolTooltips.get(key));
        }

        ProtocolEntry(Boolean selected, RfidProtocol key, String tooltip) {
            super(selected, key, tooltip);
        }

        public void update(ProtocolEntry other) {
            // Overwrites this entry in place with another entry's checked state, protocol and
            // tooltip.
            this.setAll(other.isSelected(), other.getItem(), other.getDescription());
        }

        @Override
        public String toString() {
            // Shows only the protocol, not its checked state or tooltip.
            return getItem().toString();
        }
    }
}
