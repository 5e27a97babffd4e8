/*
 * Shows the firmware image list with unchecked image rows and adds no option rows, so the panel
 * body is just the shared layout. Starting only calls selectPendingFirmware, and stopping only
 * disables the components. canStart, canSave and canClose all return false, and the status
 * callbacks and save-button setup do nothing. The button bar puts help, release info and an
 * optional not-needed label first, then a spacer, then close and start.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.HelpButton;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

class BasicUpgradeComponent extends FirmwareUpgradePanel
{
    /**
     * Returned by getPanelHeight; twice the 80 used by the variants that add option rows.
     */
    private static final int height = 160;

    BasicUpgradeComponent(
        File target,
        List<FirmwareImageInfo> items,
        FirmwareSource source)
    {
        super(target, items, source);
    }

    @Override
    JPanel createPanel()
    {
        var panel = new JPanel();
        layoutPanel(panel);
        return panel;
    }

    @Override
    void onStartUpgrade()
    {
        selectPendingFirmware();
    }

    @Override
    void onStopUpgrade()
    {
        disableComponents();
    }

    /**
     * Returns false unconditionally, as canSave and canClose below also do.
     */
    @Override
    boolean canStart()
    {
        return false;
    }

    @Override
    boolean canSave()
    {
        return false;
    }

    @Override
    boolean canClose()
    {
        return false;
    }

    @Override
    void onSuccess(UpgradeStatus status)
    {
        // no-op
    }

    @Override
    void onWarning(UpgradeStatus status)
    {
        // no-op
    }

    @Override
    void onAbort(UpgradeStatus status)
    {
        // no-op
    }

    @Override
    int getPanelHeight()
    {
        return height;
    }

    @Override
    FirmwareImagePanel createComponentPanel(FirmwareImageInfo item)
    {
        // Unchecked rows never start out as selectable in FirmwareImagePanel, so each row's
        // initial check state comes from the item's own selection.
        return FirmwareImagePanel.createUnchecked(item);
    }

    @Override
    JComponent createButtonBar()
    {
        var panel = new JPanel();
        var builder = new PapPanelBuilder(panel);

        builder.addComponent(new HelpButton(this,
            HelpIDKey.APPLYING_A_STORED_FIRMWARE_CONFIGURATION));
        builder.addComponent(createReleaseInfoButton());
        // The not-needed label is added only when hasSkippedFirmware reports skipped images, and
        // it keeps its place between release info and the spacer.
        if (hasSkippedFirmware())
        {
            builder.addComponent(createUpgradeNotNeededLabel());
        }
        // Close and start are added after the spacer, which separates them from the informational
        // items before it.
        builder.addHorizontalSpacer();
        builder.addComponent(getCloseButton());
        builder.addComponent(getStartButton());

        // finish is called once, after every component has been added; the panel given to the
        // builder is the one returned.
        builder.finish();
        return panel;
    }

    @Override
    void configureSaveButton(JButton button, UsefulWindowUtils source, File target,
                             List<FirmwareImageInfo> items)
    {
        // no-op
    }
}
