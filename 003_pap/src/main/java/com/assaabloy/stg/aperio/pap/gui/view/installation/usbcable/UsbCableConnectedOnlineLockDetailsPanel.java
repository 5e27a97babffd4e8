/*
 * Builds the detail view of an online lock connected by USB cable. Any error info is added first,
 * above the separator with the lock name, followed by the address, location, security mode,
 * channel mask and any status info. finish closes the builder after the last row.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.usbcable;

import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.DetailsPanel;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

public class UsbCableConnectedOnlineLockDetailsPanel extends DetailsPanel
{
    public UsbCableConnectedOnlineLockDetailsPanel(OnlineLock onlineLock)
    {
        PanelBuilder panelBuilder = createPanelBuilder();

        // Added before the separator, so an error shows at the very top of the panel.
        addErrorInfoIfExists(panelBuilder, onlineLock);

        panelBuilder.addSeparator(onlineLock.getName());

        addLines(panelBuilder, onlineLock, onlineLock.getUhfMacAddress());
        addLines(panelBuilder, onlineLock, onlineLock.getPhysicalLocation());
        addLines(panelBuilder, onlineLock, onlineLock.getSecurityMode());
        addLines(panelBuilder, onlineLock, onlineLock.getChannelMask());
        addStatusInfoIfExists(panelBuilder, onlineLock);

        panelBuilder.finish();
    }
}
