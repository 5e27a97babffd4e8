/*
 * Holds the list of RFID protocol entries shown as a check list, each with a selected flag and a
 * translated tooltip, and turns the selected ones into an ApCmdRfidSearchOrder. Static factories
 * build the list from a chosen protocol list plus a reference list (standard, default or all
 * protocols), and two of them then force the selection of the 14443A_ECP and 14443B entries.
 * Equality, hash code, isUnknown and the displayed value pair all come from selectedProtocols, in
 * list order. Unselected entries and tooltips do not affect equality.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidsearch;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder.ApCmdRfidProtocol;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.util.component.checklist.CheckListItem;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder.ApCmdRfidSearchOrder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class RfidSearchModel implements ValuePairProvider {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Filled once in the static block with translated text for four protocols; lookups for any
	 * other protocol return null, so those entries get a null tooltip.
	 */
	static final Map<ApCmdRfidProtocol, String> PROTOCOL_TOOLTIPS = new ConcurrentHashMap<>();
	
	static {
		PROTOCOL_TOOLTIPS.put(ApCmdRfidProtocol.RFID_PROTOCOL_14443A, ResourceBundlePAP.TRANSLATOR.translate("rfid.search.protocol.tooltip.RFID_PROTOCOL_14443A"));
		PROTOCOL_TOOLTIPS.put(ApCmdRfidProtocol.RFID_PROTOCOL_14443B, ResourceBundlePAP.TRANSLATOR.translate("rfid.search.protocol.tooltip.RFID_PROTOCOL_14443B"));
		PROTOCOL_TOOLTIPS.put(ApCmdRfidProtocol.RFID_PROTOCOL_15693, ResourceBundlePAP.TRANSLATOR.translate("rfid.search.protocol.tooltip.RFID_PROTOCOL_15693"));
		PROTOCOL_TOOLTIPS.put(ApCmdRfidProtocol.RFID_PROTOCOL_14443A_ECP, ResourceBundlePAP.TRANSLATOR.translate("rfid.search.protocol.tooltip.RFID_PROTOCOL_14443A_ECP"));
	}
	
	/**
	 * Mutable entries, in display order; the order also decides the order of the search order and
	 * of equality checks.
	 */
	private final List<ProtocolEntry> entries;
	
	/**
	 * Builds a model in which every protocol from defaultProtocols is selected; emptyModel uses
	 * it.
	 */
	private RfidSearchModel() {
		this(defaultEntries());
	}
	
	public RfidSearchModel(final Collection<ProtocolEntry> value) {
		// Each incoming entry is copied through the ProtocolEntry copy constructor, so later
		// changes to the caller's entries do not reach this model.
		entries = value.stream().map(ProtocolEntry::new).collect(Collectors.toList());
	}

	public RfidSearchModel(final ApCmdRfidSearchOrder value) {
		entries = value.getProtocols().stream().map(ProtocolEntry::new).collect(Collectors.toList());
	}

	/**
	 * After ofSelected, forces 14443A_ECP to selected and 14443B to unselected, whatever the
	 * caller passed. Only entries present in the list are touched.
	 */
	public static RfidSearchModel fromProtocols(final List<ApCmdRfidProtocol> value) {
		final RfidSearchModel model = ofSelected(value);
		
		for (ProtocolEntry entry : model.entries) {
		    if (ApCmdRfidProtocol.RFID_PROTOCOL_14443A_ECP == entry.getValue()) {
                entry.setSelected(true);
            }
            if (ApCmdRfidProtocol.RFID_PROTOCOL_14443B == entry.getValue()) {
                entry.setSelected(false);
            }
        }
		
	    return model;
	}

    /**
     * Mirror of fromProtocols over the default protocol list: 14443A_ECP ends up unselected and
     * 14443B selected.
     */
    protected static RfidSearchModel fromProtocolsInverted(final List<ApCmdRfidProtocol> value) {
        final RfidSearchModel model = fromProtocolsWithDefaults(value);
        
        model.entries.forEach(entry -> {
            if (ApCmdRfidProtocol.RFID_PROTOCOL_14443A_ECP == entry.getValue()) {
                entry.setSelected(false);
            }
            if (ApCmdRfidProtocol.RFID_PROTOCOL_14443B == entry.getValue()) {
                entry.setSelected(true);
            }
        });
        
        return model;
    }
	
	public static RfidSearchModel ofSelected(final List<ApCmdRfidProtocol> value) {
		return buildEntries(value, ApCmdRfidProtocol.standardProtocols());
	}
	
	public static RfidSearchModel fromProtocolsWithDefaults(final List<ApCmdRfidProtocol> value) {
		return buildEntries(value, ApCmdRfidProtocol.defaultProtocols());
	}

	// Selected protocols come first, the remaining ones are appended unselected
	private static RfidSearchModel buildEntries(final List<ApCmdRfidProtocol> value, final List<ApCmdRfidProtocol> allProtocols) {
		// For value [15693] and allProtocols [14443A, 15693], the result is 15693 selected, then
		// 14443A unselected. A protocol listed twice in value is added twice, and one not in
		// allProtocols is still added as selected.
		final List<ProtocolEntry> result = new ArrayList<>();
		
		for (ApCmdRfidProtocol protocol : value) {
			result.add(new ProtocolEntry(Boolean.TRUE, protocol, PROTOCOL_TOOLTIPS.get(protocol)));
		}
		
		for (ApCmdRfidProtocol protocol : allProtocols) {
			if (!value.contains(protocol)) {
				result.add(new ProtocolEntry(Boolean.FALSE, protocol, PROTOCOL_TOOLTIPS.get(protocol)));
			}
		}
		
		return new RfidSearchModel(result);
	}
	
	/**
	 * Only selected entries go into the order, and they keep their list order.
	 */
	public ApCmdRfidSearchOrder toSearchOrder() {
		return new ApCmdRfidSearchOrder(selectedProtocols());
	}
	
	List<ApCmdRfidProtocol> selectedProtocols() {
		return entries.stream()
				.filter(CheckListItem::isSelected)
				.map(CheckListItem::getValue)
				.collect(Collectors.toList());
	}
	
	private static Collection<ProtocolEntry> defaultEntries() {
		return ApCmdRfidProtocol.defaultProtocols().stream().map(p -> new ProtocolEntry(Boolean.TRUE,p,PROTOCOL_TOOLTIPS.get(p))).collect(Collectors.toList());
	}
	
	private static RfidSearchModel ecpDisabledEntries() {
		// Same as allEnabled but over standardProtocols, with only 14443A_ECP left unselected;
		// defaultModel returns this.
		final Collection<ProtocolEntry> enabledEntries = ApCmdRfidProtocol.standardProtocols().stream().map(p -> new ProtocolEntry(ApCmdRfidProtocol.RFID_PROTOCOL_14443A_ECP == p ? Boolean.FALSE : Boolean.TRUE,p,PROTOCOL_TOOLTIPS.get(p))).collect(Collectors.toList());
		return new RfidSearchModel(enabledEntries);
	}
	
    public static RfidSearchModel allEnabled() {
        final Collection<ProtocolEntry> enabledEntries = ApCmdRfidProtocol.allProtocols().stream().map(p -> new ProtocolEntry(Boolean.TRUE,p,PROTOCOL_TOOLTIPS.get(p))).collect(Collectors.toList());
        return new RfidSearchModel(enabledEntries);
    }

	/**
	 * A new list holding the same entry objects, so toggling an entry in the copy also changes
	 * this model.
	 */
	List<ProtocolEntry> copyEntries() {
		return new ArrayList<>(entries);
	}
	
	@Override
	public boolean isUnknown() {
		// True whenever no entry is selected, because equals compares only the selected-protocol
		// lists and the empty instance has none.
		return emptyModelInstance().equals(this);
	}
	
	static RfidSearchModel emptyModel() {
		return new RfidSearchModel();
	}
	
	static RfidSearchModel defaultModel(){
		return ecpDisabledEntries();
	}
	
	static RfidSearchModel emptyModelInstance() {
		return new RfidSearchModel(new ArrayList<>());
	}

	@Override
	public List<ValuePair> getValuePairs() {
		// One value pair whose text is the search order's string form.
		return Collections.singletonList(ValuePairFactory.createSingleValuePair(toString()));
	}
	
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        
        if (obj == null) {
            return false;
        }
        
        if (obj.getClass() != getClass()) {
            return false;
        }
        
        RfidSearchModel other = (RfidSearchModel)obj;
        
        // Two models with the same selected protocols in the same order are equal even if their
        // unselected entries or tooltips differ. The same protocols in a different order are not
        // equal.
        return selectedProtocols().equals(other.selectedProtocols());
    }
    
    @Override
    public int hashCode() {
        // Built from the same list as equals, so equal models hash alike.
        return selectedProtocols().hashCode();
    }
	
	@Override
	public String toString() {
		return toSearchOrder().toString();
	}
	
	public static class ProtocolEntry extends CheckListItem<ApCmdRfidProtocol> {
		private static final long serialVersionUID = 1L;

		/**
		 * Copies the selection flag, protocol and tooltip into a new, independent entry.
		 */
		ProtocolEntry(final ProtocolEntry entry) {
			this(Boolean.valueOf(entry.isSelected()), entry.getValue(), entry.getTooltip());
		}

		public ProtocolEntry(final ApCmdRfidProtocol value) {
			// A new entry starts selected and takes its tooltip from PROTOCOL_TOOLTIPS.
			this(Boolean.TRUE, value, PROTOCOL_TOOLTIPS.get(value));
		}
		
		ProtocolEntry(final Boolean isEnabled, final ApCmdRfidProtocol value, final String tooltip) {
			super(isEnabled, value, tooltip);
		}

		public void copyFrom(final ProtocolEntry protocolEntry) {
			// Overwrites all three fields in place, so any list holding this entry sees the
			// change.
			setAll(protocolEntry.isSelected(), protocolEntry.getValue(), protocolEntry.getTooltip());
		}

		@Override
		public String toString() {
			return getValue().toString();
		}
	}
}
