/*
 * Fills the popup for a device with an advanced submenu about the device's hub. The hub is
 * obtained by converting the device's hub to a Controller. The submenu groups information and log
 * items, then channel, settings, location and key items, then restart and reset items, with
 * separators between the groups. Items that depend on firmware or settings come from the base
 * helpers, and the hub-specific actions go to the HubController.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.table.popup;

import com.assaabloy.stg.aperio.pap.domain.lock.Controller;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.gui.view.installation.HubController;
import com.assaabloy.stg.aperio.pap.util.ComHubUtils;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class HubPopupMenu extends AbstractHubPopupMenu {

    public HubPopupMenu(Device device, HubController controller) {
        super(device, controller);
    }

    @Override
    void populateHubMenu() {
        Controller hub = ComHubUtils.asController(getDevice().getHub());
        JMenu advancedMenu = createHubMenu(hub);
        // The online/offline item and the debug-log item are added only when their capability
        // checks pass. The following three items are always added.
        addOnlineOfflineItems(advancedMenu, hub);
        addDebugLogItems(advancedMenu, hub);
        advancedMenu.add(createDeviceInfoItem(hub));
        advancedMenu.add(createEventLogItem(hub));
        advancedMenu.add(createRetrieveAllLogsItem(hub));
        advancedMenu.addSeparator();

        addChangeChannelMask(advancedMenu, hub);
        advancedMenu.add(createChangeSettingsItem(hub));

        advancedMenu.add(createChangePhysicalLocationItem(hub));
        advancedMenu.add(createDownloadEncryptionKeyItem(hub));

        advancedMenu.addSeparator();

        advancedMenu.add(createRestartHubItem(hub));
        // Reset-to-default needs both the online capability from user settings and the hub's
        // firmware feature.
        if (isOnlineCapable()) {
            addResetToDefaultItem(advancedMenu, hub);
        }

        // The submenu is attached to the popup only after every item is in place.
        add(advancedMenu);
    }

    private JMenuItem createChangeSettingsItem(Controller hub) {
        JMenuItem item = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("ip.hub.popup.menu.item.change.settings"));
        // The controller is cast back to HubController, the type this constructor accepts, to
        // reach the settings action.
        item.addActionListener(event -> ((HubController) getController()).changeSettings(hub));
        return item;
    }

    private JMenuItem createRestartHubItem(Controller hub) {
        JMenuItem item = new JMenuItem(ResourceBundlePAP.TRANSLATOR.translate("ip.hub.popup.menu.item.restart.comhub"));
        item.addActionListener(event -> ((HubController) getController()).restartHub(hub));
        return item;
    }
}
