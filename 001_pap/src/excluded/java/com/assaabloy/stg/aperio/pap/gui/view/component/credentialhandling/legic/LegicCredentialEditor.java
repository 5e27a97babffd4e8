package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.legic;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.combo.NonNullComboBox;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.SelectionTable;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.ConfigSource;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicCommon.LegicUidMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.LegicParameter;

import java.awt.CardLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.tinylog.Logger;

public final class LegicCredentialEditor extends CredentialConfigPanel {
	
	private SelectionTable<LegicParameter> allowedCardTypesTable;
	private NonNullComboBox<LegicUidMode>  configTypeCombo;
	private JCheckBox                      legacyPrimeUidCheckBox;
	
	private JPanel cardPanel;
	private LegicConfigPanel legicPanel;
	
	/**
	 * Shared by the card types table and by both combos of LegicConfigPanel, so all three report
	 * through one lambda. Being transient, it is left out of serialization, and getChangeListener
	 * creates it again whenever the field is null.
	 */
	private transient ActionListener changeListener;
	
	public LegicCredentialEditor() {
		super(HelpIDKey.ONLINE_RFID_LEGIC);
		buildUi();
		// Run once after the layout is built, so the OK button already matches the initial state
		// of the controls before any user input.
		refreshOkState();
	}
	
	private void buildUi() {
		FormBuilder fb = new FormBuilder(this);
		fb.addMargin();
		fb.addField(commonPanel());
		fb.addField(legacyUidPanel());
		fb.addField(typePanel());
		
		// The card area takes the spare space in both directions, and the base-class button panel
		// is pinned below it.
		fb.addComponent(getCardPanel()).growboth();
		fb.newLine();
		fb.addComponent(getButtonPanel()).south().growx();
		
		fb.finish();
		validate();
	}
	
	private JPanel commonPanel() {
		JPanel panel = new JPanel();
		FormBuilder fb = new FormBuilder(panel);
		fb.addTitledField("legic-configuration.common.allowedcardtypes", allowedCardTypesPanel());
		fb.finish();
		return panel;
	}
	
	private JPanel legacyUidPanel() {
		JPanel panel = new JPanel();
		FormBuilder fb = new FormBuilder(panel);
		fb.addComponent(getLegacyPrimeUidCheckBox());
		fb.finish();
		return panel;
	}
	
