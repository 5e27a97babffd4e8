/*
 * Swing panel for turning UID fallback on or off with one check box beneath an information banner.
 * updateFields copies a UidFallbackModel into the check box, and getResult builds a new model from
 * the check box state. The result is always accepted as valid. The check box is created lazily, so
 * it can be set from a model before or after the panel is built.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.uidfallback;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;

import javax.swing.JCheckBox;

public class UidFallbackConfigPage extends SetableConfigureButtonPanel<UidFallbackModel> {

    private JCheckBox enableCheckBox;

    public UidFallbackConfigPage() {
        super(HelpIDKey.UID_CSN_FALLBACK);
    }

    @Override
    public void buildPanel() {
        // Order matters: margin, banner, check box, then the button panel docked south and
        // stretched horizontally. finish is called before the OK button state is refreshed.
        final PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        builder.addField(createPopupInfo());
        builder.addField(getEnableCheckBox());
        builder.add(getButtonPanel()).south().growx();
        builder.finish();
        updateOkButton();
    }

    private static InformationBanner createPopupInfo() {
        return new InformationBanner(
                ResourceBundlePAP.TRANSLATOR.translate("wizard.page.conf.uid.fallback.popup.title"),
                ResourceBundlePAP.TRANSLATOR.translate("wizard.page.conf.uid.fallback.information")
        );
    }

    private JCheckBox getEnableCheckBox() {
        // Lazy creation keeps one instance, whether updateFromModel or buildPanel runs first.
        if (enableCheckBox == null) {
            enableCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("wizard.page.conf.uid.fallback.enable"));
            enableCheckBox.setName("enableUidFallbackCheckBox");
            // Toggling only refreshes the OK button; the model is read from the box when it is
            // needed.
            enableCheckBox.addActionListener(e -> onCheckBoxToggled());
        }
        return enableCheckBox;
    }

    protected void updateFromModel(final UidFallbackModel model) {
        final boolean enabled = model.isEnabled();
        getEnableCheckBox().setSelected(enabled);
    }

    @Override
    protected final boolean isResultValid() {
        return true;
    }

    private void onCheckBoxToggled() {
        updateOkButton();
    }

    boolean isChecked() {
        return getEnableCheckBox().isSelected();
    }

    public UidFallbackModel getModel() {
        // Returns a new model each call, built from the current check box state.
        return isChecked() ? UidFallbackModel.enabled() : UidFallbackModel.disabled();
    }

    @Override
    public String getTitleTranslationKey() {
        return "wizard.page.conf.uid.fallback.popup.title";
    }

    @Override
    protected void updateFields(final UidFallbackModel value) {
        updateFromModel(value);
    }

    @Override
    public UidFallbackModel getResult() {
        return getModel();
    }
}
