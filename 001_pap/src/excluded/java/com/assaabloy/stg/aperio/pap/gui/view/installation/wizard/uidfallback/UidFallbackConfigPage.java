package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.uidfallback;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;

import javax.swing.JCheckBox;

public class UidFallbackConfigPage extends AbstractPage {

    private JCheckBox enableCheckBox;

    public UidFallbackConfigPage() {
        super(HelpIDKey.UID_CSN_FALLBACK);
    }

    /**
     * updateState runs last so the page reflects the checkbox once all components are added.
     */
    @Override
    public void initLayout() {
        final PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        builder.addField(createPopupInfo());
        builder.addField(getEnableCheckBox());
        builder.addComponent(getMessagePanel()).south().growx();
        builder.finish();
        updateState();
    }

    private static DescriptionPopup createPopupInfo() {
        return new DescriptionPopup(
                ResourceBundlePAP.TRANSLATOR.translate("wizard.page.conf.uid.fallback.popup.title"),
                ResourceBundlePAP.TRANSLATOR.translate("wizard.page.conf.uid.fallback.information")
        );
    }

    /**
     * Created lazily so updateFromModel and isChecked work before initLayout has run.
     */
    private JCheckBox getEnableCheckBox() {
        if (enableCheckBox == null) {
            enableCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("wizard.page.conf.uid.fallback.enable"));
            enableCheckBox.setName("enableUidFallbackCheckBox");
            enableCheckBox.addActionListener(e -> onCheckBoxToggled());
        }
        return enableCheckBox;
    }

    /**
     * setSelected does not fire action listeners, so loading a model does not call updateState.
     */
    protected void updateFromModel(final UidFallbackModel model) {
        final boolean enabled = model.isEnabled();
        getEnableCheckBox().setSelected(enabled);
    }

    /**
     * Any checkbox state is a valid input.
     */
    @Override
    public final boolean isInputValid() {
        return true;
    }

    private void onCheckBoxToggled() {
        updateState();
    }

    boolean isChecked() {
        return getEnableCheckBox().isSelected();
    }

    /**
     * Builds a new model from the checkbox each call instead of keeping one.
     */
    public UidFallbackModel getModel() {
        return isChecked() ? UidFallbackModel.enabled() : UidFallbackModel.disabled();
    }

    @Override
    public String getTitleKey() {
        return "wizard.page.conf.uid.fallback.popup.title";
    }

    /**
     * The cast fails for any value other than UidFallbackModel.
     */
    @Override
    protected void setValue(final Object value) {
        updateFromModel((UidFallbackModel) value);
    }

    @Override
    public Object getValue() {
        return getModel();
    }
}
