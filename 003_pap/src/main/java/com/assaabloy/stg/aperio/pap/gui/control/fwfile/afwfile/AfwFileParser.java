/*
 * Indexes the images of a parsed AperioFirmware document by MCU identifier and turns them into
 * display and upgrade records. The constructor fills a TreeMap ordered by PriorityComparator, so
 * every getter returns images in priority order rather than file order. The two remove methods
 * delete entries from that same map, which changes what any later getter returns; callers filter
 * first and read afterwards.
 */
package com.assaabloy.stg.aperio.pap.gui.control.fwfile.afwfile;

import com.assaabloy.stg.aperio.pap.domain.fwupgrade.FirmwareImage;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FirmwareUpgradeInfo;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FwImageInfo;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FwUpgradeStatus;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.service.operations.upgrade.FirmwareImageVersionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

import noNamespace.AperioFirmwareDocument;
import noNamespace.ImageDocument;
import noNamespace.ReleaseInfoDocument;

import org.apache.commons.lang.Validate;

public class AfwFileParser {

    private final AperioFirmwareDocument.AperioFirmware firmware;
    /**
     * Two images with the same firmware type share a key, and the one later in the file replaces
     * the earlier one.
     */
    private final SortedMap<ApCmdFwMcuIdentifier, FirmwareImage> imageMap = new TreeMap<>(new PriorityComparator());

    /**
     * Parsing happens eagerly, so a malformed document fails when the object is constructed, not
     * on first use.
     */
    public AfwFileParser(AperioFirmwareDocument.AperioFirmware firmware) throws ServiceException {
        this.firmware = firmware;
        parseAperioFirmwareDocument();
    }

    private void parseAperioFirmwareDocument() throws ServiceException {
        final ImageDocument.Image[] images = firmware.getImageArray();

        for (ImageDocument.Image image : images) {
            // firmwareType is a decimal string; Integer.parseInt throws an unchecked
            // NumberFormatException for non-numeric text, and that exception propagates out of the
            // constructor.
            imageMap.put(ApCmdFwMcuIdentifier.valueOf(Integer.parseInt(image.getFirmwareType())),
                            new FirmwareImage(image));
        }
    }

    /**
     * Maps each entry, in priority order, to an FwImageInfo; the list is built fresh on each call.
     */
    public List<FwImageInfo> getFwImageInfo() {
        return imageMap.entrySet().stream()
                       .map(this::transformImageMapEntry)
                       .collect(Collectors.toList());
    }

    private FwImageInfo transformImageMapEntry (Map.Entry<ApCmdFwMcuIdentifier, FirmwareImage> imageMapEntry){
        ApCmdFwMcuIdentifier fwMcuIdentifier = imageMapEntry.getKey();
        final ImageDocument.Image firmwareImage = imageMapEntry.getValue().getImage();
        String version = FirmwareImageVersionUtils.formatVersionString(firmwareImage.getMajorVersion(),
                firmwareImage.getMinorVersion(),
                firmwareImage.getBuildNumber());
        // Flavor stays null when the image has no firmwareFlavor element; otherwise its decimal
        // value is wrapped in ApCmdU16 and decoded by the entry's own MCU identifier.
        String flavor = null;
        if (firmwareImage.isSetFirmwareFlavor()) {
            ApCmdU16 flavourU16 = new ApCmdU16(Integer.parseInt(firmwareImage.getFirmwareFlavor()));
            flavor = fwMcuIdentifier.parseFlavour(flavourU16).toString();
        }

        // Every record starts with status NOT_STARTED and the last flag set to true.
        return new FwImageInfo(fwMcuIdentifier, version, flavor, FwUpgradeStatus.NOT_STARTED, true);
    }

    public FirmwareUpgradeInfo getFirmwareUpgradeInfo() {
        ReleaseInfoDocument.ReleaseInfo releaseInfo = firmware.getReleaseInfo();
        // Validate.notNull throws IllegalArgumentException with this message when the document has
        // no release info element.
        Validate.notNull(releaseInfo, "No Release information in firmware file");

        return new FirmwareUpgradeInfo(FirmwareImageVersionUtils.formatVersionString(
                        releaseInfo.getMajorVersion(),
                        releaseInfo.getMinorVersion(),
                        releaseInfo.getBuildNumber()),
                releaseInfo.getNotes());
    }

    public Set<ApCmdFwMcuIdentifier> getAllFwMcuIdentifiers() {
        // Copies the keys into a new TreeSet that uses the map's comparator. This keeps the
        // priority order, and callers can change the set without touching the map.
        Set<ApCmdFwMcuIdentifier> fwMcuIdentifiers = new TreeSet<>(imageMap.comparator());
        fwMcuIdentifiers.addAll(imageMap.keySet());
        return fwMcuIdentifiers;
    }

    public List<FirmwareImage> getAllImages() {
        // Returns a copy of the values in priority order; adding to or removing from the list does
        // not change the parser.
        return new ArrayList<>(imageMap.values());
    }

    public FirmwareImage getImage(ApCmdFwMcuIdentifier fwMcuIdentifier) {
        FirmwareImage image = imageMap.get(fwMcuIdentifier);
        // A missing identifier raises IllegalArgumentException instead of returning null.
        Validate.notNull(image, "The provided file does not contain an image with mcu identifier " + fwMcuIdentifier);
        return image;
    }

    /**
     * Removes all firmware images that are related to the Hub from the map of available firmware images to upgrade to.
     */
    public void removeImagesRelatedToHub() {
        // removeIf on the entry-set view deletes straight from imageMap, so the removed images are
        // gone from every later getter result.
        imageMap.entrySet().removeIf(imageEntry -> imageEntry.getKey().isComHubFirmware());
    }

    /**
     * Removes all firmware images that are related to the Lock from the map of available firmware images to upgrade to.
     */
    public void removeImagesRelatedToLock() {
        imageMap.entrySet().removeIf(imageEntry -> imageEntry.getKey().isGluFirmware());
    }
}
