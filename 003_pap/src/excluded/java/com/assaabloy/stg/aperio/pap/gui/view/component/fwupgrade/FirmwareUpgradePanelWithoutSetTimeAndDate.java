package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade;

import java.util.List;

import javax.swing.JPanel;

/**
 * Panel that displays (Firmware Upgrade) versions <b>with out</b> "Set Time and Date"
 * component.
 *
 */
@SuppressWarnings("serial")
class FirmwareUpgradePanelWithoutSetTimeAndDate extends FirmwareUpgradePanel {

    /**
     * Constructs the {@link FirmwareUpgradePanelWithoutSetTimeAndDate}.
     *
     * @param info (P1) Lightweight info holder for the panel
     */
    FirmwareUpgradePanelWithoutSetTimeAndDate(List<FwImageInfo> imageInfoList,
                                              FirmwareUpgradeInfo info) {
        super(imageInfoList, info);
    }

    @Override
    protected JPanel createMainPanel() {
        JPanel contentPanel = new JPanel();

        createCommonComponentsForMainPanel(contentPanel);

        return contentPanel;
    }

    @Override
    protected void syncInfoOnRightSubPanel() {
        // With no time and date section, the right sub-panel is hidden whenever no image is
        // selected.
        if (!isFwImageSelectedThenSetFocusToIt()) {
            setRightSubPanelVisibility(false);
        }
    }

    @Override
    protected void disableFirmwareComponentSelection() {
        disableFwComponents();
    }

    @Override
    protected boolean isSetTimeAndDateSelected() {
        // Always false, so callers never schedule a time and date step for this variant.
        return false;
    }

    @Override
    protected void changeStatusOfSetTimeAndDateComponent(FwUpgradeStatus status) {
        // No component -> do nothing
    }

    @Override
    protected int getMinimumHeightOfFwImages() {
        // Firmware images get the extra height because there is no time and date section below
        // them.
        return 160;
    }

}
