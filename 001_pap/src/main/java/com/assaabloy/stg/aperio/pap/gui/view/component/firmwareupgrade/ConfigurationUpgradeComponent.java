/*
 * Adds up to three option rows below the unchecked image list: date and time always, device
 * configuration only when configName is not blank, and retrieve-all-logs only when logsPath is not
 * blank. Each option panel is created lazily and cached. The same two blank checks guard layout,
 * disabling, readiness and status routing, so an absent option is never created. Status callbacks
 * map onto the options: onSuccess to date and time, onWarning to device configuration, onAbort to
 * logs. The save button is left unconfigured.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FirmwareUpgradeFirmwareSetTimeAndDateComponent;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FwUpgradeStatus;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FirmwareUpgradeInfo;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.HelpButton;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;

import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;
import org.tinylog.Logger;

public class ConfigurationUpgradeComponent extends FirmwareUpgradePanel
{
    private static final int height = 80;
    /**
     * Initial checked state of the date-and-time option, applied once when that option is first
     * created.
     */
    private final boolean readOnly;
    private final String configName;
    private final String logsPath;
    /**
     * These three stay null until their getters first run; read them only through those getters.
     */
    private FirmwareUpgradeFirmwareSetTimeAndDateComponent dateTimePanel;
    private DeviceConfigurationPanel deviceConfigPanel;
    private RetrieveAllLogsPanel logsPanel;

    ConfigurationUpgradeComponent(
        File target,
        List<FirmwareImageInfo> items,
        FirmwareUpgradeInfo source,
        boolean readOnly,
        String configName,
        String logsPath
    )
    {
        super(target, items, source);
        this.readOnly = readOnly;
        this.configName = configName;
        this.logsPath = logsPath;
    }

    @Override
    void onStartUpgrade()
    {
        if (selectPendingFirmware())
        {
            return;
        }
        getProgressPanel();
    }

    @Override
    boolean canStart()
    {
        // Start readiness depends only on whether the date-and-time option is selected.
        return getSaveButton().isComponentSelected();
    }

    @Override
    boolean canSave()
    {
        // The && short-circuits, so with a blank configName the device-configuration panel is
        // never built; its constructor would reject the blank name.
        return isCloseEnabled() && getProgressContainer().isComponentSelected();
    }

    @Override
    boolean canClose()
    {
        // Same pattern for logs: gives false for a blank logsPath without creating the logs panel.
        return getFirstItemMode() && getNoOptionPanel().isComponentSelected();
    }

    @Override
    void onSuccess(FwUpgradeStatus status)
    {
        Logger.debug(() -> "Change Status for set date and time component to " + status);
        getSaveButton().setStatus(status);
    }

    @Override
    void onWarning(FwUpgradeStatus status)
    {
        // Without a device configuration the status is only logged; creating the panel here would
        // fail on the blank name.
        if (isCloseEnabled())
        {
            Logger.debug(() -> "Change Status for set device configuration component to " + status);
            getProgressContainer().setStatus(status);
        }
        else
        {
            Logger.debug(() -> "Tried to Change Status for set device configuration component but "
                + "there is no device configuration");
        }
    }

    @Override
    void onAbort(FwUpgradeStatus status)
    {
        // Status goes to the logs panel only when a logs path exists; otherwise it is only logged.
        if (getFirstItemMode())
        {
            Logger.debug(() -> "Change Status for retrieve all logs component to " + status);
            getNoOptionPanel().setStatus(status);

        }
        else
        {
            Logger.debug(() -> "Tried to Change Status for retrieve all logs component but "
                + "there is no log files directory selected");
        }
    }

    @Override
    int getPanelHeight()
    {
        return height;
    }

    @Override
    FirmwareImagePanel createComponentPanel(FirmwareImageInfo item)
    {
        return FirmwareImagePanel.createUnchecked(item);
    }

    @Override
    void onStopUpgrade()
    {
        disableComponents();

        // Disables each existing option in row order; each helper checks the same condition
        // createPanel used to add that row.
        getCardPanel();
        createFirmwareListPanel();
        adjustLastPanelHeight();
    }

    @Override
    JPanel createPanel()
    {
        var panel = new JPanel();
        layoutPanel(panel);
        // Rows are numbered one after another, so a missing option leaves no gap. With only
        // logsPath set, logs go in row 2; with both set, device configuration is row 2 and logs
        // row 3.
        var row = 1;
        addFirmwareRow(panel, getSaveButton(), row);
        if (isCloseEnabled())
        {
            row += 1;
            addFirmwareRow(panel, getProgressContainer(), row);
        }
        if (getFirstItemMode())
        {
            row += 1;
            addFirmwareRow(panel, getNoOptionPanel(), row);
        }
        return panel;
    }

    @Override
    JComponent createButtonBar()
    {
        var panel = new JPanel();
        var builder = new PapPanelBuilder(panel);

        builder.add(new HelpButton(this,
            HelpIDKey.APPLYING_A_STORED_FIRMWARE_CONFIGURATION));
        builder.add(createReleaseInfoButton());
        if (hasSkippedFirmware())
        {
            builder.add(createUpgradeNotNeededLabel());
        }
        // The same order as the basic variant: informational items, a fill, then close and start.
        builder.fillX();
        builder.add(getCloseButton());
        builder.add(getStartButton());

        builder.finish();
        return panel;
    }

    @Override
    void configureSaveButton(JButton button, UsefulWindowUtils source, File target,
                             List<FirmwareImageInfo> items)
    {
        // no-op
    }

    /**
     * Creates the date-and-time option once, enabled, with its checked state taken from readOnly.
     */
    private FirmwareUpgradeFirmwareSetTimeAndDateComponent getSaveButton()
    {
        if (dateTimePanel == null)
        {
            dateTimePanel = new FirmwareUpgradeFirmwareSetTimeAndDateComponent();
            dateTimePanel.setEnabled(true);
            dateTimePanel.setChecked(readOnly);
        }
        return dateTimePanel;
    }

    /**
     * Call only when isCloseEnabled is true, because DeviceConfigurationPanel rejects a blank
     * name.
     */
    private DeviceConfigurationPanel getProgressContainer()
    {
        if (deviceConfigPanel == null)
        {
            deviceConfigPanel = new DeviceConfigurationPanel(configName);
            deviceConfigPanel.setEnabled(true);
        }
        return deviceConfigPanel;
    }

    /**
     * Creates the logs option once, enabled; callers check getFirstItemMode first.
     */
    private RetrieveAllLogsPanel getNoOptionPanel()
    {
        if (logsPanel == null)
        {
            logsPanel = new RetrieveAllLogsPanel();
            logsPanel.setEnabled(true);
        }
        return logsPanel;
    }

    private void getProgressPanel()
    {
        if (getSaveButton().isComponentSelected())
        {
            showDateTimePanel();
        }
    }

    private void getCardPanel()
    {
        getSaveButton().setEnabled(false);
    }

    private void createFirmwareListPanel()
    {
        if (isCloseEnabled())
        {
            getProgressContainer().setEnabled(false);
        }
    }

    private void adjustLastPanelHeight()
    {
        if (getFirstItemMode())
        {
            getNoOptionPanel().setEnabled(false);
        }
    }

    /**
     * True only when configName has a non-whitespace character; null, "" and "  " all give false.
     */
    private boolean isCloseEnabled()
    {
        return !StringUtils.isBlank(configName);
    }

    /**
     * Same rule for logsPath: null, "" or whitespace-only means there is no logs row.
     */
    private boolean getFirstItemMode()
    {
        return !StringUtils.isBlank(logsPath);
    }
}
