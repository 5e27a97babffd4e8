package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;

/**
 * Companion for all FW related dependencies.<br/>
 * For example PSB for application is linked to the main controller version.
 */
public final class FirmwareDependencies {
    private FirmwareDependencies() {
    }

    /**
     * Link all PSB FW versions to main application FW version
     */
    public static void linkDependencies(Collection<FirmwareImageInfo> items) {

        // Each PSB application image gets the version of the first main controller image found. If
        // the collection holds no main controller, the PSB images are left untouched. The main
        // controller is searched again for each PSB image, so cost grows with the count of PSB
        // images times the collection size.
        items.stream()
                .filter(FirmwareDependencies::isPsbApplication)
                .forEach(psbApp ->
                        FirmwareDependencies.findMainController(items)
                                .ifPresent(main -> linkDependency(psbApp, main))
                );
    }

    /**
     * Check if this image is PSB link to the application
     */
    private static boolean isPsbApplication(FirmwareImageInfo fwImage) {
        // Only these two product types count as PSB images that depend on the main controller.
        return Arrays.asList(ApCmdFwMcuIdentifier.PSB_AND_MAIN_APPLICATION, ApCmdFwMcuIdentifier.COMHUB_PSB_AND_MAIN_APPLICATION)
                .contains(fwImage.getProductType());
    }

    /**
     * Set the main item's FW version as related version of the dependent item
     */
    private static void linkDependency(FirmwareImageInfo dependent, FirmwareImageInfo main) {
        dependent.setRelatedVersion(main.getFirmwareInfo());
    }

    /**
     * Retrieve main FW item for dependents
     */
    private static Optional<FirmwareImageInfo> findMainController(Collection<FirmwareImageInfo> items) {
        // If several main controller images are present, only the first in iteration order is
        // used.
        return items.stream().filter(FirmwareDependencies::isMainController).findFirst();
    }

    /**
     * Check if this item is main FW version item
     */
    private static boolean isMainController(FirmwareImageInfo item) {
        // Either a comhub or a GLU main image counts as the main controller.
        return Arrays.asList(ApCmdFwMcuIdentifier.APCMD_FW_MCU_COMHUB, ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_MAIN)
                .contains(item.getProductType());
    }
}
