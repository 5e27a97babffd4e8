/*
 * Wizard item that shows a time zone combo box for an ApCmdTimeZone and writes the chosen zone
 * back as a device command. The panel and the combo box are both built lazily on first request.
 * loadZone selects the entry matching the stored key, falling back to TimeZoneCodec's current key.
 * saveZone reads the selection and adds an UpdateDeviceTimeZoneCommand. TimeZoneCodec supplies the
 * list of zones and maps keys to entries.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.generalsettings;

import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationPageItem;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.timezone.TimeZoneCodec;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.generalsettings.timezone.TimeZoneEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdTimeZone;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateDeviceTimeZoneCommand;
import com.assaabloy.stg.commons.swing.common.FramePanelFactory;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JPanel;

public class TimeZonePanel implements ConfigurationPageItem {

    /**
     * Read by loadZone only. saveZone never writes to it and builds a new ApCmdTimeZone instead.
     */
    private final ApCmdTimeZone timeZone;
    private JPanel panel;
    private ComboBoxWithDefaultItem<TimeZoneEntry> timeZoneComboBox;

    public TimeZonePanel(ApCmdTimeZone timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public JPanel getPanel() {
        return getPanelInternal();
    }

    @Override
    public void loadZone() {
        ApCmdU8 key = timeZone.getTimeZoneIdKey();

        // The key starts as UNKNOWN and takes the stored value only when isSet reports it as set.
        ApCmdU8 zoneKey = ApCmdU8.UNKNOWN;
        if (key.isSet()) {
            zoneKey = key;
        }
        // Any resulting key that isDefault reports as default is replaced with the codec's current
        // key. For example, an unset stored key becomes UNKNOWN, and if UNKNOWN counts as default,
        // getCurrentKey() is selected.
        if (zoneKey.isDefault()) {
            zoneKey = TimeZoneCodec.getCurrentKey();
        }
        // getComboBox() builds the combo box on demand, so loading works even before the panel has
        // been shown.
        getComboBox().setSelected(TimeZoneCodec.getZone(zoneKey));
    }

    @Override
    public void saveZone(DeviceUpdate deviceUpdate) {
        // This reads the field directly, so loadZone or getPanel must have created the combo box
        // first. Only the entry's code is carried into the new ApCmdTimeZone.
        TimeZoneEntry entry = timeZoneComboBox.getSelected();
        ApCmdTimeZone zone = new ApCmdTimeZone(entry.getCode());
        deviceUpdate.addCommand(new UpdateDeviceTimeZoneCommand(zone));
    }

    private JPanel getPanelInternal() {
        // The panel is cached, so every getPanel call returns the same component.
        if (panel == null) {
            panel = createPanel();
        }
        return panel;
    }

    private JPanel createPanel() {
        JPanel panel = new JPanel();
        PanelBuilder builder = new PanelBuilder(panel);
        builder.addMargin();
        builder.newLine();
        // The combo box sits inside a bold frame titled with the translated time zone settings
        // key, and the frame's second text is empty.
        builder.add(FramePanelFactory.createBoldFrame(ResourceBundlePAP.TRANSLATOR.translate("data.on.card.time.zone.settings", new Object[0]), "", createZonePanel())).hcenter()
                .growx();
        builder.finish();
        return panel;
    }

    private JPanel createZonePanel() {
        JPanel panel = new JPanel();
        panel.setName("timeZonePanel");
        PanelBuilder builder = new PanelBuilder(panel);
        builder.addMargin();
        builder.newLine();
        builder.add(getComboBox()).growx();
        builder.finish();
        return panel;
    }

    private ComboBoxWithDefaultItem<TimeZoneEntry> getComboBox() {
        if (timeZoneComboBox == null) {
            timeZoneComboBox = new ComboBoxWithDefaultItem<>(TimeZoneCodec.getZones());
            timeZoneComboBox.setComboName("timeZoneComboBox");
        }
        return timeZoneComboBox;
    }
}
