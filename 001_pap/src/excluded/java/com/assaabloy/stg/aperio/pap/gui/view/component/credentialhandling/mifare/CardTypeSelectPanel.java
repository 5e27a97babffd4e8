/*
 * Shows a single labelled combo box for choosing a card type and reports the choice as an
 * ApCmdCredType. The combo is created lazily on first access. It preselects the initial type and
 * treats it as the default that reset returns to. Each selection change is forwarded to every
 * registered ValueChangedListener, in registration order. Nothing is added to the panel until a
 * subclass calls bindComponents.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JPanel;

/**
 * Common code/markup for mifare card variants. Derived classes must call {@link #bindComponents()}.
 */
public abstract class CardTypeSelectPanel<C extends CardTypeProvider> extends JPanel {

	@FunctionalInterface
	public static interface ValueChangedListener {
		void valueChanged();
	}

	private final Collection<ValueChangedListener> listeners = new ArrayList<>();
	/** The initially selected card type. */
	private final C selectedType;
	/** The available/selectable card types. */
	private final C[] cardTypes;
	private ComboBoxWithDefaultItem<C> cardTypeCombo;

	protected CardTypeSelectPanel(final C selectedType, final C[] cardTypes) {

		// The initial type must be one of the selectable types; the check uses equals, which for
		// enum constants means identity.
		Preconditions.requireTrue(Arrays.asList(cardTypes).contains(selectedType));

		this.selectedType = selectedType;
		// Cloned so that later writes to the caller's array do not change the combo's items.
		this.cardTypes = cardTypes.clone();
	}

	public ApCmdCredType getCardType() {
		return getCardTypeCombo().getSelected().getDatagramType();
	}

	public void reset() {

		getCardTypeCombo().resetToDefault();
	}

	public void addValueChangedListener(final ValueChangedListener listener) {

		// Listeners are kept in an ArrayList, so adding the same one twice makes it fire twice per
		// change.
		listeners.add(listener);
	}

	private ComboBoxWithDefaultItem<C> getCardTypeCombo() {

		if (cardTypeCombo == null) {
			cardTypeCombo = new ComboBoxWithDefaultItem<>(cardTypes, selectedType);
			cardTypeCombo.setComboName("CardTypeComboBox");
			// The listener is wired here, so it exists no matter which method first creates the
			// combo.
			cardTypeCombo.addSelectionListener(arg -> fireValueChanged());
		}
		return cardTypeCombo;
	}

	protected final void bindComponents() {

		final PapPanelBuilder formBuilder = new PapPanelBuilder(this);
		formBuilder.addLabelAndField("credential.type", getCardTypeCombo());
		formBuilder.finish();
	}

	private void fireValueChanged() {

		listeners.forEach(ValueChangedListener::valueChanged);
	}
}
