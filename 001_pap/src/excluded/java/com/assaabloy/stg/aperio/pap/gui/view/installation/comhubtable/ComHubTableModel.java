/*
 * Table model that lists com hubs, showing the paired locks in place of any hub that has a pending
 * update. It keeps the hubs it was built with, and reloadRows rebuilds the row list from them.
 * getValueAt maps the requested column to its ComHubModelColumn constant and applies that
 * constant's static reader function to the row's device. Column set and order come from the
 * ComHubModelColumn declaration.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.comhubtable;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.comhub.listview.SecurityModeIndicator;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.LockTypes;
import com.assaabloy.stg.aperio.pap.util.CommonTranslatedMessages;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.ColumnEnum;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.ColumnInfo;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.DeviceTableModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSummary;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.LockEacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacAddress;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

final class ComHubTableModel extends DeviceTableModel<DeviceInfo, ComHubModelColumn> {

	/**
	 * Built once for the class. It holds a reader for each of the six columns, so the lookup in
	 * getValueAt finds a function for every valid column.
	 */
	private static final Map<ComHubModelColumn, Function<DeviceInfo, Object>> columnReaders = createColumnReaders();

	private final Collection<ComHub> comHubs = new ArrayList<>();

	ComHubTableModel(List<DeviceInfo> devices) {
		super(devices, ComHubModelColumn.values());
		// Fails if any element is not a ComHub, which is what makes the asComHub conversion below
		// valid.
		Preconditions.requireInstancesOf(devices, ComHub.class, () -> "Must have a list of com hubs");
		this.comHubs.addAll(devices.stream().map(LockTypes::asComHub).collect(Collectors.toList()));
		// Runs only after comHubs is filled, since reloadRows builds the rows from that
		// collection.
		reloadRows();
	}

	private static Map<ComHubModelColumn, Function<DeviceInfo, Object>> createColumnReaders() {
		final Map<ComHubModelColumn, Function<DeviceInfo, Object>> readers = new EnumMap<>(ComHubModelColumn.class);
		readers.put(ComHubModelColumn.LOCK_COLUMN, ComHubTableModel::lockLabel);
		readers.put(ComHubModelColumn.COMHUB_COLUMN, ComHubTableModel::comHubLabel);
		readers.put(ComHubModelColumn.EAC_ADDRESS_COLUMN, ComHubTableModel::getEacAddress);
		// Link quality is taken from the device snapshot, not from the device itself.
		readers.put(ComHubModelColumn.UHF_LINK_COLUMN, d -> d.snapshot().getLinkQuality());
		readers.put(ComHubModelColumn.SECURITY_MODE_COLUMN, SecurityModeIndicator::new);
		readers.put(ComHubModelColumn.DEVICE_ERRORS_COLUMN, ErrorSummary::new);
		return Collections.unmodifiableMap(readers);
	}

	/**
	 * An enabled device gets a fixed demo label. Any other device gets a leading space followed by
	 * the name from lockName.
	 */
	private static Object lockLabel(DeviceInfo d) {
		if (d.isEnabled()) return " lock (DEMO)";
		return " " + lockName(d);
	}

	private static Object comHubLabel(DeviceInfo d) {
		if (d.isEnabled()) return " hub (DEMO)";
		// Reads the short id from the snapshot's address, not from the device itself.
		return " " + d.snapshot().getUhfMacAddress().getShortId();
	}

	/**
	 * A Lock shows the short id of its UHF MAC address. Any other connected device shows an empty
	 * name, and everything else shows the translated unknown text.
	 */
	private static String lockName(DeviceInfo d) {
		if (d instanceof Lock) return d.getUhfMacAddress().getShortId();
		else if (d.isConnected()) return "";
		else return CommonTranslatedMessages.UNKNOWN;
	}

	private static LockEacAddress getEacAddress(DeviceInfo d) {
		// Only online locks carry an EAC address; everything else gets EMPTY so the column never holds
		// null.
		return d instanceof OnlineLock ? ((OnlineLock) d).getEacAddress() : LockEacAddress.EMPTY;
	}

	/**
	 * Declaration order is the column order handed to the base model. ComHubTablePanel also looks
	 * columns up by these ordinals.
	 */
	enum ComHubModelColumn implements ColumnEnum {

		LOCK_COLUMN(ExtendedDeviceInfo.class, "onlinelock"),
		COMHUB_COLUMN(com.assaabloy.stg.aperio.pap.domain.device.ComHub.class, "comhub"),
		EAC_ADDRESS_COLUMN(ApCmdEacAddress.class, "eac-address"),
		UHF_LINK_COLUMN(Integer.class, "uhf-link"),
		SECURITY_MODE_COLUMN(SecurityModeIndicator.class, 25),
		DEVICE_ERRORS_COLUMN(ErrorSummary.class, 25);

		private final ColumnInfo column;

		ComHubModelColumn(Class<?> type, int width) {
			this.column = new ColumnInfo(type, width, false);
		}

		ComHubModelColumn(Class<?> type, String bundleKey) {
			this.column = new ColumnInfo(type, ResourceBundlePAP.TRANSLATOR.translate(bundleKey));
		}

		@Override
		public ColumnInfo getColumn() {
			return column;
		}

	}

	@Override
	public void reloadRows() {
		clearRows();
		final Collection<DeviceInfo> allDevices = new ArrayList<>();
		// A hub with a pending update is replaced by all of its paired locks; for example, two
		// paired locks become two rows, and none gives no row. Any other hub is a single row of
		// its own.
		for (ComHub comHub : comHubs) {
			if (comHub.hasPendingUpdate()) {
				allDevices.addAll(comHub.getPairedLocks());
			} else {
				allDevices.add(comHub);
			}
		}
		addRows(allDevices);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		final ComHubModelColumn col = getColumnEnum(columnIndex);
		// Maps the model column index to its enum constant, then applies that constant's reader to
		// the device in the row.
		return columnReaders.get(col).apply(getRow(rowIndex));
	}

}
