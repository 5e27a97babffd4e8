/*
 * Base Swing panel with a single card type combo box for MIFARE credentials. Subclasses pass the
 * card types to offer and a default that must be among them, then call buildPanel. Selection
 * changes reach every registered InputListener, and getSelectedCardType maps the chosen wrapper to
 * its ApCmdCredType.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JPanel;

import org.apache.commons.lang.Validate;

public abstract class AbstractMifareCardTypeSelectionPanel<CardType extends CardTypeWrapper> extends JPanel {
    private final transient Collection<InputListener> inputListeners = new ArrayList<>();
    private final CardType defaultCardType;
    private final CardType[] includedCardTypes;
    private ComboBoxWithDefaultItem<CardType> cardTypeComboBox;
    
    protected AbstractMifareCardTypeSelectionPanel(CardType defaultCardType, CardType[] includedCardTypes) {
        // Throws an IllegalArgumentException when the default is not in the offered set, so the
        // combo box's default is always one of its items.
        Validate.isTrue(Arrays.asList(includedCardTypes).contains(defaultCardType));
        this.defaultCardType = defaultCardType;
        // Cloned so later changes to the caller's array do not alter the offered card types.
        this.includedCardTypes = includedCardTypes.clone();
    }

    public ApCmdCredType getSelectedCardType() {
        return ((CardTypeWrapper) getCardTypeComboBox().getSelectedItem()).getCredType();
    }
    
    public void clear() {
        getCardTypeComboBox().reset();
    }
    
    public void addInputListener(InputListener inputListener) {
        inputListeners.add(inputListener);
    }

    private ComboBoxWithDefaultItem<CardType> getCardTypeComboBox() {
        if (cardTypeComboBox == null) {
            cardTypeComboBox = new ComboBoxWithDefaultItem<>(includedCardTypes, defaultCardType);
            cardTypeComboBox.setComboBoxName("CardTypeComboBox");
            cardTypeComboBox.addActionListener(e -> notifyChange());
        }
        return cardTypeComboBox;
    }
    
    /**
     * Final and not called by this constructor, so each subclass calls it once its own
     * construction is done, as MifareCardTypeSelectionPanel does.
     */
    protected final void buildPanel() {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addField("credential.type", getCardTypeComboBox());
        builder.finish();
    }
    
    private void notifyChange() {
        inputListeners.forEach(InputListener::valueChanged);
    }
    
    @FunctionalInterface
    public interface InputListener {
        void valueChanged();
    }
}
