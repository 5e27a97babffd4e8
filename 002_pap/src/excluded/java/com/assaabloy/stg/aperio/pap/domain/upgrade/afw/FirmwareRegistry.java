/*
 * Wraps a validated, parsed firmware upgrade document and indexes its images by MCU firmware type
 * in McuTypeComparator order. The constructor validates the document, fills the image map, then
 * parses the file's version. Images whose type code is non-numeric or rejected are logged and
 * skipped. When two images share a type, the later one stays in the map and both are recorded as
 * doubled. Callers then read images, per-type info objects and release info, or prune the map with
 * the remove and put methods, which changes what later getters return.
 */
package com.assaabloy.stg.aperio.pap.domain.upgrade.afw;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.domain.firmware.FirmwareImage;
import com.assaabloy.stg.aperio.pap.domain.upgrade.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.FwImageInfo;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.FwImageInfos;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.FwStatus;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.ReleaseInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.util.common.Version;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

import noNamespace.AperioFirmwareDocument;
import noNamespace.ImageDocument;
import noNamespace.ReleaseInfoDocument;

import org.tinylog.Logger;

public class FirmwareRegistry {

    private final AperioFirmwareDocument.AperioFirmware firmware;

    /**
     * Because this map is sorted by McuTypeComparator, getImages, getImageInfos and getMcuTypes
     * return entries in that type order.
     */
    private final SortedMap<McuFirmwareType, FirmwareImage> images = new TreeMap<>(new McuTypeComparator());

    /**
     * Only the last clash per type is kept: a type that appears three times lists just its second
     * and third images.
     */
    private final SortedMap<McuFirmwareType, List<FirmwareImage>> doubledTypes = new TreeMap<>(new McuTypeComparator());
    private final String fileName;
    private final FirmwareVersion version;

    public FirmwareRegistry(AperioFirmwareDocument.AperioFirmware firmware, String fileName) {
        // Validation runs before any field is set, so an invalid document throws
        // ValidationException and no registry is created.
        FirmwareFileValidator.validate(firmware);
        this.firmware = firmware;
        this.fileName = fileName;

        loadImages();
        this.version = parseVersion();
    }

    private void loadImages() {
        for (ImageDocument.Image image : firmware.getImageArray()) {
            // Starts at 0 so the log message has a value even when parseInt itself fails.
            int mcuType= 0;
            McuFirmwareType firmwareType;
            try {
                mcuType = Integer.parseInt(image.getFirmwareType());
                // NumberFormatException is an IllegalArgumentException, so a non-numeric type and
                // a code rejected by fromCode both land in the catch below.
                firmwareType = McuFirmwareType.fromCode(mcuType);
            }
            catch (IllegalArgumentException e) {
                Logger.error("The firmware type: " + mcuType + " with binary name: " + image.getBinaryName()+
                        " is not supported by PAP");
                continue;
            }

            FirmwareImage old = images.get(firmwareType);
            // On a repeat type, both images go into doubledTypes, and the put below then replaces
            // the stored image with the newer one.
            if (old != null) {
                List<FirmwareImage> list = new ArrayList<>();
                list.add(old);
                list.add(new FirmwareImage(image));
                doubledTypes.put(firmwareType, list);
            }

            images.put(firmwareType, new FirmwareImage(image));
        }
    }

    public FwImageInfo getImageInfo(McuFirmwareType mcuType) {
        // getImage throws IllegalArgumentException when the registry has no image for this type.
        return toImageInfo(mcuType, getImage(mcuType));
    }

    public List<FwImageInfo> getImageInfos() {
        List<FwImageInfo> infos = images
             .entrySet().stream().map(e -> toImageInfo(e.getKey(), e.getValue())).collect(Collectors.toList());
        FwImageInfos.applyRelatedVersions(infos);
        return infos;
    }

    /**
     * Returns the first image whose built info has exactly this binary name, or null if none
     * matches; mcuType is used only to build the info.
     */
    public FirmwareImage findByBinaryName(McuFirmwareType mcuType, List<FirmwareImage> imgs,  String str) {
        FirmwareImage fimage = null;
        for(FirmwareImage img: imgs) {
            if (str.equals(toImageInfo(mcuType,img).getBinaryName())) {
                fimage = img;
                break;
            }
        }
        return fimage;
    }

