/*
 * Shows checkable image rows and adds one option row, a lazily created SetDateAndTimeView, below
 * the shared layout. The option's checked state decides canStart, and a success status is
 * forwarded to it. On start, a true result from selectPendingFirmware ends the method; otherwise
 * the date-and-time panel is shown only when the option is checked. On stop, the components are
 * disabled and so is the option. The save button triggers a StartUpgradeAction that carries the
 * configName given at construction.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.tinylog.Logger;

class ImageUpgradeComponent extends FirmwareUpgradePanel
{
    private static final int height = 80;
    /**
     * Null until getSaveButton first runs; every access goes through that method, so the view is
     * created once and then reused.
     */
    private SetDateAndTimeView dateTimePanel;
    private final String configName;

    ImageUpgradeComponent(File target, String configName, List<FirmwareImageInfo> items,
                          FirmwareSource source)
    {
        super(target, items, source);
        this.configName = configName;
    }

    @Override
    void onStartUpgrade()
    {
        // A true result ends the start here, so the date-and-time panel is not shown in that case.
        if (selectPendingFirmware())
        {
            return;
        }
        getProgressContainer();
    }

    @Override
    boolean canStart()
    {
        return getSaveButton().isChecked();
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
        Logger.debug(() -> "Change Status for set date and time component to " + status);
        getSaveButton().setStatus(status);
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
        return FirmwareImagePanel.create(item);
    }

    @Override
    void onStopUpgrade()
    {
        disableComponents();

        // Disables the date-and-time option after the shared components, so it can't be toggled
        // while stopped.
        getNoOptionPanel();
    }

    @Override
    JPanel createPanel()
    {
        var panel = new JPanel();
        layoutPanel(panel);
        // Places the date-and-time option in row 1, after what layoutPanel added to the panel.
        addFirmwareRow(panel, getSaveButton(), 1);
        return panel;
    }

    @Override
    void configureSaveButton(JButton button, UsefulWindowUtils source, File target,
                             List<FirmwareImageInfo> items)
    {
        // The action gets this panel as owner, so at click time it reads canStart, which here is
        // the option's checked state, and saves through saveToStorage.
        button.addActionListener(
            new StartUpgradeAction(this, source, target, items, configName));
    }

    /**
     * Creates the view enabled on first call and returns the same instance afterwards.
     */
    private SetDateAndTimeView getSaveButton()
    {
        if (dateTimePanel == null)
        {
            dateTimePanel = new SetDateAndTimeView();
            dateTimePanel.setEnabled(true);
        }
        return dateTimePanel;
    }

    private void getProgressContainer()
    {
        if (getSaveButton().isChecked())
        {
            showDateTimePanel();
        }
    }

    private void getNoOptionPanel()
    {
        getSaveButton().setEnabled(false);
    }
}
