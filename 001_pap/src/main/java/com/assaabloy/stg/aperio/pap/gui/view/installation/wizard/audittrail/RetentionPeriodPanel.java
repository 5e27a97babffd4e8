/*
 * Swing form for the audit trail retention period, made of an information banner, an
 * enabled/disabled combo, and a day-count field bounded by the command's minimum and maximum days,
 * above the inherited button panel. A combo choice enables or disables the day field and
 * re-evaluates the OK button, and each key release in the field re-evaluates it as well. The
 * superclass loads a setting through updateFields and reads one back through getResult. The result
 * is an enabled setting with the typed days, or the shared DEFAULT when retention is disabled.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.audittrail;

import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U16TextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedDataRetentionPeriod;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;

public class RetentionPeriodPanel extends SetableConfigureButtonPanel<RetentionPeriodSetting> {

    /**
     * Both fields are created lazily. applySetting, updateIntervalState and getIntervalValue read
     * them directly, so buildPanel must have run first.
     */
    private ComboBoxWithDefaultItem<RetentionSwitch> comboBox;
    private U16TextField intervalField;

    public RetentionPeriodPanel() {
        super(HelpIDKey.MAXIMUM_AUDIT_TRAIL_RETENTION_PERIOD);
    }

    @Override
    public void buildPanel() {
        PapPanelBuilder formBuilder = new PapPanelBuilder(this);
        formBuilder.addMargin();

        formBuilder.add(new InformationBanner(ResourceBundlePAP.TRANSLATOR.translate("wizard.audit-trail-retention-restriction.header"), ResourceBundlePAP.TRANSLATOR.translate(
                "wizard.audit-trail-retention-restriction.information"))).growboth();

        formBuilder.newLine();

        formBuilder.add(new JLabel(ResourceBundlePAP.TRANSLATOR.translate("wizard.enable.audit-trail-retention-period")));
        // The combo is created before the day field, but its listener reads intervalField
        // directly, so the field must exist before any selection change fires.
        formBuilder.addField(getComboBox());

        formBuilder.add(new JLabel(ResourceBundlePAP.TRANSLATOR.translate("audit-trail-retention-period.days")));
        formBuilder.addField(getIntervalField());
        formBuilder.add(getButtonPanel()).south().growx();

        formBuilder.finish();
    }

    protected ComboBoxWithDefaultItem<RetentionSwitch> getComboBox() {
        if (this.comboBox == null) {
            this.comboBox = new ComboBoxWithDefaultItem<RetentionSwitch>(RetentionSwitch.values());
            this.comboBox.setComboBoxName("dataRetentionPeriodComboBox");
            this.comboBox.addActionListener(e -> updateIntervalState());
        }
        return this.comboBox;
    }

    /**
     * With retention disabled, no day value is needed, so OK is forced on. With it enabled, the
     * inherited updateOkButton decides.
     */
    private void updateIntervalState() {
        intervalField.setEnabled(isRetentionEnabled());
        if (!isRetentionEnabled()) {
            getOkButton().setEnabled(true);
        } else {
            updateOkButton();
        }
    }

    private U16TextField getIntervalField() {
        if (this.intervalField == null) {
            // The field accepts days between MIN_PERIOD_DAYS and MAX_PERIOD_DAYS.
            this.intervalField = new U16TextField(ApCmdExtendedDataRetentionPeriod.MIN_PERIOD_DAYS, ApCmdExtendedDataRetentionPeriod.MAX_PERIOD_DAYS);
            this.intervalField.setName("dataRetentionPeriodIntervalTextField");
            // Starts disabled to match retention being off, until applySetting or a combo change
            // enables it.
            this.intervalField.setEnabled(false);
            this.intervalField.addKeyListener(new KeyAdapter() {

                @Override
                public void keyReleased(KeyEvent e) {
                    // Revalidates on each key release so the OK button follows the typed text.
                    updateOkButton();
                }
            });
        }
        return this.intervalField;
    }

    protected void applySetting(RetentionPeriodSetting setting) {
        comboBox.setSelectedItem(setting.getSwitch());
        // The stored day count is loaded even when retention is off, so DEFAULT shows 30 in a
        // disabled field.
        intervalField.setValue(setting.getApCmdExtendedDataRetentionPeriod().getAuditTrailRetentionPeriod());
        intervalField.setEnabled(setting.isEnabled());
    }

    @Override
    protected boolean isResultValid() {
        // Only an enabled switch requires the day field to report a valid value. When disabled,
        // the result is valid whatever the field holds.
        if (isRetentionEnabled()) {
            return getIntervalField().hasValidValue();
        }

        return true;
    }

    private boolean isRetentionEnabled() {
        return getComboBox().getSelectedItem().equals(RetentionSwitch.ENABLED);
    }

    private ApCmdU16 getIntervalValue() {
        return intervalField.getValue();
    }

    public RetentionPeriodSetting buildSetting() {

        // Disabled returns DEFAULT and drops any typed days, while enabled wraps the field's
        // current value. Example: enabled with 90 typed yields TRUE with 90, and switching to
        // disabled yields FALSE with 30.
        return isRetentionEnabled() 
                ? new RetentionPeriodSetting(ApCmdBoolean.TRUE, getIntervalValue()) 
                : RetentionPeriodSetting.DEFAULT;
    }

    @Override
    public String getTitleTranslationKey() {
        return "wizard.audit-trail-retention-restriction.title";
    }

    @Override
    protected void updateFields(RetentionPeriodSetting data) {
        applySetting(data);
    }

    @Override
    public RetentionPeriodSetting getResult() {
        return buildSetting();
    }
}
