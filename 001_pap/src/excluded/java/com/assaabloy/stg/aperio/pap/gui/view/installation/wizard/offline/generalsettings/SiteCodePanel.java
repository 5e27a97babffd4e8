/*
 * Swing page where the user edits a site code as a bounded number and gets it back as an
 * ApCmdSiteCode. buildPanel lays out a centred label and text field above the shared button panel.
 * The field is created lazily, and it refreshes the buttons after each key release. setValue and
 * getValue connect the page to its callers: incoming codes pass through applySiteCode to
 * setSiteCode, and outgoing values are rebuilt from the field's numeric value.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.generalsettings;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedValueTextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSiteCode;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

/**
 * Editor for the site code, accepting whole numbers from 0 up to ApCmdU32.UNDEFINED.
 */
public final class SiteCodePanel extends AbstractPage {

    private static final int COLUMNS = 12;
    /**
     * Created on first use by getSiteCodeField. getSiteCode and hasValidInput read this field
     * directly, so they rely on buildPanel having run first.
     */
    private BoundedValueTextField siteCodeField;

    public SiteCodePanel() {
        super(HelpIDKey.OFFLINE_GENERAL_SETTINGS);
    }

    @Override
    public void buildPanel() {
        PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();
        builder.add(createContent()).growboth();
        builder.newLine();
        builder.add(createButtonPanel()).south().growx();
        builder.finish();
        // The buttons are refreshed once after layout, so their state matches the field before any
        // key is typed.
        updateButtons();
        validate();
    }

    private JPanel createContent() {
        JPanel panel = new JPanel();
        PanelBuilder builder = new PanelBuilder(panel);
        builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("wizard.mifare.configuration.site.code", new Object[0])).hcenter();
        builder.add(getSiteCodeField()).hcenter();
        builder.finish();
        return panel;
    }

    private BoundedValueTextField getSiteCodeField() {
        if (siteCodeField == null) {
            // Both bounds are passed as longs. The upper bound is whatever ApCmdU32.UNDEFINED
            // holds.
            siteCodeField = new BoundedValueTextField("SiteCodeField", 0L, ApCmdU32.UNDEFINED.longValue());
            siteCodeField.setColumns(COLUMNS);
            // Releasing any key re-runs updateButtons, so the button state follows each edit as it
            // is made.
            siteCodeField.addKeyListener(new KeyAdapter() {

                @Override
                public void keyReleased(KeyEvent e) {
                    updateButtons();
                }
            });
        }
        return siteCodeField;
    }

    /**
     * Returns the current site code contained in this panel
     * @return the site code
     */
    public ApCmdSiteCode getSiteCode() {
        // The field's numeric value is cast to ApCmdU32, and a new ApCmdSiteCode is created on
        // every call.
        return new ApCmdSiteCode((ApCmdU32)siteCodeField.getNumericValue());
    }

    private void setSiteCode(ApCmdSiteCode siteCode) {
        // A null code, or one equal to ApCmdSiteCode.DEFAULT, leaves the field untouched, so
        // whatever it showed before stays in place.
        if(siteCode != null && !ApCmdSiteCode.DEFAULT.equals(siteCode)) {
            // Using getSiteCodeField() here creates the field if needed, so values can be set
            // before buildPanel has run.
            getSiteCodeField().setValue(siteCode.getCode());
        }
    }

    protected void applySiteCode(ApCmdSiteCode siteCode) {
        setSiteCode(siteCode);
    }

    /**
     * Returns the key used as the title of this panel
     * @return the key as a String
     */
    @Override
    public String getTitleKey() {
        return "wizard.dataoncard.configuration.site.code";
    }

    @Override
    public boolean hasValidInput() {
        return siteCodeField.isInputValid();
    }

    @Override
    protected void setValue(Object value) {
        // The value must be an ApCmdSiteCode. It reaches the field through applySiteCode and then
        // setSiteCode.
        applySiteCode((ApCmdSiteCode)value);
    }

    @Override
    public Object getValue() {
        return getSiteCode();
    }
}
