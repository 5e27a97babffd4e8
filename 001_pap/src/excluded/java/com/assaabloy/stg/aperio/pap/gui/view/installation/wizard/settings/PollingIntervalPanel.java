/*
 * Edits a polling interval setting with three controls: a disable polling checkbox, an interval
 * field in seconds and a fixed polling checkbox. Ticking the disable box greys out the other two
 * through updateEnabledState, and getSetting then ignores them and returns the disabled setting.
 * Otherwise the fixed box picks the FixedPollingConf and the field supplies the interval.
 * setSetting loads a PollingIntervalSetting back into the controls and sets their enabled states
 * itself. All controls are created lazily by their getters, so every entry point shares the same
 * instances.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedIntField;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPollingInterval;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.FixedPollingConf;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;

public class PollingIntervalPanel extends AbstractPage {

    private JCheckBox disablePollingCheckBox;
    private BoundedIntField pollingIntervalField;
    private JCheckBox fixedPollingCheckBox;

    public PollingIntervalPanel() {
        super(HelpIDKey.POLLING_INTERVAL);
    }

    private static DescriptionPopup createHeader() {
        return new DescriptionPopup(ResourceBundlePAP.TRANSLATOR.translate("polling-interval.title"),
                ResourceBundlePAP.TRANSLATOR.translate("polling-interval.information"));
    }

    @Override
    public void buildLayout() {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();

        builder.addComponent(createHeader()).growboth();

        builder.newLine();
        builder.addField(getDisablePollingCheckBox());
        builder.addLabelAndField("wizard.panel.polling-interval.field.label", getIntervalField());
        builder.newLine();
        builder.addField(getFixedPollingCheckBox());

        builder.addComponent(getButtonPanel()).south().growx();
        builder.finish();
    }

    public PollingIntervalSetting getSetting() {
        // Disabled polling drops both the fixed mode and the typed interval. For example, a field
        // showing 30 with the fixed box ticked still yields the disabled setting.
        if (isPollingDisabled()) {
            return PollingIntervalSetting.disabled();
        }
        return PollingIntervalSetting.create(
                getFixedPollingCheckBox().isSelected() ? FixedPollingConf.ENABLED : FixedPollingConf.DISABLED,
                new ApCmdPollingInterval((ApCmdU16)getIntervalField().getValue()));
    }

    @Override
    public String getTitleKey() {
        return "wizard.polling-interval.title";
    }

    private JCheckBox getDisablePollingCheckBox() {
        if (disablePollingCheckBox == null) {
            disablePollingCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("disable.polling.checkbox"), false);
            disablePollingCheckBox.setName("disablePollingIntervalCheckBox");
            disablePollingCheckBox.addActionListener(e -> {
                updateEnabledState();
            });
        }
        return disablePollingCheckBox;
    }

    private JCheckBox getFixedPollingCheckBox() {
        if (fixedPollingCheckBox == null) {
            fixedPollingCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("fixed.polling.checkbox"), false);
            fixedPollingCheckBox.setName("enableFixedPollingIntervalCheckBox");
            fixedPollingCheckBox.addActionListener(e -> {
                updateEnabledState();
            });
        }
        return fixedPollingCheckBox;
    }

    private void updateEnabledState() {
        // Both dependent controls follow the disable box. The fixed box's own action listener also
        // lands here, so toggling it reports a change even though it disables nothing.
        getIntervalField().setEnabled(!isPollingDisabled());
        getFixedPollingCheckBox().setEnabled(!isPollingDisabled());
        notifyChanged();
    }

    private boolean isPollingDisabled() {
        return getDisablePollingCheckBox().isSelected();
    }

    @Override
    public final boolean isInputValid() {
        if (isPollingDisabled()) {
            // A disabled page is valid whatever the field holds, since getSetting does not read
            // the field then.
            return true;
        }
        return getIntervalField().isInputValid();
    }

    private BoundedIntField getIntervalField() {
        if (pollingIntervalField == null) {
            // Accepts 5 to 65535 seconds. The upper bound is the largest unsigned 16-bit value,
            // which matches the ApCmdU16 read in getSetting.
            pollingIntervalField = new BoundedIntField("pollingIntervalTextField", 5L, 65535L);
            pollingIntervalField.setValue(ApCmdPollingInterval.DEFAULT.getIntervalInSeconds());
            pollingIntervalField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    notifyChanged();
                }
            });
        }
        return pollingIntervalField;
    }

    private boolean isFixedPollingSelected() {
        return getFixedPollingCheckBox().isSelected();
    }

    /**
     * isEnabled() false is treated as "polling disabled", the same mapping as
     * PollingIntervalSetting.createChecked.
     */
    public void setSetting(PollingIntervalSetting setting) {
        boolean disablePolling = !setting.getInterval().isEnabled();

        // JCheckBox.setSelected fires no action event, so the enabled states below are set by hand
        // instead of through updateEnabledState, and no change is reported.
        getDisablePollingCheckBox().setSelected(disablePolling);

        getIntervalField().setEnabled(!disablePolling);
        // When a disabled setting is loaded, the field is reset to the default interval, so
        // re-enabling polling starts from the default rather than from the disabled value.
        getIntervalField().setValue(disablePolling ? ApCmdPollingInterval.DEFAULT.getIntervalInSeconds() : setting.getInterval().getIntervalInSeconds());

        getFixedPollingCheckBox().setEnabled(!disablePolling);
        // The fixed box takes the setting's mode even when polling is disabled; it is only greyed
        // out.
        getFixedPollingCheckBox().setSelected(setting.getMode().isEnabled());
    }

    @Override
    public void setValue(Object value) {
        setSetting((PollingIntervalSetting) value);
    }

    @Override
    public Object getValue() {
        return getSetting();
    }
}
