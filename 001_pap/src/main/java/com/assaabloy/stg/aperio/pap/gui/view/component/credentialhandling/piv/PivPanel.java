/*
 * Provides a Swing panel for switching PIV on or off and picking its CHUID format. The checkbox
 * state is owned by ToggleConfigPanel; selecting a format, copying or applying a setting calls its
 * onCheckToggled to refresh the panel. getConfiguration reads the checkbox and combo back into a
 * PivConfiguration, and applyConfiguration pushes one into the combo, so setModel and getResult
 * round-trip a setting through the panel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.piv;

import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup2.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.ToggleConfigPanel;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JPanel;

import org.apache.commons.lang3.ArrayUtils;

public class PivPanel extends ToggleConfigPanel<PivConfiguration> {

	private static final String titleKey = "piv.information.title";
	private static final String descriptionKey = "piv.information.description";

	private ComboBoxWithDefaultItem<PivChuidFormat> chuidComboBox;
	private JPanel innerPanel;

	PivPanel() {
		super("piv", HelpIDKey.ONLINE_PIV);
		// Layout is built through the superclass with layoutPanel as the callback; the inner panel
		// and combo are created lazily on first use.
		buildLayout(this::layoutPanel);
	}

	protected final void layoutPanel(PanelBuilder builder) {
		builder.addMargin();
		builder.newLine();
		builder.add(createInnerPanel());
		builder.newLine();
	}

	private JPanel createInnerPanel() {
		// Built only once, so repeated layout calls reuse the same components instead of
		// rebuilding them.
		if (innerPanel == null) {
			innerPanel = new JPanel();
			innerPanel.setName("innerPanel");

			PapPanelBuilder innerBuilder = new PapPanelBuilder(innerPanel);
			innerBuilder.addMargin();
			innerBuilder.add(createInformationPanel()).growboth();

			innerBuilder.newLine();
			innerBuilder.addLabel("rfid-configuration.piv.configurations");
			innerBuilder.add(getChuidComboBox()).growx();

			innerBuilder.finish();
		}

		return innerPanel;
	}

	private static DescriptionPopup createInformationPanel() {
		return new DescriptionPopup(ResourceBundlePAP.TRANSLATOR.translate(titleKey),
			ResourceBundlePAP.TRANSLATOR.translate(descriptionKey));
	}

	protected ComboBoxWithDefaultItem<PivChuidFormat> getChuidComboBox() {
		// Created once and reused; a new combo starts on the 200-bit format, so that is what an
		// untouched panel reports when checked.
		if (chuidComboBox == null) {
			chuidComboBox = new ComboBoxWithDefaultItem<>(getChuidOptions());
			chuidComboBox.setSelectedItem(PivChuidFormat.PIV_200BIT);
			chuidComboBox.setComboBoxName("pivConfigurationsComboBox");
			// Any selection change refreshes the toggle state.
			chuidComboBox.addActionListener(e -> onCheckToggled());
		}
		return chuidComboBox;
	}

	private PivChuidFormat[] getChuidOptions() {
		// DISABLED comes only from an unchecked box and is never chosen, so it is dropped from the
		// options.
		return ArrayUtils.removeElement(PivChuidFormat.values(), PivChuidFormat.DISABLED);
	}

	@Override
	protected String getEnabledLabel() {
		return ResourceBundlePAP.TRANSLATOR.translate("piv.checkbox.title");
	}

	@Override
	public CredentialConfigPanel<PivConfiguration> copy() {
		// Only the selected format is copied here; onCheckToggled then refreshes the new panel
		// from its own state.
		PivPanel copy = new PivPanel();
		copy.getChuidComboBox().setSelectedItem(getChuidComboBox().getSelectedItem());
		copy.onCheckToggled();
		return copy;
	}

	public void applyConfiguration(PivConfiguration configuration) {
		PivChuidFormat chuidFormat = configuration.asConfig().getChuidFormat();
		// A disabled configuration carries DISABLED, which is not among the combo options, so what
		// the combo shows then depends on ComboBoxWithDefaultItem.
		getChuidComboBox().setSelectedItem(chuidFormat);
		onCheckToggled();
	}

	public CredentialType getCredentialType() {
		return CredentialType.PIV;
	}

	public String getConfigurationLabel() {
		return "rfid-configuration.piv.configuration";
	}

	@Override
	public String getTitleTranslationKey() {
		return getConfigurationLabel();
	}

	@Override
	public String toString() {
		return ResourceBundlePAP.TRANSLATOR.translate("piv");
	}

	@Override
	protected void applyEnabled(boolean enabled) {
		getChuidComboBox().setEnabled(enabled);
		getEnabledCheckBox().setEnabled(true);
	}

	public PivConfiguration getConfiguration() {
		// Example: checked with PIV_64BIT_BCD_MSB selected gives an active setting with that
		// format; unchecked gives disabled() whatever the selection.
		if (isChecked()) {
			return PivConfiguration.forFormat(getChuidComboBox().getSelectedItem());
		} else {
			return PivConfiguration.disabled();
		}
	}

	public CredentialConfigPanel<PivConfiguration> clonePanel() {
		return copy();
	}

	public Object getConfigValue() {
		return getConfiguration();
	}

	@Override
	public PivConfiguration getResult() {
		return getConfiguration();
	}

	@Override
	public void setModel(PivConfiguration model) {
		applyConfiguration(model);
	}

	public void applyValue(Object value) {
		// Throws ClassCastException when given anything other than a PivConfiguration.
		applyConfiguration(((PivConfiguration) value));
	}
}
