/*
 * Popup panel for editing the battery power alarm's measure interval through one integer field
 * limited to 1..255. Every key release in the field calls updateOkButton, so the OK button state
 * is refreshed as the user types. isResultValid reports whether the field holds a valid value, and
 * getResult wraps that value in a new ApCmdPowerAlarm.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.panel;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8TextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPowerAlarm;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class ChangeBatteryPowerAlarmPanel extends SetableConfigureButtonPanel<ApCmdPowerAlarm> {

    /**
     * Created lazily by getMeasureIntervalTextField. isResultValid and getResult read this field
     * directly, so they rely on buildPanel or updateFields having created it first.
     */
    private U8TextField measureIntervalTextField;

    public ChangeBatteryPowerAlarmPanel(HelpIDKey helpIDKey) {
        super(helpIDKey);
    }

    @Override
    public void buildPanel() {
        PapPanelBuilder builder = new PapPanelBuilder(this);

        builder.addMargin();
        final InformationBanner lineLabel = new InformationBanner(ResourceBundlePAP.TRANSLATOR.translate("battery-power-alarm"),
                ResourceBundlePAP.TRANSLATOR.translate("battery-power-alarm.information"));

        builder.add(lineLabel).growboth();

        builder.newLine();
        builder.addField("battery-power-alarm.interval", getMeasureIntervalTextField());

        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }

    private U8TextField getMeasureIntervalTextField() {
        if (measureIntervalTextField == null) {
            // Accepts 1 to 255, so zero or an empty interval is not a valid value.
            measureIntervalTextField = new U8TextField(1, 255);
            // Starts from the default interval, so a freshly built panel shows a usable value
            // before updateFields runs.
            measureIntervalTextField.setValue(ApCmdPowerAlarm.DEFAULT.getPowerMeasureInterval());
            measureIntervalTextField.setName("measureIntervalTextField");
            measureIntervalTextField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    // keyReleased fires after the typed character has reached the field, so the
                    // refresh sees the new content.
                    updateOkButton();
                }
            });
        }
        return measureIntervalTextField;
    }

    @Override
    protected final boolean isResultValid() {
        return measureIntervalTextField.hasValidValue();
    }

    @Override
    public ApCmdPowerAlarm getResult() {
        return new ApCmdPowerAlarm(measureIntervalTextField.getValue());
    }

    @Override
    public String getTitleTranslationKey() {
        return "battery-power-alarm.title";
    }

    @Override
    public void updateFields(ApCmdPowerAlarm apCmdPowerAlarm) {
        getMeasureIntervalTextField().setValue(apCmdPowerAlarm.getPowerMeasureInterval());
    }

}
