/*
 * Adds a bordered "Set Time and Date" row to the firmware upgrade panel, placed below the shared
 * components. createMainPanel builds the shared components first and then this row. The row
 * component is stored in a field that the selection, status, visibility and disabling overrides
 * all read, so none of them can run before createSetTimeAndDatePanel has assigned it. When no
 * firmware image is selected, syncInfoOnRightSubPanel shows the right sub panel and focuses the
 * time panel only while the row's check box is ticked.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.FramePanelFactory;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.List;

import javax.swing.JPanel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Panel that displays (Firmware Upgrade) versions with "Set Time and Date" component.
 *
 */
@SuppressWarnings("serial")
class FirmwareUpgradePanelWithSetTimeAndDate extends FirmwareUpgradePanel {

    private static final Log LOGGER = LogFactory.getLog(FirmwareUpgradePanelWithSetTimeAndDate.class);

    /*
     * Components
     */
    private FirmwareUpgradeFirmwareSetTimeAndDateComponent firmwareUpgradeSetTimeAndDateComponent;

    /**
     * Constructs the {@link FirmwareUpgradePanel}
     *
     * @param info (P1) Lightweight info holder for the panel
     */
    FirmwareUpgradePanelWithSetTimeAndDate(List<FwImageInfo> imageInfoList,
                                           FirmwareUpgradeInfo info) {
        super(imageInfoList, info);
    }

    @Override
    protected void syncInfoOnRightSubPanel() {
        // A true result from the inherited image check ends here, so the time-and-date check box
        // only decides the right sub panel when no image claims it.
        if (isFwImageSelectedThenSetFocusToIt()) {
            return;
        }

        setVisibilityOfDateAndTimeComponent();
    }

    @Override
    protected boolean isSetTimeAndDateSelected() {
        // The base build ticks this check box when the row is created, so this returns true until
        // the user clears it.
        return firmwareUpgradeSetTimeAndDateComponent.isComponentSelected();
    }

    @Override
    protected void changeStatusOfSetTimeAndDateComponent(FwUpgradeStatus status) {
        LOGGER.debug("Change Status for set date and time component to " + status);
    	firmwareUpgradeSetTimeAndDateComponent.setStatus(status);
    }

    @Override
    protected int getMinimumHeightOfFwImages() {
        // The variant without this row returns 160, so with the extra frame the image list gets
        // half that minimum height.
        return 80;
    }

    @Override
    protected void disableFirmwareComponentSelection() {
        // Disable Fw Component Selection
    	disableFwComponents();

        // Disable firmware upgrade set date and time component Selection
        disableFirmwareUpgradeSetDateAndTimeComponentSelection();
    }

    @Override
    protected JPanel createMainPanel() {
        JPanel contentPanel = new JPanel();

        createCommonComponentsForMainPanel(contentPanel);

        // The frame is added after the shared components, using the constraints set up in the
        // overload below.
        createSetTimeAndDatePanel(contentPanel);
        return contentPanel;
    }

    private void createSetTimeAndDatePanel(JPanel parentPanel) {
        // The frame goes in column 0, row 1, and fills horizontally with weightx 1 and no insets,
        // so it takes any spare width.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.weightx = 1;
        parentPanel.add(createSetTimeAndDatePanel(), gbc);
    }

    private JPanel createSetTimeAndDatePanel() {
        JPanel setTimeAndDateInfoPanel = new JPanel();
        PanelBuilder builder = new PanelBuilder(setTimeAndDateInfoPanel);
        FirmwareUpgradeFirmwareSetTimeAndDateComponent fwComponent =
        		new FirmwareUpgradeFirmwareSetTimeAndDateComponent();
        // The overridden setName prefixes the name, so the panel becomes
        // "FwComponent_SetDateAndTime" and its check box "CheckBox_SetDateAndTime".
        fwComponent.setName(FirmwareUpgradeFirmwareSetTimeAndDateComponent.COMPONENT_NAME);
        fwComponent.setEnabled(true);
        builder.add(fwComponent).growx();
        builder.finish();
        // Every later call to the selection, status and disabling methods goes through this field.
        firmwareUpgradeSetTimeAndDateComponent = fwComponent;
        // The returned panel is a bold frame titled with the translated key; the frame, not the
        // inner panel, is what gets added to the parent.
        return FramePanelFactory.createBoldFrame(ResourceBundlePAP.TRANSLATOR
        		.translate("upgrade-firmware.set-time-and-date"), "", setTimeAndDateInfoPanel);
    }

    private void setVisibilityOfDateAndTimeComponent() {
    	// Ticked shows the right sub panel and moves focus to the time panel; unticked hides the
    	// sub panel, with nothing focused.
    	if (firmwareUpgradeSetTimeAndDateComponent.isComponentSelected()) {
            setRightSubPanelVisibility(true);
            focusSetTimeAndDatePanel();
        } else {
            setRightSubPanelVisibility(false);
        }
    }

    private void disableFirmwareUpgradeSetDateAndTimeComponentSelection() {
        // The base setEnabled also disables the check box and label, so the selection is frozen;
        // the status icon is not touched and still shows progress.
        firmwareUpgradeSetTimeAndDateComponent.setEnabled(false);
    }

}
