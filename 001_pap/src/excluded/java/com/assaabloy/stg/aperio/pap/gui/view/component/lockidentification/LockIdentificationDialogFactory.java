/*
 * Builds the lock identification dialog content in two variants. One uses a manual panel with door
 * id, location and a group bounded by maxGroup. The other uses a DoorGroupPanel sized by a door id
 * length taken from the lock's firmware features. Both wrap an imported-data DoorGroupSelection
 * built from the site configuration's models for the lock's device type, using the OSS model list
 * when the site data is OSS. The description text is translated with the arguments 5 and 21 plus
 * either the group maximum or the door id length.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.lockidentification;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorConfiguration;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationModel;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.SiteConfiguration;
import com.assaabloy.stg.aperio.pap.gui.view.component.offlinelock.importeddata.selection.DoorGroupSelection;
import com.assaabloy.stg.aperio.pap.gui.view.component.offlinelock.importeddata.modellist.DoorModelList;
import com.assaabloy.stg.aperio.pap.gui.view.component.offlinelock.importeddata.modellist.OssDoorModelList;
import com.assaabloy.stg.aperio.pap.gui.view.component.lockgroup.editor.DoorGroupPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class LockIdentificationDialogFactory {

    public LockIdentificationDetailsPanel createDialog(final long maxGroup, final OfflineLock offlineLock, final SiteConfiguration siteConfig) {
        DoorGroupSelection<? extends DoorConfiguration, ? extends Enum<?>> importedData =
                createSelectionPanel(offlineLock, maxGroup, getDoorIdLength(offlineLock), siteConfig, false);
        LockGroupIdentificationPanel manualEntry = new LockGroupIdentificationPanel(maxGroup, offlineLock);
        return new LockIdentificationDetailsPanel(manualEntry, importedData, getDocDialogInfo(maxGroup));
    }

    private static String getDocDialogInfo(final long maxGroup) {
        return ResourceBundlePAP.TRANSLATOR.translate("doc.change.lock.identification.dialog.info", 5, 21, maxGroup);
    }

    public LockIdentificationDetailsPanel createDialogForLockId(OfflineLock offlineLock, SiteConfiguration siteConfig) {
        DoorGroupSelection<? extends DoorConfiguration, ? extends Enum<?>> importedData =
                createSelectionPanel(offlineLock, 65535L, getDoorIdLength(offlineLock), siteConfig, true);
        LockIdentificationPanel manualEntry = new DoorGroupPanel(getDoorIdLength(offlineLock), offlineLock);
        return new LockIdentificationDetailsPanel(manualEntry, importedData, getSoaaDialogInfo(getDoorIdLength(offlineLock)));
    }
    private static DoorGroupSelection<? extends DoorConfiguration, ? extends Enum<?>> createSelectionPanel(DeviceInfo deviceInfo,
                                                                                                       long maxGroup,
                                                                                                       int doorIdLength,
                                                                                                       SiteConfiguration siteConfiguration,
                                                                                                       boolean lockIdentification) {

        String typeName = deviceInfo.getUhfMacAddress().getDeviceType();
        Set<DoorIdentificationModel> modelList = new HashSet<>();
        boolean isOss = false;
        // With no site configuration the model list stays empty and non-OSS, and a selection panel
        // is still built over that empty list.
        if (siteConfiguration != null) {
            modelList = siteConfiguration.retrieveAvailableModelList(typeName, lockIdentification);
            isOss = siteConfiguration.isOssData();
        }
        if (isOss) {
            // The set is copied into a list, so row order follows the set's iteration order.
            return new DoorGroupSelection<>(new OssDoorModelList(new ArrayList<>(modelList)), true, typeName, maxGroup, doorIdLength);
        }
        return new DoorGroupSelection<>(new DoorModelList(new ArrayList<>(modelList)), true, typeName, maxGroup, doorIdLength);
    }

    private static String getSoaaDialogInfo(final int doorIdLength) {
        return ResourceBundlePAP.TRANSLATOR.translate("soaa.change.lock.identification.dialog.info", 5, 21, doorIdLength);
    }
    private int getDoorIdLength(DeviceInfo deviceInfo) {
        int doorIdLength;
        // Firmware with the extended door info feature allows ApCmdExtendedSoaaDoorInfo.MAX_OFFSET
        // as the door id length; other firmware gets 8.
        if (deviceInfo.supports(FirmwareFeature.EXTENDED_SOAA_DOOR_INFO)) {
            doorIdLength = ApCmdExtendedSoaaDoorInfo.MAX_OFFSET;
        } else {
            doorIdLength = 8;
        }
        return doorIdLength;
    }


}
