/*
 * Provides the dialog panel that edits a LEGIC configuration: the allowed card types, a legacy
 * Prime UID flag, and a choice between UID-only reading and UID-plus-data reading. The
 * configuration-type combo box switches a CardLayout between an empty card and the advanced panel,
 * and the advanced fields are read only in the UID-and-data mode. Widgets are created lazily by
 * getters, and every change in them runs updateOkButton, which enables OK only when at least one
 * card type is checked and, in UID-and-data mode, every advanced text field holds valid content.
 * setModel fills the widgets from a model, and getResult builds a new model from them.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.legic;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.EnumBitMaskCheckBoxPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.AbstractRfidModelPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicAllowedCardType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.CardLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A panel for editing a {@link LegicConfigurationModel}.
 */
public final class LegicConfigurationPanel extends AbstractRfidModelPanel<LegicConfigurationModel> {

    /**
     * Used only by isResultValid, to warn when a result that cannot be built was reached through
     * the OK button.
     */
    private static final Log LOGGER = LogFactory.getLog( LegicConfigurationPanel.class );

    // Components
    private EnumBitMaskCheckBoxPanel<ApCmdParamLegicAllowedCardType> allowedCardTypesComponent;
    /**
     * The selected item decides both the visible card and which factory method getResult calls.
     */
    private ComboBoxWithDefaultItem<ConfigurationType> configurationTypeComboBox;
    /**
     * Read by getResult in both modes, so the flag is kept even when only the UID is used.
     */
    private JCheckBox useLegacyPrimeUIDCheckBox;
    /**
     * Its card names are the translated descriptions of ConfigurationType, so the combo box can
     * show a card by the selected item's toString.
     */
    private JPanel configurationTypePanels;
    /**
     * Created on first use and kept, so values typed in UID-and-data mode stay in place when the
     * user switches to UID only and back.
     */
    private LegicAdvancedConfigurationPanel advancedConfigurationPanel;

    // Listeners
    private transient ActionListener actionListener;


    /**
     * Each constant carries its translated label, which is both what the combo box displays and
     * the card name in configurationTypePanels.
     */
    private enum ConfigurationType {
        UID_ONLY( "legic-configuration.type.uid" ),
        UID_AND_DATA( "legic-configuration.type.uidanddata" );

        private final String description;


        ConfigurationType( final String descriptionTranslationKey  ) {
            // Translated once, when the enum is first loaded, so later language changes do not
            // reach these labels.
            description = ResourceBundlePAP.TRANSLATOR.translate( descriptionTranslationKey );
        }


        /**
         * Maps the model's boolean onto a constant: true gives UID_ONLY and false gives
         * UID_AND_DATA.
         */
        private static ConfigurationType getConfigurationType( final boolean uidOnly  ) {
            return uidOnly ? UID_ONLY : UID_AND_DATA;
        }


        @Override
        public String toString() {
            return description;
        }
    }


    /**
     * updateOkButton runs after the panel is built, so the OK button's initial state already
     * reflects the untouched widgets.
     */
    public LegicConfigurationPanel() {
        super( HelpIDKey.ONLINE_RFID_LEGIC );
        buildPanel();
        updateOkButton();
    }


    /**
     * Fields are stacked in the order added, the card panel grows in both directions to take the
     * spare space, and the button panel sits at the bottom; validate lays the finished tree out
     * again.
     */
    private void buildPanel() {
        final PapPanelBuilder builder = new PapPanelBuilder( this );
        builder.addMargin();
        builder.addField( createAllowedCardTypesWrapperPanel() );
        builder.addField( createLegacyPrimeUIDConfigWrapperPanel() );
        builder.addField( getConfigurationTypeSelectionPanel() );
        builder.add( getConfigurationTypePanels() ).growboth();
        builder.newLine();
        builder.add( getButtonPanel() ).south().growx();
        builder.finish();
        this.validate();
    }


    private JPanel createAllowedCardTypesWrapperPanel() {
        final JPanel allowedCardTypesWrapperPanel = new JPanel();
        final PapPanelBuilder builder = new PapPanelBuilder( allowedCardTypesWrapperPanel );
        builder.addTitledBorderPanel( "legic-configuration.common.allowedcardtypes", createAllowedCardTypesPanel() );
        builder.finish();
        return allowedCardTypesWrapperPanel;
    }


