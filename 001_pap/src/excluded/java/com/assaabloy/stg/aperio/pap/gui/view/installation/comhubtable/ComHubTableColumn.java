/*
 * Defines the columns of a com hub table that has a selection checkbox. Each constant carries its
 * column metadata and supplies the cell value for one ComHub row. The check state comes from a
 * shared map, and every other value comes from the hub itself.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.comhubtable;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.domain.UhfLinkQuality;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.ColumnEnum;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.ColumnInfo;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSummary;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;

import java.util.Map;

enum ComHubTableColumn implements ColumnEnum {
	SELECTION_CHECKBOX_COLUMN(Boolean.class, 20, true) {
		@Override
		Object getValue(ComHub comHub, Map<ComHub, Boolean> selectionMap) {
			// The map is keyed by hub, so a hub that is missing from the map yields null here.
			return selectionMap.get(comHub);
		}
	},
	COMHUB_ADDRESS_COLUMN(ComHub.class, "comhub") {
		@Override
		Object getValue(ComHub comHub, Map<ComHub, Boolean> selectionMap) {
			return comHub.getAddress();
		}
	},
	CHANNEL_MASK_COLUMN(ApCmdChannelMask.class, "channel-mask") {
		@Override
		Object getValue(ComHub comHub, Map<ComHub, Boolean> selectionMap) {
			// Produces the mask as text, with the hub's current channel marked in it.
			return comHub.getChannelMask().toHighlightedString(comHub.getChannel());
		}
	},
	UHF_LINK_COLUMN(UhfLinkQuality.class, "uhf-link") {
		@Override
		Object getValue(ComHub comHub, Map<ComHub, Boolean> selectionMap) {
			return comHub.getLinkQuality();
		}
	},
	SECURITY_MODE_COLUMN(SecurityModeValue.class, 30, false) {
		@Override
		Object getValue(ComHub comHub, Map<ComHub, Boolean> selectionMap) {
			return new SecurityModeValue(comHub);
		}
	},
	DEVICE_ERRORS_COLUMN(ErrorSummary.class, 30, false) {
		@Override
		Object getValue(ComHub comHub, Map<ComHub, Boolean> selectionMap) {
			return new ErrorSummary(comHub);
		}
	};

	private final ColumnInfo column;

	/**
	 * Used for narrow columns without a title; the checkbox flag is passed through to ColumnInfo
	 * unchanged.
	 */
	ComHubTableColumn(Class<?> type, int width, boolean checkbox) {
		column = new ColumnInfo(type, width, checkbox);
	}

	/**
	 * Used for titled columns. The bundle key is translated once, when the enum class is
	 * initialised, so the header follows the locale active at that moment.
	 */
	ComHubTableColumn(Class<?> type, String bundleKey) {
		column = new ColumnInfo(type, ResourceBundlePAP.TRANSLATOR.translate(bundleKey));
	}

	/**
	 * Each constant implements this. Callers pass the row's hub together with the selection map
	 * that holds the check states.
	 */
	abstract Object getValue(ComHub comHub, Map<ComHub, Boolean> selectionMap);

	@Override
	public ColumnInfo getColumn() {
		return column;
	}

}