	private JCheckBox getLegacyPrimeUidCheckBox() {
		if (legacyPrimeUidCheckBox == null) {
			legacyPrimeUidCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("legic-configuration.support.legacy.uid.mode.prime.short"));
			legacyPrimeUidCheckBox.setName("UseLegacyPrimeUIDCheckBox");
		}
		return legacyPrimeUidCheckBox;
	}
	
	private JPanel allowedCardTypesPanel() {
		JPanel panel = new JPanel();
		FormBuilder fb = new FormBuilder(panel);
		fb.addLabel("legic-configuration.common.allowedcardtypes.instruction");
		fb.newLine();
		fb.addField(getAllowedCardTypesTable());
		fb.finish();
		return panel;
	}
	
	private SelectionTable<LegicParameter> getAllowedCardTypesTable() {
		if (allowedCardTypesTable == null) {
			allowedCardTypesTable = new SelectionTable<>(LegicParameter.values());
			allowedCardTypesTable.setName("AllowedCardTypesSelectionTable");
			allowedCardTypesTable.addChangeListener(getChangeListener());
		}
		return allowedCardTypesTable;
	}
	
	/**
	 * Returns a new adapter on each call; it is called only from getConfigPanel, whose result is
	 * cached. Reacting on key release means the field's text already includes the keystroke when
	 * refreshOkState checks it.
	 */
	private KeyListener createKeyListener() {
		return new KeyAdapter() {
			
			@Override
			public void keyReleased(KeyEvent e) {
				refreshOkState();
			}
		};
	}
	
	private JPanel typePanel() {
		JPanel panel = new JPanel();
		FormBuilder fb = new FormBuilder(panel);
		fb.addLabel("legic-configuration.type");
		fb.addComponent(getConfigTypeCombo()).growboth();
		fb.finish();
		return panel;
	}
	
	private NonNullComboBox<LegicUidMode> getConfigTypeCombo() {
		if (configTypeCombo == null) {
			configTypeCombo = new NonNullComboBox<>(LegicUidMode.values());
			configTypeCombo.setComboName("ConfigurationTypeComboBox");
			configTypeCombo.addSelectionListener(e -> {
				// The card name comes from the same isUnknown() string that getCardPanel used to
				// register each card, so both places must keep using that call.
				String cardName = configTypeCombo.getSelected().isUnknown();
				((CardLayout) getCardPanel().getLayout()).show(getCardPanel(), cardName);
				refreshOkState();
			});
			// The listener reaches the card panel through its lazy getter, so a call made during
			// typePanel(), before buildUi adds the card panel, still finds one.
			configTypeCombo.setSelected(LegicUidMode.UID_ONLY);
		}
		return configTypeCombo;
	}
	
	private JPanel getCardPanel() {
		if (cardPanel == null) {
			cardPanel = new JPanel(new CardLayout());
			// UID only shows an empty panel, so no data fields are visible or checked in that
			// mode.
			cardPanel.add(new JPanel(), LegicUidMode.UID_ONLY.isUnknown());
			cardPanel.add(getConfigPanel(), LegicUidMode.UID_AND_DATA.isUnknown());
		}
		return cardPanel;
	}
	
	private LegicConfigPanel getConfigPanel() {
		if (legicPanel == null) {
			legicPanel = new LegicConfigPanel(getChangeListener(), createKeyListener());
		}
		return legicPanel;
	}
	
	private ActionListener getChangeListener() {
		if (changeListener == null) {
			changeListener = e -> refreshOkState();
		}
		return changeListener;
	}
	
	/**
	 * Counts the input as valid exactly when createConfig completes. Any RuntimeException raised
	 * while reading the fields or building the config gives false and is logged as a warning.
	 */
	@Override
	public boolean isInputValid() {
		try {
			createConfig();
			return true;
		} catch (RuntimeException e) {
			Logger.warn(e, "The user was able to click the Ok button when the result was invalid.");
			return false;
		}
	}
	
	/**
	 * Chooses the factory by mode. With isUidOnly, only the table selection and the legacy flag
	 * are read and LegicConfigPanel is left untouched. Otherwise ten panel values and the two
	 * flags go to the long factory in its parameter order. Each call builds a new config.
	 */
	public LegicCredentialConfig createConfig() {
		boolean legacyPrimeUid = getLegacyPrimeUidCheckBox().isSelected();
		
		if (getConfigTypeCombo().getSelected().isUidOnly()) {
			return LegicCredentialConfig.create(getAllowedCardTypesTable().getSelection(), legacyPrimeUid);
			
		} else {
			return LegicCredentialConfig.create(getAllowedCardTypesTable().getSelection(),
			                                    getConfigPanel().getSearchStringField().getFieldValue(),
			                                    getConfigPanel().getSegmentTypeCombo().getSelected(),
			                                    getConfigPanel().getStartSegmentField().getFieldValue(),
			                                    getConfigPanel().getDataStartAddressField().getFieldValue(),
			                                    getConfigPanel().getDataLengthField().getFieldValue(),
			                                    getConfigPanel().getChecksumTypeCombo().getSelected(),
			                                    getConfigPanel().getChecksumDataStartField().getFieldValue(),
			                                    getConfigPanel().getChecksumDataLengthField().getFieldValue(),
			                                    getConfigPanel().getChecksumAddressField().getFieldValue(),
			                                    getConfigPanel().getInclSearchStrCheckBox().isSelected(),
			                                    legacyPrimeUid);
		}
	}
	
	public void setConfig(LegicCredentialConfig config) {
		// Validate.isTrue throws IllegalArgumentException when the config reports isUnknown; a
		// null config fails earlier with a NullPointerException.
		Validate.isTrue(!config.isUnknown(), "Unknown model should never be set.");
		
		getAllowedCardTypesTable().setSelection(config.getUid());
		getLegacyPrimeUidCheckBox().setSelected(config.isLegacyPrimeUid());
		
		LegicUidMode mode = config.getMode();
		getConfigTypeCombo().setSelected(mode);
		
		// The inner panel is filled only for UID and data; in UID-only mode it keeps whatever
		// values it held before.
		if (mode.isUidAndData()) {
			getConfigPanel().populate(config);
		}
		
		// Runs last, once every control holds its new value, so the OK state reflects the whole
		// loaded config.
		refreshOkState();
	}
	
	@Override
	public CredentialType getCredentialType() {
		return CredentialType.LEGIC;
	}
	
	/**
	 * Builds a fresh editor and copies each control's value across directly, without building a
	 * config. The inner panel fields are copied only when this editor is in UID-and-data mode.
	 */
	public LegicCredentialEditor copy() {
		LegicCredentialEditor copy = new LegicCredentialEditor();
		
		copy.getAllowedCardTypesTable().setSelection(getAllowedCardTypesTable().getSelection());
		copy.getLegacyPrimeUidCheckBox().setSelected(getLegacyPrimeUidCheckBox().isSelected());
		
		copy.getConfigTypeCombo().setSelected(getConfigTypeCombo().getSelected());
		if (getConfigTypeCombo().getSelected().isUidAndData()) {
			copy.getConfigPanel().getSearchStringField().setFieldValue(getConfigPanel().getSearchStringField().getFieldValue());
			copy.getConfigPanel().getSegmentTypeCombo().setSelected(getConfigPanel().getSegmentTypeCombo().getSelected());
			copy.getConfigPanel().getStartSegmentField().setFieldValue(getConfigPanel().getStartSegmentField().getFieldValue());
			copy.getConfigPanel().getInclSearchStrCheckBox().setSelected(getConfigPanel().getInclSearchStrCheckBox().isSelected());
			copy.getConfigPanel().getDataStartAddressField().setFieldValue(getConfigPanel().getDataStartAddressField().getFieldValue());
			copy.getConfigPanel().getDataLengthField().setFieldValue(getConfigPanel().getDataLengthField().getFieldValue());
			copy.getConfigPanel().getChecksumTypeCombo().setSelected(getConfigPanel().getChecksumTypeCombo().getSelected());
			copy.getConfigPanel().getChecksumDataStartField().setFieldValue(getConfigPanel().getChecksumDataStartField().getFieldValue());
			copy.getConfigPanel().getChecksumDataLengthField().setFieldValue(getConfigPanel().getChecksumDataLengthField().getFieldValue());
			copy.getConfigPanel().getChecksumAddressField().setFieldValue(getConfigPanel().getChecksumAddressField().getFieldValue());
		}
		// Setting values in code produces no key release events, so the copy's OK button is
		// refreshed explicitly here.
		copy.refreshOkState();
		
		return copy;
	}
	
	/**
	 * Starts from true and clears it when no card type is selected, or, in UID-and-data mode, when
	 * the inner panel reports invalid input. Before that check it reapplies the enabled state of
	 * the checksum fields, so a checksum type change that arrives through the change listener
	 * greys them out or enables them. For example, UID only with one card type selected enables OK
	 * without looking at the panel.
	 */
	private void refreshOkState() {
		boolean b = true;
		if (!getAllowedCardTypesTable().hasSelection()) {
			b = false;
		}
		
		LegicUidMode typeMode = getConfigTypeCombo().getSelected();
		if (typeMode.isUidAndData()) {
			getConfigPanel().updateChecksumFields();
			if (!getConfigPanel().isInputValid()) {
				b = false;
			}
		}
		
		getOkButton().setEnabled(b);
	}
	
	@Override
	public String getTitleKey() {
		return "legic-configuration.title";
	}
	
	@Override
	public String toString() {
		return ResourceBundlePAP.TRANSLATOR.translate("legic");
	}
	
	@Override
	public CredentialConfigPanel duplicateEditor() {
		return copy();
	}
	
	@Override
	public ConfigSource duplicateAsCopyable() {
		return copy();
	}
	
	/**
	 * Builds a new config on each call and passes on any exception from createConfig.
	 */
	@Override
	public Object getValue() {
		return createConfig();
	}
	
	@Override
	public void setValue(Object value) {
		// Any value that is not a LegicCredentialConfig fails the cast with a ClassCastException.
		setConfig((LegicCredentialConfig) value);
	}
}