    private JPanel createLegacyPrimeUIDConfigWrapperPanel() {
        final JPanel legacyUidForPrimeConfigWrapperPanel = new JPanel();
        final PapPanelBuilder builder = new PapPanelBuilder( legacyUidForPrimeConfigWrapperPanel );
        builder.add( getUseLegacyPrimeUIDCheckBox() );
        builder.finish();
        return legacyUidForPrimeConfigWrapperPanel;
    }


    /**
     * Created on first call and then reused; the component name lets the widget be looked up by
     * name.
     */
    private JCheckBox getUseLegacyPrimeUIDCheckBox() {
        if ( useLegacyPrimeUIDCheckBox == null ) {
            useLegacyPrimeUIDCheckBox = new JCheckBox( ResourceBundlePAP.TRANSLATOR.translate( "legic-configuration.support.legacy.uid.mode.prime.short" ) );
            useLegacyPrimeUIDCheckBox.setName( "UseLegacyPrimeUIDCheckBox" );
        }
        return useLegacyPrimeUIDCheckBox;
    }


    private JPanel createAllowedCardTypesPanel() {
        final JPanel allowedCardTypesPanel = new JPanel();
        final PapPanelBuilder builder = new PapPanelBuilder( allowedCardTypesPanel );
        builder.addLabel( "legic-configuration.common.allowedcardtypes.instruction" );
        builder.newLine();
        builder.addField( getAllowedCardTypesComponent() );
        builder.finish();
        return allowedCardTypesPanel;
    }


    protected EnumBitMaskCheckBoxPanel<ApCmdParamLegicAllowedCardType> getAllowedCardTypesComponent() {
        if ( allowedCardTypesComponent == null ) {
            // One check box per ApCmdParamLegicAllowedCardType value, and getU8 packs the checked
            // ones into a single byte mask.
            allowedCardTypesComponent = new EnumBitMaskCheckBoxPanel<>( ApCmdParamLegicAllowedCardType.values() );
            allowedCardTypesComponent.setName( "AllowedCardTypesSelectionTable" );
            // Checking or clearing a card type re-runs updateOkButton through the shared listener.
            allowedCardTypesComponent.addActionListener( getActionListener() );
        }
        return allowedCardTypesComponent;
    }


    /**
     * Re-runs validation on every key release, so the OK button follows the advanced text fields
     * as the user types.
     */
    private KeyListener createKeyListener() {
        return new KeyAdapter() {
            @Override
            public void keyReleased( final KeyEvent e ) {
                updateOkButton();
            }
        };
    }


    private JPanel getConfigurationTypeSelectionPanel() {
        final JPanel configurationTypeSelectionPanel = new JPanel();
        final PapPanelBuilder builder = new PapPanelBuilder( configurationTypeSelectionPanel );
        builder.addLabel( "legic-configuration.type" );
        builder.add( getConfigurationTypeComboBox() ).growboth();
        builder.finish();
        return configurationTypeSelectionPanel;
    }


    private ComboBoxWithDefaultItem<ConfigurationType> getConfigurationTypeComboBox() {
        if ( configurationTypeComboBox == null ) {
            // The field is assigned before the listener is attached, so any call the listener
            // makes back into this getter returns this instance instead of building another.
            configurationTypeComboBox = new ComboBoxWithDefaultItem<>( ConfigurationType.values() );
            configurationTypeComboBox.setComboBoxName( "ConfigurationTypeComboBox" );
            configurationTypeComboBox.addActionListener( e -> {
                final String selectedConfiguration = configurationTypeComboBox.getSelectedItem().toString();
                final CardLayout layout = (CardLayout)getConfigurationTypePanels().getLayout();
                // The card key is the label text, the same string used when the cards were added
                // in getConfigurationTypePanels.
                layout.show( getConfigurationTypePanels(), selectedConfiguration );
                updateOkButton();
            } );
            // Starts in UID-only mode, which shows the empty card.
            configurationTypeComboBox.setSelectedItem( ConfigurationType.UID_ONLY );
        }
        return configurationTypeComboBox;
    }


    private JPanel getConfigurationTypePanels() {
        if ( configurationTypePanels == null ) {
            configurationTypePanels = new JPanel( new CardLayout() );
            // UID-only mode needs no extra input, so its card is an empty panel.
            configurationTypePanels.add( new JPanel(), ConfigurationType.UID_ONLY.toString() );
            configurationTypePanels.add( getAdvancedConfigurationPanel(), ConfigurationType.UID_AND_DATA.toString() );
        }
        return configurationTypePanels;
    }


    private LegicAdvancedConfigurationPanel getAdvancedConfigurationPanel() {
        if ( advancedConfigurationPanel == null ) {
            advancedConfigurationPanel = new LegicAdvancedConfigurationPanel( getActionListener(), createKeyListener() );
        }
        return advancedConfigurationPanel;
    }


