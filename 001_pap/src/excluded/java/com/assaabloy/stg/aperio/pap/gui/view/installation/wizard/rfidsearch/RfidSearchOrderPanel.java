/*
 * Wizard page where the user picks and orders RFID protocols in an EntryTable; its value is a
 * RfidSearchModel built from the table rows. The table is created lazily by getTable, first
 * reached from buildPanel, and its height depends on whether the firmware version offers the Apple
 * Wallet feature. setValue goes through applySearchOrder, which rebuilds the rows from the model's
 * selected protocols. With Apple Wallet the rows are only those protocols and a listener ties the
 * 14443B and 14443A ECP rows together; without it, default protocols are filled in. The page is
 * complete once at least one row is selected, and mouse clicks re-check the Next button.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidsearch;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder.ApCmdRfidProtocol;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import org.apache.commons.lang.Validate;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder.ApCmdRfidProtocol.RFID_PROTOCOL_14443A_ECP;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder.ApCmdRfidProtocol.RFID_PROTOCOL_14443B;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.util.component.table.EntryTable;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidsearch.RfidSearchModel.ProtocolEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class RfidSearchOrderPanel extends AbstractPage {

	private static final String TITLE_KEY = "wizard.page.rfid-search-order-configuration";
	private static final String DESCRIPTION_KEY = "wizard.page.rfid-search-order-configuration.description";
	/**
	 * Used when Apple Wallet is not available; the Apple Wallet table is 15 pixels taller (135
	 * instead of 120).
	 */
	private static final Dimension SMALL_SIZE = new Dimension(350, 120);
	private static final Dimension LARGE_SIZE = new Dimension(350, 135);

	private final ApCmdRfIfcVersion version;
	/**
	 * Created lazily by getTable; setEntries, attachListener and getSearchOrder read the field
	 * directly, so they need buildPanel to have run first.
	 */
	private EntryTable<RfidSearchModel.ProtocolEntry> table;

	public RfidSearchOrderPanel(ApCmdRfIfcVersion version)
	{
		super(HelpIDKey.SEARCH_ORDER);
		this.version = version;
	}

	@Override
	public void buildPanel()
	{
		final var layout = new PapPanelBuilder(this);
		layout.addMargin();
		layout.addComponent(createHeader()).growboth();
		layout.newLine();
		layout.addField(this.getTable());
		layout.addComponent(createFooter()).south().growx();
		layout.finish();
	}

	private static DescriptionPopup createHeader()
	{
		return new DescriptionPopup(ResourceBundlePAP.TRANSLATOR.translate(TITLE_KEY),
				ResourceBundlePAP.TRANSLATOR.translate(DESCRIPTION_KEY));
	}

	@Override
	public final boolean isComplete()
	{
		return !this.getTable().getSelectedItems().isEmpty();
	}

	public RfidSearchModel getSearchOrder()
	{
		// Passes every row, selected or not, to the new model.
		return new RfidSearchModel(table.getItems());
	}

	private EntryTable<RfidSearchModel.ProtocolEntry> getTable()
	{
		if (table == null) {
			table = new EntryTable<>(Collections.emptyList());
			// The size is chosen once, when the table is first created, from the version given to
			// the constructor.
			table.setPreferredSize(isAppleWalletSupported() ? LARGE_SIZE : SMALL_SIZE);
			table.addTableMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseClicked(MouseEvent event)
				{
					// Only mouse clicks refresh the Next button; rows replaced through setEntries
					// do not trigger this.
					getNextButton().setEnabled(isComplete());
				}
			});
		}
		return table;
	}

	protected void applySearchOrder(RfidSearchModel rfidSearchOrder)
	{
		if (isAppleWalletSupported()) {
			// The Apple Wallet path keeps only the selected protocols and then installs the
			// 14443B/14443A ECP listener on the table model.
			setEntries(RfidSearchModel.ofSelected(rfidSearchOrder.selectedProtocols()).copyEntries());
			attachListener();
		} else {
			// Without Apple Wallet, default protocols are added to the selected ones and no
			// listener is attached.
			setEntries(RfidSearchModel.fromProtocolsWithDefaults(rfidSearchOrder.selectedProtocols()).copyEntries());
		}
	}

	@Override
	public String getTitle()
	{
		return "rfid.search.order";
	}

	protected void setEntries(List<ProtocolEntry> searchOrder)
	{
		table.setItems(searchOrder);
	}

	private boolean isAppleWalletSupported()
	{
		return AperioFeature.APPLE_WALLET_ID.isAvailableIn(version);
	}

	protected void attachListener()
	{
		table.addModelListener(createTableListener());
	}

	private TableModelListener createTableListener()
	{
		return new SearchOrderTableListener();
	}

	@Override
	protected void setValue(Object value)
	{
		applySearchOrder((RfidSearchModel)value);
	}

	@Override
	public Object getValue()
	{
		return getSearchOrder();
	}

	/**
	 * Reacts to table model changes: when the last changed row is an enabled 14443B row, it looks
	 * up the 14443A ECP row and hands it to replaceEntry, and the reverse for an enabled 14443A
	 * ECP row.
	 */
	private class SearchOrderTableListener implements TableModelListener
	{
		@Override
		public void tableChanged(TableModelEvent tableModelEvent)
		{
			List<ProtocolEntry> entries = table.getItems();
			// Skips events whose last row lies past the current rows, such as Swing's whole-table
			// change, which reports Integer.MAX_VALUE as the last row.
			if(tableModelEvent.getLastRow() < entries.size()){
				if(matchesProtocol(RFID_PROTOCOL_14443B, table.getItem(tableModelEvent.getLastRow()))){
					ProtocolEntry aEntry = findEntry(RFID_PROTOCOL_14443A_ECP, entries);
					table.replaceEntry(aEntry);
				} else if(matchesProtocol(RFID_PROTOCOL_14443A_ECP, table.getItem(tableModelEvent.getLastRow()))){
					ProtocolEntry bEntry = findEntry(RFID_PROTOCOL_14443B, entries);
					table.replaceEntry(bEntry);
				}
			}
		}

		private boolean matchesProtocol(ApCmdRfidProtocol protocol, ProtocolEntry entryToCheck)
		{
			// The protocol must match and the row must be enabled; a disabled 14443B row triggers
			// nothing.
			return protocol == entryToCheck.getProtocol()
					&& entryToCheck.isEnabled();
		}

		private ProtocolEntry findEntry(ApCmdRfidProtocol protocol, Collection<ProtocolEntry> entries)
		{
			Optional<ProtocolEntry> bEntry = entries.stream()
					.filter(entry -> entry.getProtocol() == protocol)
					.findFirst();
			// Throws IllegalArgumentException, listing the entries, when the partner protocol has
			// no row.
			Validate.isTrue(bEntry.isPresent(), "ApCmdRfidProtocol " + protocol + " is missing in " + entries);
			return bEntry.get();
		}
	}
}
