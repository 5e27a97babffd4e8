package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.io.Serializable;

/**
 * A panel that displays a multiple options combobox that will typically be populated from an
 * enumeration.
 * 
 * @param <Option>
 *            The type of value held by the combo list
 */
public abstract class OptionsConfigurationPanel<Option extends Serializable> extends SetableConfigureButtonPanel<Option> {

    /**
     * Private copy of the constructor array, so later changes to the caller's array do not alter
     * the combo box choices.
     */
    private final Option[] options;

    private final String titleTranslationKey;
    private final String informationBannerTranslationKey;
    private final String featureNameTranslationKey;

    /**
     * Created lazily by getComboBox, so every access goes through that method. Reading the field
     * directly can yield null.
     */
    private ComboBoxWithDefaultItem<Option> comboBox;

    /**
     * @param options
     *            All possible items
     * @param titleTranslationKey
     *            The translation key of the title
     * @param informationBannerTranslationKey
     *            The message with details on this items' purpose
     * @param featureNameTranslationKey
     *            The header for the information banner and the label for the combo box
     * @param helpID
     *            the {@link HelpIDKey} used for showing appropriate help
     */
    public OptionsConfigurationPanel(
            Option[] options,
            String titleTranslationKey,
            String informationBannerTranslationKey,
            String featureNameTranslationKey, HelpIDKey helpID) {
        super(helpID);
        this.options = options.clone();
        this.titleTranslationKey = titleTranslationKey;
        this.informationBannerTranslationKey = informationBannerTranslationKey;
        this.featureNameTranslationKey = featureNameTranslationKey;
    }

    /**
     * Layout order: banner filling the space, then the labelled combo box on a new line, then the
     * button panel docked south.
     */
    @Override
    public void buildPanel() {
        final PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        builder.add(createInformationBanner()).growboth();
        builder.newLine();
        builder.addField(featureNameTranslationKey, getComboBox());
        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }

    /**
     * The feature name key is used both as the banner heading and as the combo box label.
     */
    private InformationBanner createInformationBanner() {
        return new InformationBanner(
                ResourceBundlePAP.TRANSLATOR.translate(featureNameTranslationKey),
                ResourceBundlePAP.TRANSLATOR.translate(informationBannerTranslationKey));
    }

    /**
     * Lazy creation lets getResult and updateFields work even before buildPanel has laid out the
     * panel.
     */
    private ComboBoxWithDefaultItem<Option> getComboBox() {
        if (comboBox == null) {
            comboBox = new ComboBoxWithDefaultItem<>(options);
            comboBox.setComboBoxName("comboBox");
        }
        return comboBox;
    }

    @Override
    public Option getResult() {
        return getComboBox().getSelectedItem();
    }

    @Override
    public void updateFields(Option option) {
        getComboBox().setSelectedItem(option);
    }

    @Override
    public String getTitleTranslationKey() {
        return titleTranslationKey;
    }
    
}
