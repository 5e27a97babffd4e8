/*
 * Base panel for choosing a reader type from a combo box and editing that type's settings in a
 * card-layout area. Subclasses supply the map from reader type to panel and call buildLayout with
 * a consumer that adds their content; that content can use buildContent to place the selector and
 * the card area. Every selection change and every key release in a registered text field runs
 * updateState. updateState enables all controls and then calls refreshCardType so the subclass can
 * react. isResultValid reports whether getResult completes without a runtime exception.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import org.tinylog.Logger;

public abstract class CardTypeConfigPanel<R> extends AbstractRfidModelPanel<R> {
    private ComboBoxWithDefaultItem<ApCmdReaderType> cardTypeSelector;
    private JPanel selectorPanel;
    private JPanel cardLayoutPanel;

    public CardTypeConfigPanel(HelpIDKey helpTopic) {
        super(helpTopic);
    }

    /**
     * Queried for the selector entries and again for each card; keys need distinct toString values
     * because cards are shown by that name.
     */
    protected abstract Map<ApCmdReaderType, JPanel> getCardPanels();

    protected final void buildLayout(Consumer<PanelBuilder> builderConsumer) {
        PanelBuilder builder = new PanelBuilder(this);

        builder.addMargin();
        builder.add(createConfigurationPanel(builderConsumer)).growboth();

        builder.newLine();
        builder.add(getButtonPanel()).south().growx();

        builder.finish();
    }

    private ApCmdReaderType[] getCardTypes() {
        return getCardPanels().keySet().toArray(new ApCmdReaderType[0]);
    }

    /**
     * Unlike the toggle and reader panels, no enabled checkbox is added here; the content comes
     * entirely from the consumer.
     */
    private JPanel createConfigurationPanel(Consumer<PanelBuilder> builderConsumer) {
        JPanel panel = new JPanel();
        panel.setName("configurationPanel");

        PanelBuilder builder = new PanelBuilder(panel);
        builderConsumer.accept(builder);

        builder.finish();
        return panel;
    }

    private JPanel getSelectorPanel() {
        if (selectorPanel == null) {
            selectorPanel = new JPanel();
            PanelBuilder builder = new PanelBuilder(selectorPanel);

            builder.addMargin();
            builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.cardtype"));
            builder.add(getCardTypeSelector()).growboth();

            builder.finish();
        }

        return selectorPanel;
    }

    /**
     * On each action, the card named by the selected item's toString is shown before updateState
     * runs, so refreshCardType sees the matching card already visible.
     */
    private ComboBoxWithDefaultItem<ApCmdReaderType> getCardTypeSelector() {
        if (cardTypeSelector == null) {
            cardTypeSelector = new ComboBoxWithDefaultItem<>(getCardTypes());
            cardTypeSelector.setComboBoxName("cardTypeList");
            cardTypeSelector.addActionListener(e -> {
                ((CardLayout) getCardLayoutPanel().getLayout())
                        .show(getCardLayoutPanel(), cardTypeSelector.getSelectedItem().toString());

                updateState();
            });
        }
        return cardTypeSelector;
    }

    private JPanel getCardLayoutPanel() {
        if (cardLayoutPanel == null) {
            cardLayoutPanel = new JPanel(new CardLayout());
            for (ApCmdReaderType cardType : getCardPanels().keySet()) {
                cardLayoutPanel.add(getCardPanels().get(cardType), cardType.toString());
            }
        }
        return cardLayoutPanel;
    }

    /**
     * Just enable everything.
     */
    @SuppressWarnings("WeakerAccess")
    public void updateState() {
        // Nothing here disables controls; a subclass that needs parts disabled does it in
        // refreshCardType, which runs after this re-enable.
        setEnabledRecursive(true, getCardLayoutPanel());
        setEnabledRecursive(true, getSelectorPanel());
        refreshCardType();
    }

    protected final ApCmdReaderType getSelectedCardType() {
        return getCardTypeSelector().getSelectedItem();
    }

    protected final void selectCardType(ApCmdReaderType cardType) {
        getCardTypeSelector().setSelectedItem(cardType);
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

    protected abstract void refreshCardType();

    protected final JPanel createEmptyPanel() {
        return new JPanel();
    }

    /**
     * Only key releases trigger the refresh; setText on the component does not.
     */
    protected final void addTextChangeListener(JTextComponent comp) {
        comp.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                updateState();
            }
        });
    }

    @Override
    public boolean isResultValid() {
        // Any RuntimeException from getResult is logged and turned into false.
        try {
            getResult();
            return true;
        } catch (RuntimeException ex) {
            Logger.warn(ex, "The user was able to click the Ok button when the result was invalid.");
            return false;
        }
    }

}