    /**
     * One listener instance is shared by the card type check boxes and the advanced panel, and
     * each of them only triggers updateOkButton.
     */
    private ActionListener getActionListener(){
        if ( actionListener == null ){
            actionListener = ( e -> updateOkButton() );
        }
        return actionListener;
    }


    @Override
    public boolean isResultValid() {
        try {
            getResult();
            return true;
        } catch ( RuntimeException e ) {
            LOGGER.warn( "The user was able to click the Ok button when the result was invalid.", e );
            return false;
        }
    }


    @Override
    public LegicConfigurationModel getResult() {
        // Read once and passed to whichever factory method the mode selects.
        final boolean isLegacyUidPrimeSupported = getUseLegacyPrimeUIDCheckBox().isSelected();
        // The selected item is compared by identity with the enum constant, so UID_AND_DATA and
        // any other selection go to the else branch.
        if ( getConfigurationTypeComboBox().getSelectedItem() == ConfigurationType.UID_ONLY ) {
            return LegicConfigurationModel.createUidOnlyModel( getAllowedCardTypesComponent().getU8(),
                                                               isLegacyUidPrimeSupported );
        } else {
            return LegicConfigurationModel.createUidAndDataModel( getAllowedCardTypesComponent().getU8(),
                                                                  getAdvancedConfigurationPanel().getSearchStringTextField().getValue(),
                                                                  getAdvancedConfigurationPanel().getSegmentTypeToSearchComboBox().getSelectedItem(),
                                                                  getAdvancedConfigurationPanel().getStartSegmentForSearchTextField().getValue(),
                                                                  getAdvancedConfigurationPanel().getDataStartAddressTextField().getValue(),
                                                                  getAdvancedConfigurationPanel().getDataNumberOfBytesTextField().getValue(),
                                                                  getAdvancedConfigurationPanel().getChecksumTypeComboBox().getSelectedItem(),
                                                                  getAdvancedConfigurationPanel().getChecksumDataStartAddressTextField().getValue(),
                                                                  getAdvancedConfigurationPanel().getChecksumDataLengthTextField().getValue(),
                                                                  getAdvancedConfigurationPanel().getChecksumAddressTextField().getValue(),
                                                                  getAdvancedConfigurationPanel().getInclSearchStrInDataCheckBox().isSelected(),
                                                                  isLegacyUidPrimeSupported );
        }
    }


    @Override
    public void setModel( final LegicConfigurationModel model ) {
        // Throws IllegalArgumentException for a model whose isUnknown is true, before any widget
        // is changed.
        Validate.isTrue( !model.isUnknown(), "Unknown model should never be set." );
        getAllowedCardTypesComponent().setSelected( model.getAllowedCardTypes() );
        final ConfigurationType configurationType = ConfigurationType.getConfigurationType( model.isUidOnly() );
        getUseLegacyPrimeUIDCheckBox().setSelected( model.isLegacyPrimeUidUsed() );
        // Selecting the type here switches the card through the combo box listener; for a UID-only
        // model the advanced panel keeps whatever values it held before.
        getConfigurationTypeComboBox().setSelectedItem( configurationType );
        if ( configurationType == ConfigurationType.UID_AND_DATA ) {
            getAdvancedConfigurationPanel().setValues( model );
        }
        // Run at the end, so validation sees card types, mode and advanced values together.
        updateOkButton();
    }


    private void updateOkButton() {

        // Starts true and is cleared by any failed check; for example, UID-only mode with one card
        // type checked enables OK whatever the advanced fields hold.
        boolean allSettingsValid = true;

        // Cards types must be selected
        if ( !getAllowedCardTypesComponent().isAnyChecked() ) {
            allSettingsValid = false;
        }

        // Advanced fields are checked when configuration type UID and data is used
        if ( getConfigurationTypeComboBox().getSelectedItem() == ConfigurationType.UID_AND_DATA ) {
            // Disable checksum text fields if no checksum is used
            getAdvancedConfigurationPanel().disableChecksumTextFieldsIfNoChecksumIsUsed();

            // All text fields must have valid content
            if ( !getAdvancedConfigurationPanel().hasValidContentInAllTextFields() ) {
                allSettingsValid = false;
            }
        }

        getOkButton().setEnabled( allSettingsValid );
    }


    @Override
    public String getTitleTranslationKey() {
        // Returns the key, not the text, so the caller does the translation.
        return "legic-configuration.title";
    }
}
