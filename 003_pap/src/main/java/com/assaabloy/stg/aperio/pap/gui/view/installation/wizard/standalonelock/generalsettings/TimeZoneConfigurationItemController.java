/*
 * Lets the user pick a lock's time zone from the supported list. initPanel preselects an entry
 * from the lock's stored key, falling back to the system time zone when the lock reports zero or
 * unknown. updateCommandList turns the current selection into one UpdateDeviceTimeZoneCommand. The
 * panel and combo box are built lazily and cached, and updateCommandList reads the combo box field
 * directly, so getConfigurationItemPanel or initPanel must run before it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.generalsettings;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.generalsettings.timezone.TimeZoneAndKey;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.generalsettings.timezone.TimeZoneHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdTimeZone;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateDeviceTimeZoneCommand;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.FramePanelFactory;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JPanel;

public class TimeZoneConfigurationItemController implements ConfigurationItemController {
    /**
     * Created on first use by getTimeZoneComboBox and null until then.
     */
    private ComboBoxWithDefaultItem<TimeZoneAndKey> timeZoneComboBox;
    private final ApCmdTimeZone timeZoneInLock;

    /**
     * Cached so every getConfigurationItemPanel call returns the same panel instance.
     */
    private JPanel wizardPanel;
    public TimeZoneConfigurationItemController(ApCmdTimeZone timeZoneInLock) {
        this.timeZoneInLock = timeZoneInLock;
    }

    @Override
    public JPanel getConfigurationItemPanel() {
        return getWizardPanel();
    }

    @Override
    public void initPanel() {

        ApCmdU8 lockTimeZoneIdKey = timeZoneInLock.getTimeZoneIdKey();
        ApCmdU8 timeZoneIdKey = ApCmdU8.UNKNOWN;

        // a zero key from the lock counts as not set
        if (!lockTimeZoneIdKey.isZero()) {
            timeZoneIdKey = lockTimeZoneIdKey;
        }

        // Reached both when the lock key was zero and when the lock itself reported UNKNOWN. For
        // example, a zero key from the lock ends up as the system's time zone key.
        if (timeZoneIdKey.isUnknown()) {
            timeZoneIdKey = TimeZoneHelper.retrieveSystemTimeZoneIdKey();
        }

        // Selects the supported entry matching the chosen key, creating the combo box here if
        // needed.
        getTimeZoneComboBox().setSelectedItem(TimeZoneHelper.retrieveTimeZoneAndKey(timeZoneIdKey));
    }

    @Override
    public void updateCommandList(DeviceUpdate deviceUpdate) {
        // Expects a selected item. The lock receives only that item's key, wrapped in a fresh
        // ApCmdTimeZone.
        TimeZoneAndKey zoneAndKey = timeZoneComboBox.getSelectedItem();
        ApCmdTimeZone apCmdTimeZone = new ApCmdTimeZone(zoneAndKey.getTimeZoneIdKey());
        deviceUpdate.addCommand(new UpdateDeviceTimeZoneCommand(apCmdTimeZone));
    }

    private JPanel getWizardPanel() {
        if(wizardPanel == null) {
            wizardPanel = createContentPanel();
        }
        return wizardPanel;
    }

    private JPanel createContentPanel() {
        JPanel contentPanel = new JPanel();
        final PanelBuilder builder = new PanelBuilder(contentPanel);
        builder.addMargin();
        builder.newLine();
        builder.add(FramePanelFactory
                        .createBoldFrame(ResourceBundlePAP.TRANSLATOR.translate("data.on.card.time.zone.settings"), "", createTimeZonePanel())).hcenter().growx();
        builder.finish();
        return contentPanel;
    }

    private JPanel createTimeZonePanel() {
        JPanel timeZonePanel = new JPanel();
        timeZonePanel.setName("timeZonePanel");
        final PanelBuilder builder = new PanelBuilder(timeZonePanel);
        builder.addMargin();
        builder.newLine();
        builder.add(getTimeZoneComboBox()).growx();
        builder.finish();
        return timeZonePanel;
    }

    private ComboBoxWithDefaultItem<TimeZoneAndKey> getTimeZoneComboBox() {
        if(timeZoneComboBox == null) {
            // Options come from TimeZoneHelper.getSupportedTimeZones once, when the box is first
            // built.
            timeZoneComboBox = new ComboBoxWithDefaultItem<>(TimeZoneHelper.getSupportedTimeZones());
            timeZoneComboBox.setComboBoxName("timeZoneComboBox");
        }
        return timeZoneComboBox;
    }
}
