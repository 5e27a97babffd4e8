/*
 * Edits a bare polling interval with a disable polling checkbox and an interval field in seconds.
 * Ticking the box greys out the field through updateEnabledState and makes getInterval return
 * ApCmdPollingInterval.DISABLED. Otherwise the field's value is wrapped in a new
 * ApCmdPollingInterval. setInterval loads an interval back, setting the checkbox and the field's
 * enabled state itself. Both controls are created lazily, so setInterval can run before
 * buildLayout.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedIntField;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPollingInterval;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;

public class SimplePollingIntervalPanel extends AbstractPage {

    private JCheckBox disableCheckBox;
    private BoundedIntField intervalField;

    public SimplePollingIntervalPanel() {
        super(HelpIDKey.POLLING_INTERVAL);
    }

    @Override
    public void buildLayout() {
        FormBuilder builder = new FormBuilder(this);
        builder.addMargin();

        builder.addComponent(createHeader()).growboth();

        builder.newLine();
        builder.addField(getDisableCheckBox());
        builder.addLabelAndField("wizard.panel.polling-interval.field.label", getIntervalField());

        builder.addComponent(getButtonPanel()).south().growx();
        builder.finish();
    }

    private static DescriptionPopup createHeader() {
        return new DescriptionPopup(ResourceBundlePAP.TRANSLATOR.translate("polling-interval.title"),
                ResourceBundlePAP.TRANSLATOR.translate("polling-interval.information"));
    }

    public ApCmdPollingInterval getInterval() {
        if (isPollingDisabled()) {
            return ApCmdPollingInterval.DISABLED;
        }
        // The cast expects the bounded field to produce an ApCmdU16.
        return new ApCmdPollingInterval((ApCmdU16)getIntervalField().getValue());
    }

    @Override
    public String getTitleKey() {
        return "wizard.polling-interval.title";
    }

    private JCheckBox getDisableCheckBox() {
        if (disableCheckBox == null) {
            disableCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("disable.polling.checkbox"), false);
            disableCheckBox.setName("disablePollingIntervalCheckBox");
            disableCheckBox.addActionListener(e -> {
                updateEnabledState();
            });
        }
        return disableCheckBox;
    }

    private void updateEnabledState() {
        // Keeps the field's enabled state opposite to the checkbox and reports a change, since
        // toggling the box changes what getInterval returns.
        getIntervalField().setEnabled(!isPollingDisabled());
        notifyChanged();
    }

    private boolean isPollingDisabled() {
        return getDisableCheckBox().isSelected();
    }

    @Override
    public final boolean isInputValid() {
        if (isPollingDisabled()) {
            // A disabled page is valid whatever the field holds, because getInterval does not read
            // the field then.
            return true;
        }
        return getIntervalField().isInputValid();
    }

    private BoundedIntField getIntervalField() {
        if (intervalField == null) {
            // Accepts 5 to 65535 seconds. The upper bound is the largest unsigned 16-bit value,
            // which matches the ApCmdU16 cast in getInterval.
            intervalField = new BoundedIntField("pollingIntervalTextField", 5L, 65535L);
            intervalField.setValue(ApCmdPollingInterval.DEFAULT.getIntervalInSeconds());
            intervalField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    notifyChanged();
                }
            });
        }
        return intervalField;
    }

    /**
     * isEnabled() false is treated as "polling disabled".
     */
    public void setInterval(ApCmdPollingInterval interval) {
        boolean disablePolling = !interval.isEnabled();

        // setSelected fires no action event, so the field's enabled state is set by hand below and
        // no change is reported.
        getDisableCheckBox().setSelected(disablePolling);

        getIntervalField().setEnabled(!disablePolling);
        // For a disabled interval the field shows the default, so unticking the box starts from
        // the default rather than from the disabled value.
        getIntervalField().setValue(disablePolling ? ApCmdPollingInterval.DEFAULT.getIntervalInSeconds() : interval.getIntervalInSeconds());
    }

    @Override
    public void setValue(Object value) {
        setInterval((ApCmdPollingInterval) value);
    }

    @Override
    public Object getValue() {
        return getInterval();
    }
}