    /**
     * Unlike findByBinaryName, this also requires the image's own MCU identifier to equal mcuType
     * and skips images with no binary name; it returns null when nothing matches.
     */
    public FirmwareImage findByBinaryNameContaining(McuFirmwareType mcuType, List<FirmwareImage> imgs, CharSequence str) {
        FirmwareImage fimage = null;
        for(FirmwareImage img: imgs) {
            FwImageInfo info = toImageInfo(mcuType, img);
            if (mcuType == img.getMcuIdentifier() && info.getBinaryName() != null
                    && info.getBinaryName().contains(str)) {
                fimage = img;
                break;
            }
        }
        return fimage;
    }


    public SortedMap<McuFirmwareType, List<FirmwareImage>> getDoubledTypes() {
        // Returns a read-only view. doubledTypes is filled only during construction and is never
        // changed by the remove or put methods, so it can list types no longer in images.
        return Collections.unmodifiableSortedMap(doubledTypes);
    }

    private static FwImageInfo toImageInfo(McuFirmwareType mcuType, FirmwareImage firmwareImage) {
        final ImageDocument.Image image = firmwareImage.getImage();
        // Every info is built with an unknown installed version and status NOT_STARTED; only the
        // file-side version comes from the image's major, minor and build fields.
        Version version = Version.fromParts(image.getMajorVersion(), image.getMinorVersion(), image.getBuildNumber());
        String flavour = null;
        if (image.isSetFirmwareFlavor()) {
            // The flavor attribute is parsed as an integer and mapped through the MCU type, so
            // non-numeric flavor text throws NumberFormatException.
            flavour = mcuType.toFlavour(new ApCmdU16(Integer.parseInt(image.getFirmwareFlavor()))).toString();
        }
        Logger.trace(()->"Firmware image "+image.getBinaryName());
        return new FwImageInfo(mcuType, version, Version.UNKNOWN, flavour, FwStatus.NOT_STARTED, true, false, image.getBinaryName(), image.getGroup());
    }

    public ReleaseInfo getReleaseInfo() {
        final ReleaseInfoDocument.ReleaseInfo releaseInfo = firmware.getReleaseInfo();
        // A file without release info fails here with IllegalArgumentException.
        Validate.notNull(releaseInfo, "No Release information in firmware file");
        return new ReleaseInfo(Version.fromParts(releaseInfo.getMajorVersion(), releaseInfo.getMinorVersion(),
                releaseInfo.getBuildNumber()), releaseInfo.getNotes());
    }

    public Set<McuFirmwareType> getMcuTypes() {
        // Returns a new set with the same ordering, so changing it does not affect the registry.
        Set<McuFirmwareType> types = new TreeSet<>(images.comparator());
        types.addAll(images.keySet());
        return types;
    }

    public List<FirmwareImage> getImages() {
        return new ArrayList<>(images.values());
    }

    public FirmwareImage getImage(McuFirmwareType mcuType) {
        FirmwareImage image = images.get(mcuType);
        Validate.notNull(image, "The provided file does not contain an image with mcu identifier " + mcuType);
        return image;
    }

    public void removeUnsupported() {
        // Filters on a flag of the type key itself; the images are not inspected.
        images.entrySet().removeIf(e -> e.getKey().isUnsupported());
    }

    public void removeDisabled() {
        images.entrySet().removeIf(e -> e.getKey().isDisabled());
    }

    public void removeImage(McuFirmwareType mcuType) {
        // doubledTypes is left as it is.
        images.remove(mcuType);
    }

    public FirmwareVersion getVersion() {
        return version;
    }

    private FirmwareVersion parseVersion() {
        String version = firmware.getVersion();
        if (version != null) {
            int idx = version.indexOf('.');
            try {
                // The text before the first dot becomes the major and the text after it becomes
                // the minor, so "1.4" yields 1 and 4. Non-numeric parts end up in the
                // ServiceException below, which names the version and the file.
                int major = Integer.parseInt(version.substring(0, idx));
                int minor = Integer.parseInt(version.substring(idx + 1));
                return new FirmwareVersion(major, minor);
            }
            catch (NumberFormatException e) {
                throw new ServiceException("Unable to parse AFW file version " + version + " from file " + fileName);
            }
        }
        else {
            // A file without a version gets the unknown version
            return FirmwareVersion.UNKNOWN_VERSION;
        }
    }

    public void putImage(McuFirmwareType mcuType, FirmwareImage firmwareImage) {
        // Replaces any image already stored for this type without recording it in doubledTypes.
        images.put(mcuType, firmwareImage);
    }

}
