/*
 * Exercises the installation view's controller and panel: one test sets an offline lock's
 * identification through the selection dialog, and two check the online device table across a
 * refresh. The first test drives a real radio service over SerialLines, saves door data through
 * the shared StorageService and answers the modal dialog in code by picking the first row and
 * pressing OK. It then waits for the door to be taken and checks that clearing the lock's door
 * data frees it. The table tests build panels with no window and find the table by walking the
 * component tree.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.assaabloy.stg.aperio.pap.domain.UhfLinkQuality;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationData;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationModel;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.MultipleDoorGroups;
import com.assaabloy.stg.aperio.pap.gui.util.DialogPanel;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.identification.LockIdentificationSelectionPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.SerialLines;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAddr;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfAddress;
import com.assaabloy.stg.aperio.pap.service.UsbRadioCommunicationService;
import com.assaabloy.stg.aperio.pap.service.storage.StorageService;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/**
 * The offline lock's identification as the installation view sets it, on the (OSS) offline lock
 * behind the dongle stand-in, with the user picking the imported row in the dialog.
 */
class InstallationViewControllerTest {

    /**
     * Column of the online device table that the sort test orders by and reads values from.
     */
    private static final int UHF_LINK = 3;

    @Test
    void theImportedRowGivenToALockIsFreedByItsFactoryReset() throws Exception {
        // the service as the main window has it, without its progress dialog (no display here)
        UsbRadioCommunicationService service = new UsbRadioCommunicationService() {
            @Override
            public ListenerProxy createCommunicationListener(String progressDialogTitle, Window parentWindow) {
                return new ListenerProxy();
            }
        };
        SerialLines.openInstallation();
        // The link opened here is closed in the finally block, after all offline locks are
        // unpaired, even when an assertion fails.
        service.openDataLink(SerialLines.DONGLE);
        try {
            service.resetUsbRadio();
            // Connects on channel 11 only; the lock returned is the one given the door
            // identification below.
            OfflineLock lock = service.connectToOfflineLock(ListenerProxy.NULL, new ApCmdChannelMask(ApCmdChannel.CH_11));
            // Stores a single door, "Main entrance" with id 7 in door group 1; door() reads this
            // entry back by taking the first element of the stored set.
            StorageService.getInstance().saveDoorDetailsData(new DoorIdentificationData(new HashSet<>(Collections.singleton(
                    new DoorIdentificationModel("Main entrance", new ApCmdU16(7),
                            new MultipleDoorGroups(Collections.singleton(new ApCmdU16(1))))))));

            // Answers the selection dialog at once by picking the first row of its table and
            // pressing OK, and swallows message dialogs, so nothing waits for a user.
            UsbRadioInstallationViewController controller = new UsbRadioInstallationViewController(service, null, new UsefulWindowUtils(null) {
                @Override
                public void showModalDialog(DialogPanel dialogPanel) {
                    table(dialogPanel).setRowSelectionInterval(0, 0);
                    ((LockIdentificationSelectionPanel) dialogPanel).getOkButton().doClick();
                }

                @Override
                public void showMessageDialogWithOkButton(Object message, String title, Object... args) {
                }
            });
            controller.setInstallationViewPanel(new InstallationViewPanel(controller, null, null, null));
            controller.changeLockIdentificationDetails(lock);
            // The change completes asynchronously, so this polls up to 100 times at 100 ms, about
            // ten seconds, until the door is no longer selectable; the assertion below fails if
            // that never happens.
            for (int i = 0; i < 100 && door().isSelectable(); i++) {
                Thread.sleep(100);
            }
            assertFalse(door().isSelectable());
            // the factory reset's step after the lock's reset (which would leave the stand-in's
            // lock without the installation's keys for the other tests)
            StorageService.getInstance().clearDoorDataForMacAddress(lock.getUhfMacAddress().truncated());

            // With the lock's door data cleared, the same row can be chosen again.
            assertTrue(door().isSelectable());
        } finally {
            // Unpairs before the link closes, so no lock is left paired when a test step fails.
            service.unpairAllOfflineLocks();
            service.closeDataLink();
        }
    }

