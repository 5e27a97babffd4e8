package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Extends {@link AbstractRfidModelPanel} by adding support for card types and enabling reading these cards.
 *
 * @param <Result> The resulting domain object edited by this panel.
 */
public abstract class AbstractRfidConfigurationPanelWithCardTypesAndEnableCheckBox<Result> extends AbstractRfidModelPanel<Result> {
    /**
     * Shared by all subclasses; used only to log a getResult() failure in isResultValid().
     */
    private static final Log LOGGER = LogFactory.getLog(AbstractRfidConfigurationPanelWithCardTypesAndEnableCheckBox.class);

    final String rfidName;
    private JCheckBox enableConfigurationCheckBox;
    private ComboBoxWithDefaultItem<ApCmdReaderType> cardTypeComboBox;
    private JPanel cardTypePanel;
    private JPanel cfgPanel;

    /**
     * @param rfidNameTranslationKey key for obtaining the translated name of the card type being configured.
     * @param helpIDKey              the key representing the help page to be used with the help button in the panel.
     */
    public AbstractRfidConfigurationPanelWithCardTypesAndEnableCheckBox(String rfidNameTranslationKey, HelpIDKey helpIDKey) {
        super(helpIDKey);
        // Translated once here, so the check box label keeps the language active at construction
        // time.
        this.rfidName = ResourceBundlePAP.TRANSLATOR.translate(rfidNameTranslationKey);
    }

    /**
     * @return a map between the {@link ApCmdReaderType}s and the panels where their respective settings are set.
     */
    protected abstract Map<ApCmdReaderType, JPanel> getReaderTypeToPanelMap();

    /**
     * Initializes the components, must be called by subclasses.
     *
     * @param panelBuilderConsumer An opportunity to add components to the configuration panel of the subclass.
     */
    protected final void initComponents(Consumer<PanelBuilder> panelBuilderConsumer) {
        // Builds directly onto this panel, so it must run once only; a second call would add the
        // components again.
        PanelBuilder builder = new PanelBuilder(this);

        builder.addMargin();
        builder.add(createRfidConfigurationPanel(panelBuilderConsumer))
               .growboth();
        builder.newLine();
        builder.add(getButtonPanel())               //NOPMD: (no need) we pass 'this' to constructor of PanelBuilder
               .south()
               .growx();

        builder.finish();
    }

    private ApCmdReaderType[] getReaderTypes() {
        // The order of the map's key set decides the order of the combo box items, so a map
        // without a stable order gives a varying list.
        Set<ApCmdReaderType> readerTypes = getReaderTypeToPanelMap().keySet();
        return readerTypes.toArray(new ApCmdReaderType[readerTypes.size()]);
    }

    private JPanel createRfidConfigurationPanel(Consumer<PanelBuilder> panelBuilderConsumer) {
        JPanel confPanel = new JPanel();
        confPanel.setName("configurationPanel");
        PanelBuilder builder = new PanelBuilder(confPanel);

        // The enable check box always comes first; the subclass can only add components after it.
        builder.add(getEnabledConfigurationCheckBox());
        panelBuilderConsumer.accept(builder);

        builder.finish();
        return confPanel;
    }

    private JCheckBox getEnabledConfigurationCheckBox() {
        // Lazily created so that setConfigurationEnabled and isConfigurationEnabled also work
        // before initComponents has run.
        if (enableConfigurationCheckBox == null) {
            JCheckBox enabledConfigurationCheckBox = new JCheckBox(
                    ResourceBundlePAP.TRANSLATOR.translate("command.rfid-configuration.enabled",
                                                           this.rfidName,
                                                           ResourceBundlePAP.TRANSLATOR.translate("rfid.reader"))
            );
            enabledConfigurationCheckBox.setName("EnabledCheckBox");
            // A user click re-enables or disables the card type and settings panels. A
            // programmatic setSelected fires no action event, so callers of
            // setConfigurationEnabled must call updateComponentsInPanel themselves.
            enabledConfigurationCheckBox.addActionListener(e -> updateComponentsInPanel());
            // Starts selected, so a new panel shows the configuration as enabled.
            enabledConfigurationCheckBox.setSelected(true);
            enableConfigurationCheckBox = enabledConfigurationCheckBox;
        }
        return enableConfigurationCheckBox;
    }

    /**
     * Enables or disables the configuration of this RFID card type.
     *
     * @param enabled {@code true} to enable the configuration and {@code false} to disable it.
     */
    protected final void setConfigurationEnabled(boolean enabled) {
        getEnabledConfigurationCheckBox().setSelected(enabled);
    }

    /**
     * @return {@code true} if the configuration of this RFID card type is enabled.
     */
    protected final boolean isConfigurationEnabled() {
        return getEnabledConfigurationCheckBox().isSelected();
    }

