/*
 * Holds the rows of the RFID configuration table, each pairing a confirmed credential definition
 * with the selection view that produced it. It also counts how many rows use each command. Each
 * mutating method updates the list and the counts together and then fires the matching table
 * event, so the table and the resolver fed by getCredentialCounts see the same state.
 * RfidSlotPlanner turns the rows into update commands, using the firmware version given at
 * construction.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidconfig;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialDefinition;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialSelectionView;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.table.AbstractTableModel;

import org.apache.commons.lang3.StringUtils;

public final class RfidConfigTableModel extends AbstractTableModel {

	public static final int TYPE_COLUMN = 0;
	public static final int DESCRIPTION_COLUMN = 1;
	public static final int DETAILS_COLUMN = 2;

	private static final int TYPE_WIDTH = 150;
	private static final int DESCRIPTION_WIDTH = 200;
	private static final int DETAILS_WIDTH = 400;

	private final ApCmdRfIfcVersion firmwareVersion;

	/**
	 * Translated once, when the class is loaded, so the stored column titles do not follow later
	 * locale changes.
	 */
	private static final String[] columnNames = {
			ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.type"),
			ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.description"),
			ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.details")
	};

	private final List<Entry> entries = new ArrayList<>();
	// number of table rows per credential command
	private final Map<CredentialConfig, Integer> credentialCounts = new ConcurrentHashMap<>();

	public RfidConfigTableModel(final ApCmdRfIfcVersion version) {
		firmwareVersion = version;
	}

	@Override
	public int getRowCount() {
		return entries.size();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(final int column) {
		return columnNames[column];
	}

	@Override
	public Object getValueAt(final int row, final int column) {
		// Rows past the end, and any column other than the three defined, yield null.
		if (row < entries.size()) {
			switch (column) {
				case TYPE_COLUMN:
					return entries.get(row).getCredential().getCredentialType();
				case DESCRIPTION_COLUMN:
					return entries.get(row).getCredential().getDescription();
				case DETAILS_COLUMN:
					// Details are joined with a comma and space; for example, details A and B show
					// as "A, B".
					return StringUtils.join(entries.get(row).getCredential().getDetails(), ", ");
			}
		}

		return null;
	}

	public String getDetailsHtml(final int row) {
		// The same details are joined by <p> inside an html wrapper, so A and B give
		// <html>A<p>B</html>. Returns null when the row is out of range or has no details.
		if (row < entries.size() && !entries.get(row).getCredential().getDetails().isEmpty()) {
			return "<html>" + StringUtils.join(entries.get(row).getCredential().getDetails(), "<p>") + "</html>";
		}

		return null;
	}

	public boolean isEmpty() {
		return entries.isEmpty();
	}

	public void addRow(final CredentialDefinition<?> item, final CredentialSelectionView config) {
		// Validate.isTrue throws IllegalArgumentException when the definition and the view
		// disagree on credential type, so in that case no row is added and the counts are
		// untouched.
		Validate.isTrue(item.getCredentialType() == config.getCredentialType());

		final int row = entries.size();

		entries.add(new Entry(item, config));
		// merge starts a new command at 1 and otherwise adds 1; for example, 2 becomes 3.
		credentialCounts.merge(item.getCommand(), 1, Integer::sum);

		fireTableRowsInserted(row, row);
	}

	public void updateRow(final int row, final CredentialDefinition<?> item, final CredentialSelectionView config) {
		Validate.isTrue(item.getCredentialType() == config.getCredentialType());

		final CredentialConfig oldKey = entries.get(row).getKey();

		entries.set(row, new Entry(item, config));

		// Keys are compared by reference, so an edit that keeps the same command leaves the counts
		// as they were.
		final CredentialConfig newKey = entries.get(row).getKey();

		// The old key's count is decremented, and the key is removed once no other row uses it.
		if (oldKey != newKey) {
			// Example: a count of 2 becomes 1, while a count of 1 makes the lambda return null,
			// which removes the entry.
			credentialCounts.computeIfPresent(oldKey, (k, v) -> v > 1 ? v - 1 : null);
			credentialCounts.merge(newKey, 1, Integer::sum);
		}

		fireTableRowsUpdated(row, row);
	}

	public void removeRow(final int row) {
		final Entry entry = entries.get(row);

		entries.remove(row);

		// A count of 1, or a missing key, removes the entry. Higher counts drop by one through
		// merge subtracting 1; for example, 3 becomes 2.
		if (credentialCounts.getOrDefault(entry.getKey(), 0) <= 1) {
			credentialCounts.remove(entry.getKey());
		} else {
			credentialCounts.merge(entry.getKey(), 1, (a, b) -> a - b);
		}

		fireTableRowsDeleted(row, row);
	}

	public void clearRows() {
		entries.clear();
		credentialCounts.clear();
		fireTableDataChanged();
	}

	public List<UpdateCommand> getUpdateCommands() {
		return RfidSlotPlanner.buildCommands(entries, firmwareVersion);
	}

	public Map<CredentialConfig, Integer> getCredentialCounts() {
		// Returns a copy, so callers such as the resolver cannot change the row counts.
		return new ConcurrentHashMap<>(credentialCounts);
	}

	public Map<CredentialConfig, Integer> getCountsFor(final Collection<CredentialConfig> keys) {
		// Only keys that have rows are included, and repeated keys in the input make
		// Collectors.toMap throw IllegalStateException.
		return keys.stream()
				.filter(credentialCounts::containsKey)
				.collect(Collectors.toMap(Function.identity(), credentialCounts::get));
	}

	public int getColumnWidth(final int column) {
		switch (column) {
			case TYPE_COLUMN:
				return TYPE_WIDTH;
			case DESCRIPTION_COLUMN:
				return DESCRIPTION_WIDTH;
			case DETAILS_COLUMN:
				return DETAILS_WIDTH;
		}

		// Any other column index is an error rather than getting a default width.
		throw Exceptions.invalidColumn(column);
	}

	public CredentialSelectionView getConfigAt(final int row) {
		return entries.get(row).getConfig();
	}

	public CredentialConfig getKeyAt(final int row) {
		return entries.get(row).getKey();
	}

	/**
	 * Keys each row by its definition's command, and hands out its view only through copy().
	 */
	protected static class Entry {

		private final CredentialDefinition<?> credential;
		private final CredentialSelectionView config;

		Entry(final CredentialDefinition<?> credential, final CredentialSelectionView config) {
			this.credential = credential;
			this.config = config;
		}

		protected CredentialDefinition<?> getCredential() {
			return credential;
		}

		private CredentialSelectionView getConfig() {
			return config.copy();
		}

		private CredentialConfig getKey() {
			return credential.getCommand();
		}
	}
}