    @Test
    void theOnlineTableIsRefreshedWithNoRowSelected() {
        // No device is reached here; the panel is filled directly with a hub list.
        UsbRadioInstallationViewController controller = new UsbRadioInstallationViewController(
                new UsbRadioCommunicationService(), null, new UsefulWindowUtils(null));
        InstallationViewPanel panel = new InstallationViewPanel(controller, null, null, null);
        panel.changeToUsbRadioOnlineConnectedAndUsbCableEnabledState(Collections.singletonList(new ComHub(
                new UhfAddress(new ApCmdU16(1)), new ApCmdAddr(new ApCmdU16(1)), ApCmdChannel.CH_11,
                new UhfLinkQuality(new ApCmdU8(200)), new ApCmdChannelMask(ApCmdChannel.CH_11), ApCmdU8.ZERO,
                ApCmdSecurityMode.APCMD_SECMODE_CUSTOMER, ApCmdRfIfcVersion.UNKNOWN)));

        // as on a model change event, e.g. a hub's security mode changed during a refresh
        panel.updateDeviceTable();

        // Exactly one visible device: the refresh with no row selected must neither drop nor
        // duplicate the hub's row.
        assertEquals(1, panel.getVisibleOnlineDevices().size());
    }

    @Test
    void aRefreshKeepsTheSelectedHubOfASortedTable() {
        UsbRadioInstallationViewController controller = new UsbRadioInstallationViewController(
                new UsbRadioCommunicationService(), null, new UsefulWindowUtils(null));
        InstallationViewPanel panel = new InstallationViewPanel(controller, null, null, null);
        // Two hubs with link qualities 50 and 250, so a sort on that column gives a known order.
        panel.changeToUsbRadioOnlineConnectedAndUsbCableEnabledState(Arrays.asList(hub(1, 50), hub(2, 250)));
        JTable table = sortedTable(panel);
        // A first toggle on a row sorter sorts ascending, which puts the 50 hub in view row 0.
        table.getRowSorter().toggleSortOrder(UHF_LINK);
        table.setRowSelectionInterval(0, 0);
        // The link quality shown in the selected row identifies the hub to look for after the
        // refresh.
        Object selected = table.getValueAt(0, UHF_LINK);

        panel.updateDeviceTable();

        // The selected view row must still show the same link quality, that is, the same hub,
        // after the table is rebuilt under its sorter.
        assertEquals(selected, table.getValueAt(table.getSelectedRow(), UHF_LINK));
    }

    /**
     * Builds a hub on channel 11 with the given number as both its UHF address and its ApCmdAddr,
     * and the given link quality.
     */
    private static ComHub hub(int address, int linkQuality) {
        return new ComHub(new UhfAddress(new ApCmdU16(address)), new ApCmdAddr(new ApCmdU16(address)), ApCmdChannel.CH_11,
                new UhfLinkQuality(new ApCmdU8(linkQuality)), new ApCmdChannelMask(ApCmdChannel.CH_11), ApCmdU8.ZERO,
                ApCmdSecurityMode.APCMD_SECMODE_CUSTOMER, ApCmdRfIfcVersion.UNKNOWN);
    }

    /**
     * The first door in the stored set, which holds only the door the first test saved.
     */
    private static DoorIdentificationModel door() throws Exception {
        return StorageService.getInstance().loadDoorDetailsData().getDoorIdentificationModelSet().iterator().next();
    }

    /**
     * Depth-first search for the first JTable under the container, looking inside nested
     * containers; returns null when there is none.
     */
    private static JTable table(Container container) {
        for (Component component : container.getComponents()) {
            JTable table = component instanceof JTable ? (JTable) component
                    : component instanceof Container ? table((Container) component) : null;
            if (table != null) {
                return table;
            }
        }
        return null;
    }

    /**
     * Like table(), but passes over tables without a row sorter, so it finds the sortable device
     * table even when another table comes first in the tree.
     */
    private static JTable sortedTable(Container container) {
        for (Component component : container.getComponents()) {
            JTable table = component instanceof JTable && ((JTable) component).getRowSorter() != null ? (JTable) component
                    : component instanceof Container ? sortedTable((Container) component) : null;
            if (table != null) {
                return table;
            }
        }
        return null;
    }
}