    private JPanel getCardTypePanel() {
        if (this.cardTypePanel == null) {
            this.cardTypePanel = new JPanel();
            PanelBuilder builder = new PanelBuilder(cardTypePanel);

            builder.addMargin();
            builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.cardtype"));
            builder.add(getCardTypeComboBox()).growboth();

            builder.finish();
        }
        return this.cardTypePanel;
    }

    private ComboBoxWithDefaultItem<ApCmdReaderType> getCardTypeComboBox() {
        if (this.cardTypeComboBox == null) {
            // The item list is fixed from the map at first use; later changes to the map do not
            // reach the combo box.
            this.cardTypeComboBox = new ComboBoxWithDefaultItem<>(getReaderTypes());
            this.cardTypeComboBox.setComboBoxName("cardTypeList");
            this.cardTypeComboBox.addActionListener(e -> {
                // Shows the card whose name is the selected reader type's toString, matching the
                // names used when the cards were added in getCfgPanel. A null selection would
                // throw here.
                CardLayout layout = (CardLayout) getCfgPanel().getLayout();
                layout.show(getCfgPanel(), this.cardTypeComboBox.getSelectedItem().toString());
                // Re-evaluates enabled state and OK button for the newly shown card type.
                updateComponentsInPanel();
            });

        }
        return this.cardTypeComboBox;
    }

    private JPanel getCfgPanel() {
        if (this.cfgPanel == null) {
            // One card per reader type, keyed by toString; two types with equal toString would
            // share a name, and CardLayout would show only one of them.
            this.cfgPanel = new JPanel(new CardLayout());
            for (ApCmdReaderType apCmdReaderType : getReaderTypeToPanelMap().keySet()) {
                // The map is fetched again on every loop pass, so getReaderTypeToPanelMap should
                // return the same content each time it is called.
                this.cfgPanel.add(getReaderTypeToPanelMap().get(apCmdReaderType), apCmdReaderType.toString());
            }
        }
        return this.cfgPanel;
    }

    /**
     * Updates this panel so all components are in the correct state according to other components on this panel.
     */
    protected void updateComponentsInPanel() {
        boolean enabled = getEnabledConfigurationCheckBox().isSelected();
        updateComponentsInPanel(enabled);

    }

    /**
     * @return the currently selected RFID card type.
     */
    protected final ApCmdReaderType getSelectedReaderTpe() {
        // Null when nothing is selected.
        return getCardTypeComboBox().getSelectedItem();
    }

    /**
     * Sets the RFID card type currently selected.
     *
     * @param readerType the RFID card type to be selected.
     */
    protected final void setSelectedReaderType(ApCmdReaderType readerType) {
        // Setting the selection fires the combo box action listener, which also switches the
        // visible card.
        getCardTypeComboBox().setSelectedItem(readerType);
    }

    /**
     * Subclasses call this from their initComponents consumer to place the card type chooser and
     * the settings cards.
     */
    protected final void addComponentsToPanel(PanelBuilder builder) {
        builder.newLine();
        builder.add(getCardTypePanel());

        builder.newLine();
        builder.add(getCfgPanel()).growboth();
    }

    protected final void updateComponentsInPanel(boolean enabled) {
        // Walks every nested child, including the hidden cards, so switching cards later keeps the
        // same enabled state.
        enableComponents(enabled, getCfgPanel());
        enableComponents(enabled, getCardTypePanel());
        updateFieldDecoratorsAndOkButton(enabled);
    }

    private void enableComponents(boolean enable, Component component) {
        // Recursive, because Component.setEnabled on a container does not reach its children.
        component.setEnabled(enable);
        if (component instanceof Container) {
            for (Component childComponent : ((Container) component).getComponents()) {
                enableComponents(enable, childComponent);
            }
        }
    }

    /**
     * Implemented by a subclass to either
     * <ul>
     * <li>disable field decorations, and enable the ok-button</li>
     * <li>enable field decorations, and disable the ok-button</li>,
     * </ul>
     * based on state in the subclass, and the {@code enabled} parameter.
     *
     * @param enabled {@code true} if the configuration panel is enabled.
     */
    protected abstract void updateFieldDecoratorsAndOkButton(boolean enabled);

    /**
     * @return an empty panel
     */
    protected final JPanel createEmptyPanel() {
        return new JPanel();
    }

    /**
     * Makes the given {@code textField} call {@link #updateComponentsInPanel()} whenever a key is released.
     *
     * @param textField the field to add a key listener to.
     */
    protected final void addKeyListener(JTextComponent textField) {
        textField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                updateComponentsInPanel();
            }
        });
    }

    @Override
    public boolean isResultValid() {
        // Validity is defined as getResult() not throwing a RuntimeException; any other outcome
        // counts as valid.
        try {
            getResult();
            return true;
        } catch (RuntimeException e) {
            // Logged as a warning because the OK button is expected to be disabled whenever the
            // result is invalid.
            LOGGER.warn("The user was able to click the Ok button when the result was invalid.", e);
            return false;
        }
    }

}
