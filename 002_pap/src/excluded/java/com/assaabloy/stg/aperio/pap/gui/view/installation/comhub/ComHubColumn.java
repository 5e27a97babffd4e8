/*
 * Defines the com hub selection table's columns in display order and how each one gets its cell
 * value from a CommunicationHub. Each constant builds a ColumnInfo once in its constructor,
 * returns it from getView, and overrides getValue. The table model calls getValue with the row's
 * hub and the shared checkbox map. Only the selection column reads that map; every other column
 * reads the hub. Other code finds columns by ordinal, so the order of the constants matters.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.comhub;

import com.assaabloy.stg.aperio.pap.domain.UhfLinkQuality;
import com.assaabloy.stg.aperio.pap.domain.lock.CommunicationHub;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.view.installation.status.DeviceErrors;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.ColumnInfo;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.ViewSupplier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;

import java.util.Map;

/**
 * List of comhubs columns with values.
 *
 */
enum ComHubColumn implements ViewSupplier {
    SELECTION_CHECKBOX_COLUMN(Boolean.class, 20, true) {
        @Override
        Object getValue(final CommunicationHub comHub, final Map<CommunicationHub, Boolean> selectedComHubs) {
            // The checkbox state comes from the map keyed by hub, not from the hub itself, so a
            // hub never put in the map reads as null.
            return selectedComHubs.get(comHub);
        }
    },

    COMHUB_ADDRESS_COLUMN(CommunicationHub.class, "comhub") {
        @Override
        Object getValue(final CommunicationHub comHub, final Map<CommunicationHub, Boolean> selectedComHubs) {
            return comHub.getComHub();
        }
    },

    CHANNEL_MASK_COLUMN(ApCmdChannelMask.class, "channel-mask") {
        @Override
        Object getValue(final CommunicationHub comHub, final Map<CommunicationHub, Boolean> selectedComHubs) {
            // Asks the hub's own mask provider for the mask of the hub's current channel.
            return comHub.getChannelMaskProvider().getChannelMask(comHub.getChannel());
        }
    },

    UHF_LINK_COLUMN(UhfLinkQuality.class, "uhf-link") {
        @Override
        Object getValue(final CommunicationHub comHub, final Map<CommunicationHub, Boolean> selectedComHubs) {
            return comHub.getLinkQuality();
        }
    },

    SECURITY_MODE_COLUMN(SecurityMode.class, 30, false) {
        @Override
        Object getValue(final CommunicationHub comHub, final Map<CommunicationHub, Boolean> selectedComHubs) {
            // Creates a new wrapper object on every read rather than keeping one per hub.
            return new SecurityMode(comHub);
        }
    },

    DEVICE_ERRORS_COLUMN(DeviceErrors.class, 30, false) {
        @Override
        Object getValue(final CommunicationHub comHub, final Map<CommunicationHub, Boolean> selectedComHubs) {
            return new DeviceErrors(comHub);
        }
    };

    private final ColumnInfo columnInfo;

    ComHubColumn(final Class<?> valueClass, final int maxWidth, final boolean resizable) {
        this.columnInfo = new ColumnInfo(valueClass, maxWidth, resizable);
    }

    /**
     * The header key is translated once, when the enum class is initialised, and the resulting
     * text is stored in the column info.
     */
    ComHubColumn(final Class<?> valueClass, final String messageKey) {
        this.columnInfo = new ColumnInfo(valueClass, ResourceBundlePAP.TRANSLATOR.translate(messageKey));
    }

    @Override
    public ColumnInfo getView() {
        return columnInfo;
    }

    abstract Object getValue(final CommunicationHub comHub, Map<CommunicationHub, Boolean> selectedComHubs);
}
