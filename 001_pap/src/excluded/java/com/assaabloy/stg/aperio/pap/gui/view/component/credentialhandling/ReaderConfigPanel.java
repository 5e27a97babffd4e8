/*
 * Base panel for configuring a card reader: an enabled checkbox sits above subclass content.
 * Subclasses supply a map from card type to settings panel and call buildLayout with a consumer
 * that adds their content; buildContent places a card type selector and a card-layout area that
 * shows the panel for the selected type. Checkbox clicks, selection changes and key releases in
 * registered text fields all run updateEnabledState. That method recursively enables or disables
 * the selector and the card panels, then calls applyEnabled. When a parent DatagramView is set,
 * each selected card type is also forwarded to it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.datagram.DatagramView;
import com.assaabloy.stg.aperio.pap.gui.util.DialogHelper;
import com.assaabloy.stg.aperio.pap.gui.util.component.combo.RestrictedComboPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import org.tinylog.Logger;

public abstract class ReaderConfigPanel<R> extends CredentialConfigPanel<R> {
    private DatagramView parentConfig;

    /**
     * Translated once in the constructor and used in the checkbox label.
     */
    final String title;
    private JCheckBox enabledCheckBox;
    private RestrictedComboPanel<CredentialConfig> cardTypeSelector;
    private JPanel selectorPanel;
    private JPanel cardLayoutPanel;

    // While any card type is unavailable, the enabled checkbox cannot be toggled
    private Set<CredentialConfig> disabledCardTypes = Collections.emptySet();

    public ReaderConfigPanel(String titleKey, HelpIDKey helpTopic) {
        // Delegates with no parent config. One can be set later, but its component is placed only
        // if it is present when the selector panel is first built.
        this(null, titleKey, helpTopic);
    }

    public ReaderConfigPanel(DatagramView parentConfig, String titleKey, HelpIDKey helpTopic) {
        super(helpTopic);

        this.parentConfig = parentConfig;
        title = ResourceBundlePAP.TRANSLATOR.translate(titleKey);
    }

    /**
     * Called both for the selector entries and for each card. Cards are shown by their key's
     * toString, so keys need distinct toString values.
     */
    protected abstract Map<CredentialConfig, JPanel> getCardPanels();

    protected final void buildLayout(Consumer<PanelBuilder> builderConsumer) {
        PanelBuilder builder = new PanelBuilder(this);

        builder.addMargin();
        builder.add(createConfigurationPanel(builderConsumer)).growboth();

        builder.newLine();
        builder.add(getButtonPanel()).south().growx();

        builder.finish();
    }

    /**
     * The array follows the map's key iteration order, and the selector is built from it.
     */
    private CredentialConfig[] getCardTypes() {
        return getCardPanels().keySet().toArray(new CredentialConfig[0]);
    }

    private JPanel createConfigurationPanel(Consumer<PanelBuilder> builderConsumer) {
        JPanel panel = new JPanel();
        panel.setName("configurationPanel");

        PanelBuilder builder = new PanelBuilder(panel);
        builder.add(getEnabledCheckBox());
        builderConsumer.accept(builder);

        builder.finish();
        return panel;
    }

    /**
     * Created lazily and selected by default. setSelected does not fire action events, so callers
     * of setChecked run updateEnabledState themselves if the other controls should follow.
     */
    protected JCheckBox getEnabledCheckBox() {
        if (enabledCheckBox == null) {
            JCheckBox enabledCheckbox = new JCheckBox(
                    ResourceBundlePAP.TRANSLATOR.translate("command.rfid-configuration.enabled", title, ResourceBundlePAP.TRANSLATOR.translate("rfid.reader")));
            enabledCheckbox.setName("EnabledCheckBox");
            enabledCheckbox.addActionListener(l -> updateEnabledState());
            enabledCheckbox.setSelected(true);
            this.enabledCheckBox = enabledCheckbox;
        }
        return enabledCheckBox;
    }

    protected void onChecked(boolean checked) {
    }

    protected final void setChecked(boolean isEnabled) {
        getEnabledCheckBox().setSelected(isEnabled);
    }

    protected final boolean isChecked() {
        return getEnabledCheckBox().isSelected();
    }

    private JPanel getSelectorPanel() {
        if (selectorPanel == null) {
            selectorPanel = new JPanel();
            PanelBuilder builder = new PanelBuilder(selectorPanel);

            builder.addMargin();
            builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.cardtype"));
            builder.add(getCardTypeSelector()).growboth();
            builder.newLine();

            // The parent's component is added only if a parent is set when this panel is first
            // built; setting one afterwards does not add it here.
            if (getParentConfig() != null) {
                builder.addField(getParentConfig().getComponent());
            }
            builder.newLine();

            builder.finish();
        }

        return selectorPanel;
    }

    private RestrictedComboPanel<CredentialConfig> getCardTypeSelector() {
        if (cardTypeSelector == null) {
            cardTypeSelector = new RestrictedComboPanel<>(getCardTypes());
            cardTypeSelector.setComboName("cardTypeList");
            // Each selection change shows the card registered under the selected type's toString
            // and refreshes the enabled state. When a parent config exists, the selected type is
            // also handed to it.
            cardTypeSelector.addSelectionListener(e -> {
                ((CardLayout) getCardLayoutPanel().getLayout())
                        .show(getCardLayoutPanel(), cardTypeSelector.getSelected().toString());
                updateEnabledState();
                if (getParentConfig() != null) {
                    ApCmdDataType s = cardTypeSelector.getSelected();
                    getParentConfig().handleDatagram(s);
                }
            });
            // Shows the unavailable-type warning dialog, with the given card type as its message
            // argument.
            cardTypeSelector.setSelectionListener(cardType -> {
                // Notify the user that the card type isn't available
                DialogHelper dh = new DialogHelper(cardTypeSelector);
                dh.showWarning("rfid-configuration.multiple.rfid.unavailable.rfid.warning.information",
                               "rfid-configuration.multiple.rfid.unavailable.rfid.warning.title",
                               cardType);
            });
        }
        return cardTypeSelector;
    }

    private JPanel getCardLayoutPanel() {
        if (cardLayoutPanel == null) {
            cardLayoutPanel = new JPanel(new CardLayout());
            for (CredentialConfig cardType : getCardPanels().keySet()) {
                cardLayoutPanel.add(getCardPanels().get(cardType), cardType.toString());
            }
        }
        return cardLayoutPanel;
    }

    /**
     * Example: after setDisabledCardTypes is called with one type, the checkbox greys out but
     * keeps its selection, and updateState still enables or disables the rest from that selection.
     */
    protected void updateEnabledState() {
        final boolean isEnabled = getEnabledCheckBox().isSelected();
        getEnabledCheckBox().setEnabled(disabledCardTypes.isEmpty());
        updateState(isEnabled);
    }

    @SuppressWarnings("WeakerAccess")
    protected void updateState(boolean isEnabled) {
        // The recursion reaches nested children, so every field inside a card is switched, not
        // just the container; applyEnabled runs last for parts specific to the subclass.
        setEnabledRecursive(isEnabled, getCardLayoutPanel());
        setEnabledRecursive(isEnabled, getSelectorPanel());
        applyEnabled(isEnabled);
    }

    protected final CredentialConfig getSelectedCardType() {
        return getCardTypeSelector().getSelected();
    }

    protected final void selectCardType(CredentialConfig cardType) {
        getCardTypeSelector().setSelected(cardType);
    }

    protected final void buildContent(PanelBuilder builder) {
        builder.newLine();
        builder.add(getSelectorPanel());

        builder.newLine();
        builder.add(getCardLayoutPanel()).growboth();
    }

    private static void setEnabledRecursive(boolean enabled, Component comp) {
        comp.setEnabled(enabled);
        if (comp instanceof Container) {
            for (Component child : ((Container) comp).getComponents()) {
                setEnabledRecursive(enabled, child);
            }
        }
    }

    protected abstract void applyEnabled(boolean isEnabled);

    protected final JPanel createEmptyPanel() {
        return new JPanel();
    }

    /**
     * Only keyboard edits trigger the refresh; text changed through setText does not.
     */
    protected final void addTextChangeListener(JTextComponent comp) {
        comp.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                updateEnabledState();
            }
        });
    }

    /**
     * Valid means getResult returns without a RuntimeException; any such exception is logged as a
     * warning and reported as false instead of being thrown.
     */
    @Override
    public boolean isResultValid() {
        try {
            getResult();
            return true;
        } catch (RuntimeException ex) {
            Logger.warn(ex, "The user was able to click the Ok button when the result was invalid.");
            return false;
        }
    }

    @Override
    public void setDisabledCardTypes(Set<CredentialConfig> disabledCardTypes) {
        // Stores a copy, so later changes to the caller's set do not affect the checkbox rule; a
        // null set throws NullPointerException here.
        this.disabledCardTypes = new HashSet<>(disabledCardTypes);
        getCardTypeSelector().setUnavailableItems(disabledCardTypes);
        updateEnabledState();
    }

    protected Set<CredentialConfig> getDisabledCardTypes() {
        // Returns a copy, so callers cannot change the stored set.
        return new HashSet<>(this.disabledCardTypes);
    }

    @SuppressWarnings("WeakerAccess")
    public DatagramView getParentConfig() {
        return parentConfig;
    }

    @SuppressWarnings("WeakerAccess")
    public void setParentConfig(DatagramView parentConfig) {
        this.parentConfig = parentConfig;
    }
}
