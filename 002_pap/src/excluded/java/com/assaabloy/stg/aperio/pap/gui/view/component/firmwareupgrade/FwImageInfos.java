package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;


import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;

/**
 * Static firmware information utility methods.
 */
public final class FwImageInfos {

    private FwImageInfos() {}

    /**
     * Sets relatedVersion field of PSB_AND_MAIN_APPLICATION and COMHUB_PSB_AND_MAIN_APPLICATION
     * images to the version of the first comhub or GLU main image.
     *
     * @param images collection of all images to get comhub and gluMcu images
     */
    public static void applyRelatedVersions(Collection<FwImageInfo> images) {
        // Each main application image gets the version of the same first comhub or GLU main image,
        // in collection order; with none present, related versions stay unchanged.
        images
                .stream()
                .filter(FwImageInfos::isMainApplicationType)
                .forEach(img -> findComHub(images)
                        .ifPresent(comhubImg -> copyRelatedVersion(img, comhubImg)));
    }

    private static boolean isMainApplicationType(FwImageInfo info) {
        return Arrays.asList(McuFirmwareType.PSB_AND_MAIN_APPLICATION, McuFirmwareType.COMHUB_PSB_AND_MAIN_APPLICATION)
                .contains(info.getMcuIdentifier());
    }

    private static void copyRelatedVersion(FwImageInfo target, FwImageInfo comHubImg) {
        target.setRelatedVersion(comHubImg.getVersion());
    }

    /**
     * Returns the first match in iteration order, so for an unordered collection the chosen image
     * is not fixed.
     */
    private static Optional<FwImageInfo> findComHub(Collection<FwImageInfo> images) {
        return images
                .stream()
                .filter(FwImageInfos::isComHubOrGlu)
                .findFirst();
    }

    private static boolean isComHubOrGlu(FwImageInfo info) {
        return Arrays.asList(McuFirmwareType.APCMD_FW_MCU_COMHUB, McuFirmwareType.APCMD_FW_MCU_GLU_MAIN)
                .contains(info.getMcuIdentifier());
    }

}
