/*
 * Wizard page with one bounded number field for the status report interval, preset to the default
 * interval. The field is created lazily on first use and shared by layout, validation and value
 * access. Each key release re-checks the field and enables or disables the confirm button.
 * getValue and setValue convert between the field and an ApCmdStatusConf.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedNumberField;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Wizard page panel for reading the desired interval of which status
 * reports are sent from locks.
 *
 */
public class StatusIntervalPanel extends AbstractPage {

    private BoundedNumberField intervalField;

    public StatusIntervalPanel() {
        super(HelpIDKey.STATUS_REPORT_INTERVAL);
    }

    @Override
    public void buildLayout() {
        FormBuilder builder = new FormBuilder(this);

        builder.addMargin();
        builder.addComponent(new DescriptionPopup(
            ResourceBundlePAP.TRANSLATOR.translate("status-configuration"),
            ResourceBundlePAP.TRANSLATOR.translate("status-configuration.information"))).growboth();
        builder.newLine();

        builder.addLabelAndField("status-configuration.msg-interval", getIntervalField());

        builder.addComponent(getButtonPanel()).south().growx();
        builder.finish();
    }

    private BoundedNumberField getIntervalField() {
        if (intervalField == null) {
            // Accepts 1 to 255; other values leave the field invalid and keep the confirm button
            // disabled.
            intervalField = new BoundedNumberField("msgIntervalTextField", 1L, 255L);
            intervalField.setFieldValue(ApCmdStatusConf.DEFAULT.getInterval());
            intervalField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(final KeyEvent e) {
                    // Validation runs on every key release, so the button tracks the text as it is
                    // typed.
                    getConfirmButton().setEnabled(isInputValid());
                }
            });
        }

        return intervalField;
    }

    @Override
    public final boolean isInputValid() {
        return getIntervalField().isValueValid();
    }

    /**
     * Callers must check isInputValid first, since an invalid value throws here. The cast assumes
     * the field returns an ApCmdU8.
     */
    public ApCmdStatusConf getStatusConf() {
        if (!isInputValid()) {
            throw new IllegalStateException("Attempt to retrieve an invalid message interval.");
        }

        return new ApCmdStatusConf((ApCmdU8) getIntervalField().getFieldValue());
    }

    @Override
    public String getTitleKey() {
        return "configuration.status-configuration";
    }

    public void setStatusConf(final ApCmdStatusConf statusConf) {
        getIntervalField().setFieldValue(statusConf.getInterval());
    }

    @Override
    public void setValue(final Object value) {
        // The value must be an ApCmdStatusConf, or the cast throws.
        setStatusConf((ApCmdStatusConf) value);
    }

    @Override
    public Object getValue() {
        return getStatusConf();
    }
}
