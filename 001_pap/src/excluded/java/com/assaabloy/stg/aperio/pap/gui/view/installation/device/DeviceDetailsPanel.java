/*
 * Builds the details panel for an online lock. The generic device fields come first. A section
 * headed by the firmware name follows, holding the UHF MAC address, current PAN id, physical
 * location, state and channel mask. Status messages come last. All rows go into one PanelBuilder
 * in this order, and finish is called only after the final row.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.device;

import com.assaabloy.stg.aperio.pap.gui.view.installation.DetailsPanel;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPanId;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

public class DeviceDetailsPanel extends DetailsPanel {

  public DeviceDetailsPanel(OnlineLock onlineLock) {
    PanelBuilder builder = createPanelBuilder();
    addDeviceFields(builder, onlineLock);

    builder.addSeparator(onlineLock.getFirmwareName());
    addEntries(builder, onlineLock, onlineLock.getUhfMacAddress());
    onlineLock.getUhfCurrentPanId()
              .ifPresent(labelled -> addPanId(builder, onlineLock, labelled));
    addEntries(builder, onlineLock, onlineLock.getPhyLocation());
    addEntries(builder, onlineLock, onlineLock.getState());
    addEntries(builder, onlineLock, onlineLock.getChannelMask());

    addStatusMessages(builder, onlineLock);
    builder.finish();
  }

  private void addPanId(PanelBuilder builder, DeviceInfo device, Presentable pan) {
    // A PAN id equal to ApCmdPanId.NONE is left out of the panel entirely, while any other value
    // is added as an ordinary entry.
    if (pan.equals(ApCmdPanId.NONE)) {
      // hide row
    } else {
      addEntries(builder, device, pan);
    }
  }
}
