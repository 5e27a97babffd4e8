/*
 * Shows a wizard page with a description and a single checkbox for privacy mode, and converts
 * between that checkbox and ApCmdConfPrivacyMode. The checkbox is created lazily, so
 * setPrivacyMode, getPrivacyMode and buildLayout share one instance in any order. applyValue and
 * getValue route through those two methods, reading the mode's enabled flag on the way in and
 * using fromBoolean on the way out.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;

import java.util.Objects;

import javax.swing.JCheckBox;

/**
 * <p>The <i>PrivacyModePage</i> allows the user to enable privacy mode.</p>
 *
 */
public class PrivacyModePage extends AbstractPage {

    private static final String titleKey =
        "wizard.page.privacy-mode-configuration.popup.description.title";

    private static final String contentKey =
        "wizard.page.privacy-mode-configuration.popup.description.content";

    private JCheckBox privacyModeCheckBox;

    /**
     * <p>Constructor.</p>
     */
    public PrivacyModePage() {
        super(HelpIDKey.UNKNOWN);
    }

    @Override
    public void buildLayout() {
        FormBuilder builder = new FormBuilder(this);

        builder.addMargin();
        builder.addComponent(createDescription()).growboth();
        builder.newLine();
        builder.addTitledField(
            "privacy.mode.label",
            privacyModeCheckBoxComponent()
        );
        builder.addComponent(createButtonPanel()).south().growx();

        builder.finish();
    }

    protected void setPrivacyMode(ApCmdConfPrivacyMode privacyMode) {
        // Only the enabled flag is kept, so any mode that is not enabled shows as an unchecked box
        // and reads back as fromBoolean(false).
        privacyModeCheckBoxComponent().setSelected(privacyMode.isEnabled());
    }

    public ApCmdConfPrivacyMode getPrivacyMode() {
        return ApCmdConfPrivacyMode
            .fromBoolean(privacyModeCheckBoxComponent().isSelected());
    }

    @Override
    public String getPageKey() {
        return "wizard.page.privacy-mode-configuration";
    }

    /**
     * <p>Create the description widget.</p>
     */
    private static DescriptionPopup createDescription() {
        return new DescriptionPopup(
            ResourceBundlePAP.TRANSLATOR.translate(titleKey),
            ResourceBundlePAP.TRANSLATOR.translate(contentKey)
        );
    }

    private JCheckBox privacyModeCheckBoxComponent() {
        if (Objects.isNull(privacyModeCheckBox)) {
            privacyModeCheckBox = new JCheckBox(
                ResourceBundlePAP.TRANSLATOR.translate("boolean.field.description.enable")
            );
            privacyModeCheckBox.setName("enablePrivacyModeCheckBox");
        }

        return privacyModeCheckBox;
    }

    @Override
    protected void applyValue(Object value) {
        // Expects an ApCmdConfPrivacyMode; any other type raises ClassCastException.
        setPrivacyMode((ApCmdConfPrivacyMode)value);
    }

    @Override
    public Object getValue() {
        return getPrivacyMode();
    }

}
