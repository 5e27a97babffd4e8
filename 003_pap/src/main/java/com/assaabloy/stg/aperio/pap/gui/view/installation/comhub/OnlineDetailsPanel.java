/*
 * Builds a read-only details panel for an online device. OnlineDeviceExtractor resolves the com
 * hub behind the device; the hub's rows are listed under its name, and the lock's rows follow
 * under the lock's name when a lock exists. Every row goes into one PanelBuilder in constructor
 * order, so screen order follows call order, and finish() is called last. Some rows depend on the
 * hub type: IP hubs show network details, other hubs show EAC addressing, and the remote-open rows
 * depend on Wiegand capability.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.comhub;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.fwupgrade.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.gui.util.OnlineDeviceExtractor;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.view.installation.DetailsPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHubCapabilityBit;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

public class OnlineDetailsPanel extends DetailsPanel {

    public OnlineDetailsPanel(Device<?> device) {
        OnlineDeviceExtractor onlineDeviceExtractor = new OnlineDeviceExtractor(device);
        ComHub comHub = onlineDeviceExtractor.getComHub();

        PanelBuilder builder = createPanelBuilder();
        // Error information, when present, is placed above the hub separator.
        addErrorInfoIfExists(builder, device);

        builder.addSeparator(comHub.getName());
        addLines(builder, comHub, comHub.getUhfMacAddress());
        addLines(builder, comHub, comHub.getPhysicalLocation());
        FirmwareVersion firmwareVersion = comHub.getFirmwareVersion();
        // Flavor, firmware and bootloader rows appear only when the hub reports a firmware
        // version. Flavor is read from the hub but is gated by the same check.
        if (firmwareVersion != null) {
            addLineWithCustomTitle(builder, comHub, comHub.getFlavour(), "firmware.flavor");
            addLineWithCustomTitle(builder, comHub, firmwareVersion.getApCmdFwVersion(), "firmware.version");
            addLineWithCustomTitle(builder, comHub, firmwareVersion.getApCmdBootloaderVersion(), "firmware.bootloader.version");
        }
        addLines(builder, comHub, comHub.getRfifVersion());
        addLines(builder, comHub, comHub.getChannelMask());
        addLineWithCustomTitle(builder, comHub, comHub.getActiveChannel(), "channel");
        addLines(builder, comHub, comHub.getSecurityMode());
        addComHubFlavourSpecificInformation(builder, onlineDeviceExtractor);
        addRemoteOpen(builder, comHub);
        addLines(builder, device, comHub.getRemoteUnlockTtl());
        addPairingInfoIfExists(builder, comHub);
        addStatusInfoIfExists(builder, comHub);
        addLockInfoIfExists(builder, onlineDeviceExtractor);

        // Must come after every row is added.
        builder.finish();
    }

    /**
     * Only paired hubs get this row. The value is the lock count, for example "3", with a
     * translated note in parentheses appended once the hub refuses further locks.
     */
    private void addPairingInfoIfExists(PanelBuilder builder, ComHub comHub) {
        if (comHub.isPaired()) {
            PapStringBuilder sb = new PapStringBuilder();
            sb.append(Integer.toString(comHub.getNumberOfPairedLocks()));
            if (!comHub.isAllowedToPairAnotherLock()) {
                sb.addSpace().append("(")
                        .appendTranslate("max.number.of.paired.locks.has.been.reached")
                        .append(")");
            }
            addLineWithCustomTitle(builder, comHub, sb.toString(), "number.of.paired.locks");
        }
    }

    /**
     * The lock section is added only when the extractor finds a lock for the device.
     */
    private void addLockInfoIfExists(PanelBuilder builder, OnlineDeviceExtractor onlineDeviceExtractor) {
        if (onlineDeviceExtractor.doesLockExist()) {
            OnlineLock lock = onlineDeviceExtractor.getLock();

            builder.addSeparator(lock.getName());
            addLines(builder, lock, lock.getUhfMacAddress());
            addLines(builder, lock, lock.getPhysicalLocation());
            addLines(builder, lock, lock.getEacAddress());
            addStatusInfoIfExists(builder, lock);
        }
    }

    private void addComHubFlavourSpecificInformation(PanelBuilder builder, OnlineDeviceExtractor onlineDeviceExtractor) {
        ComHub comHub = onlineDeviceExtractor.getComHub();
        // IP hubs show their IP address, the ACU IP address and the TLS setting. Every other hub
        // shows its EAC addressing mode, DIP switch value and EAC address.
        if (DeviceHelper.isIPHub(comHub)) {
            addIpHubDetails(builder, DeviceHelper.castToIPComHub(comHub));
        } else {
            addEacInformation(builder, comHub);
        }
    }

    private void addIpHubDetails(PanelBuilder builder, IPComHub comHub) {
        addLines(builder, comHub, comHub.getIpAddress());
        addLines(builder, comHub, comHub.getAcuIPAddress());
        addLines(builder, comHub, comHub.getEnableTls());
    }

    private void addEacInformation(PanelBuilder builder, ComHub comHub) {
        addLines(builder, comHub, comHub.getEacAddressingMode());
        addLines(builder, comHub, comHub.getDipSwitchValue());
        addLines(builder, comHub, comHub.getEacAddress());
    }

    /**
     * Wiegand-capable hubs get every remote-open row. Other hubs get only the enabled row, and no
     * row at all when the remote-open state is unknown.
     */
    private void addRemoteOpen(PanelBuilder builder, ComHub comHub) {
        ApCmdRemoteOpen remoteOpen = comHub.getRemoteOpen();
        if (comHub.hasFlavour(ApCmdHubCapabilityBit.APCMD_HUB_CAPABILITY_WIEGAND)) {
            addLines(builder, comHub, remoteOpen);
        } else {
            if (!remoteOpen.isUnknown()) {
                ValuePair enabled = remoteOpen.getEnabledValuePair();
                addLine(builder, comHub, enabled.getTitle(), enabled.getValue());
            }
        }
    }
}
