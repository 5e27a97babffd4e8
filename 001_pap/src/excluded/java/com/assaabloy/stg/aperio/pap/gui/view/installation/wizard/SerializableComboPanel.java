/*
 * Wizard page with a translated label and description above a labelled combo box of fixed items,
 * plus a hint panel; getValue and setValue expose the selection. The combo box is created lazily
 * on first access and then shared by the layout and the accessors.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;

import java.io.Serializable;

public abstract class SerializableComboPanel<S extends Serializable> extends AbstractPage {

	private final S[] items;
	private final String titleKey;
	private final String descriptionKey;
	private final String labelKey;
	private ComboBoxWithDefaultItem<S> comboBox;

	public SerializableComboPanel(S[] items, String titleKey, String descriptionKey, String labelKey, HelpIDKey helpTopic) {
		super(helpTopic);
		// clone() copies the array, so later changes to the caller's array do not alter the
		// choices, though the items themselves are shared.
		this.items = items.clone();
		this.titleKey = titleKey;
		this.descriptionKey = descriptionKey;
		this.labelKey = labelKey;
	}

	@Override
	public void layoutPanel() {
		PapPanelBuilder builder = new PapPanelBuilder(this);
		builder.addMargin();
		builder.addComponent(createLabels()).growboth();
		builder.newLine();
		builder.addLabelAndField(labelKey, getComboBox());
		builder.addComponent(getHintPanel()).south().growx();
		builder.finish();
	}

	private DescriptionPopup createLabels() {
		// labelKey serves twice: translated here for the popup and again as the field label key in
		// layoutPanel.
		return new DescriptionPopup(
				ResourceBundlePAP.TRANSLATOR.translate(labelKey),
				ResourceBundlePAP.TRANSLATOR.translate(descriptionKey));
	}

	private ComboBoxWithDefaultItem<S> getComboBox() {
		if (comboBox == null) {
			comboBox = new ComboBoxWithDefaultItem<>(items);
			comboBox.setComboName("comboBox");
		}
		return comboBox;
	}

	public S getSelectedItem() {
		return getComboBox().getSelected();
	}

	public void setSelectedItem(S item) {
		getComboBox().setSelected(item);
	}

	@Override
	public String getPanelName() {
		// Returns the untranslated key as the panel name.
		return titleKey;
	}

	@Override
	public void setValue(Object value) {
		// Callers must pass an S; S is erased, so the cast performs no check at this line.
		setSelectedItem((S) value);
	}

	@Override
	public Object getValue() {
		return getSelectedItem();
	}
}
