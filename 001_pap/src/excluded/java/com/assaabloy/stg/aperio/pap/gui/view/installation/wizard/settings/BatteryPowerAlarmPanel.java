/*
 * Edits the battery power alarm setting on one wizard page. A bounded number field holds the power
 * measure interval: getAlarm wraps its value in a new ApCmdPowerAlarm, and setAlarm writes an
 * existing alarm's interval back into it. The field is created lazily by getIntervalField, so
 * buildLayout and setAlarm share one instance, and every key release reports a change through
 * notifyChanged. setValue and getValue expose the same pair to the generic page interface by
 * casting.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedNumberField;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPowerAlarm;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class BatteryPowerAlarmPanel extends AbstractPage {

    private BoundedNumberField intervalField;

    public BatteryPowerAlarmPanel(HelpIDKey topic) {
        super(topic);
    }

    @Override
    public void buildLayout() {
        FormBuilder builder = new FormBuilder(this);
        builder.addMargin();

        DescriptionPopup header = new DescriptionPopup(ResourceBundlePAP.TRANSLATOR.translate("battery-power-alarm"),
                ResourceBundlePAP.TRANSLATOR.translate("battery-power-alarm.information"));
        builder.addComponent(header).growboth();
        builder.newLine();

        builder.addLabelAndField("battery-power-alarm.interval", getIntervalField());

        builder.addComponent(getButtonPanel()).south().growx();
        builder.finish();
    }

    private BoundedNumberField getIntervalField() {
        if (intervalField == null) {
            // The bounds 0x01 to 0xff give 1 to 255, the range of one unsigned byte, which matches
            // the ApCmdU8 that getAlarm casts to. The field starts at the default alarm's
            // interval.
            intervalField = new BoundedNumberField("measureIntervalTextField", 0x01, 0xff);
            intervalField.setValue(ApCmdPowerAlarm.DEFAULT.getPowerMeasureInterval());
            intervalField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    notifyChanged();
                }
            });
        }
        return intervalField;
    }

    @Override
    public final boolean isInputValid() {
        // Reads the field directly instead of through getIntervalField, so buildLayout or setAlarm
        // must have created it first.
        return intervalField.isInputValid();
    }

    public ApCmdPowerAlarm getAlarm() {
        // The cast expects the bounded field to hand back an ApCmdU8. Like isInputValid, this uses
        // the field without creating it.
        return new ApCmdPowerAlarm((ApCmdU8)intervalField.getValue());
    }

    @Override
    public String getTitleKey() {
        return "battery-power-alarm.title";
    }

    public void setAlarm(ApCmdPowerAlarm setting) {
        getIntervalField().setValue(setting.getPowerMeasureInterval());
    }

    @Override
    public void setValue(Object value) {
        setAlarm((ApCmdPowerAlarm)value);
    }

    @Override
    public Object getValue() {
        return getAlarm();
    }
}
