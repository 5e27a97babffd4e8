/*
 * Base panel for editing a MIFARE read configuration: sector, start block, length, a hex read key
 * and its key type (A or B). These sit beside the card-type selector and enable check box of the
 * parent class. Each input component is created lazily by its getter and registered for text
 * changes, so the getters can be called in any order, including from createPanel. loadConfig
 * pushes a reader config into the fields and then refreshes the enabled state. onChecked and
 * blockRangeValid decide what stays enabled from field validity and the selected card type, and
 * subclasses add their own rows through buildPanel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.AbstractRfidConfigurationPanelWithCardTypesAndEnableCheckBox;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.common.Booleans;
import com.assaabloy.stg.aperio.pap.gui.util.ComponentEnabler;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedNumberField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.HexTextField;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialHandling;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdParamMifareCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareKeyLimits;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareKeyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.view.DatagramView;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Abstract class for configuring RfIds with MIFARE settings
 */
public abstract class MifareConfigPanel<R> extends AbstractRfidConfigurationPanelWithCardTypesAndEnableCheckBox<R> {

	/**
	 * Upper bound of the start-block field.
	 */
	static final int MAX_BLOCK = 239;

	private final ApCmdRfIfcVersion rfidVersion;

	private HexTextField readKeyField;

	private BoundedNumberField lengthField;
	private BoundedNumberField startField;
	private BoundedNumberField sectorField;
	private JComboBox<MifareKeyType> readKeyTypeCombo;
	private JLabel authKeyLabel;
	/**
	 * Supplies the key field's maximum and visible width, and the upper bound of the length field.
	 */
	private final MifareKeyLimits keyConfig;

	protected MifareConfigPanel(final String name, final MifareKeyLimits keyConfig, final ApCmdRfIfcVersion rfidVersion, final HelpIDKey helpTopic) {
		super(name, helpTopic);
		this.keyConfig = keyConfig;
		this.rfidVersion = rfidVersion;
		// Registers itself as parent config only when the concrete subclass also implements
		// DatagramView.
		if (this instanceof DatagramView) {
			super.setParentConfig((DatagramView)this);
		}
		// keyConfig and rfidVersion are assigned before buildLayout, so content built from
		// buildContent can use them.
		buildLayout(this::buildContent);
	}

	protected abstract CredentialHandling getSelectorPanel();

	protected abstract CredentialHandling getCardTypeSelector();

	abstract void buildPanel(PapPanelBuilder builder);

	@Override
	protected void onChecked(final boolean b) {
		// Content stays enabled unless the box is checked and the selected card type is the one
		// from getCardTypeSelector. Only in that case do the block range and field validity
		// decide.
		boolean enable = true;
		if (b && getSelectedCardType() == getCardTypeSelector()) {
			enable = Booleans.enabledIf(getCardTypeSelector() == getSelectedCardType(), blockRangeValid(), getCardLayoutPanel());
		}
		getContentPanel().setEnabled(enable);
	}

	/**
	 * Combines the input-valid state of the key, sector, start and length fields through
	 * Booleans.allTrue.
	 */
	boolean getCardLayoutPanel() {
		return Booleans.allTrue(
				getKeyField().isInputValid(),
				getSectorField().isInputValid(),
				getStartField().isInputValid(),
				getLengthField().isInputValid()
		);
	}

	boolean blockRangeValid() {
		// Stays false until sector, start and length all hold valid input; until then the enabled
		// state of start and length is left untouched.
		boolean valid = false;
		if (getSectorField().isInputValid() && getStartField().isInputValid() && getLengthField().isInputValid()) {
			// The range check itself is delegated to MifarePlusConfigPanel.isValid.
			valid = MifarePlusConfigPanel
					.isValid(
							(ApCmdU8)getSectorField().getValue(),
							(ApCmdU8)getStartField().getValue(),
							(ApCmdU8)getLengthField().getValue()
					);

			// Enabling follows the range result. An invalid combination disables start and length,
			// while sector stays editable.
			ComponentEnabler.setEnabled(getStartField(), getStartField().isInputValid() && valid);
			ComponentEnabler.setEnabled(getLengthField(), valid);
		}
		return valid;
	}

	/**
	 * Rows are added in order: the sector and range fields, then the auth-key label with the key
	 * field growing across its row, then the read-key type on a new line. buildPanel runs before
	 * finish so the subclass rows join the same form.
	 */
	protected JPanel createPanel() {

		final JPanel panel = new JPanel();

		final PapPanelBuilder formBuilder = new PapPanelBuilder(panel);

		formBuilder.addMargin();
		formBuilder.addSpacer();
		formBuilder.addLabelAndField("rfid-configuration.mifare.sector", getSectorField());
		formBuilder.addLabelAndField("rfid-configuration.mifare.sector.blockstart", getStartField());
		formBuilder.addLabelAndField("rfid-configuration.mifare.sector.length", getLengthField());
		formBuilder.addComponent(getComponent());
		formBuilder.addComponent(getKeyField()).growx();
		formBuilder.newLine();
		formBuilder.addLabelAndField("rfid-configuration.mifare.readkey", getReadKeyTypeCombo());

		buildPanel(formBuilder);

		formBuilder.finish();

		return panel;
	}

	protected final ApCmdU8 getSector() {
		return (ApCmdU8)getSectorField().getValue();
	}

	protected final void setSector(final ApCmdU8 sector) {
		getSectorField().setValue(sector);
	}

	protected final ApCmdU8 getStartBlock() {
		return (ApCmdU8)getStartField().getValue();
	}

	protected final void setStartBlock(final ApCmdU8 startBlock) {
		getStartField().setValue(startBlock);
	}

	protected final ApCmdU8 getLength() {
		return (ApCmdU8)getLengthField().getValue();
	}

	protected final void setLength(final ApCmdU8 length) {
		getLengthField().setValue(length);
	}

	protected final ApCmdU8[] getKeys() {
		return getKeyField().getValue();
	}

	protected final void setKeys(final ApCmdU8... keys) {
		getKeyField().setValue(keys);
	}

	int getKeyLength() {
		return keyConfig.getMaxKeys();
	}

	int getKeyColumns() {
		return keyConfig.getMinKeys();
	}

	protected JComboBox<MifareKeyType> getReadKeyTypeCombo() {
		if (readKeyTypeCombo == null) {
			readKeyTypeCombo = new JComboBox<>(getKeyTypes());
			readKeyTypeCombo.setName("readKeyTypeList");
			// Changing the key type recomputes the enabled state right away.
			readKeyTypeCombo.addActionListener(arg0 -> updateEnabledState());
		}
		return readKeyTypeCombo;
	}

	protected final MifareKeyType getSelectedKeyType() {
		return (MifareKeyType)getReadKeyTypeCombo().getSelectedItem();
	}

	protected final void setSelectedKeyType(final MifareKeyType keyType) {
		getReadKeyTypeCombo().setSelectedItem(keyType);
	}

	protected void loadConfig(final ApCmdParamMifareCfg readerConfig, final boolean isActive) {
		// The card type and check box are set before the fields, and updateEnabledState runs last
		// so the enabled flags match the loaded values.
		selectCardType(readerConfig.getConfig());
		setChecked(isActive);
		// Key, sector and range are loaded only for an active config whose handling is its
		// required reader type; otherwise the fields keep their current values.
		if (isActive && readerConfig.getConfig() == readerConfig.getRequiredReaderType()) {
			setSelectedKeyType(readerConfig.getReadKeySpec().getKeyType());
			setKeys(readerConfig.getReadKeySpec().getKeyList().getKeys());
			setSector(readerConfig.getMifareSector());
			setStartBlock(readerConfig.getMifareDataStart());
			setLength(readerConfig.getMifareDataLength());
		}
		updateEnabledState();
	}

	private JLabel getComponent() {
		if (authKeyLabel == null) {
			authKeyLabel = new JLabel(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mifare.auth-key"));
		}
		return authKeyLabel;
	}

	protected HexTextField getKeyField() {
		if (readKeyField == null) {
			readKeyField = HexTextField.create(keyConfig.getMaxKeys());
			addTextChangeListener(readKeyField);
			// HexTextField.create takes the maximum from keyConfig, while the visible width comes
			// from the minimum through getKeyColumns.
			readKeyField.setColumns(getKeyColumns());
			readKeyField.setName("readKeyTextField");
		}
		return readKeyField;
	}

	static MifareKeyType[] getKeyTypes() {
		// Builds a new array on each call, holding key A then key B. A new JComboBox built from it
		// shows key A selected.
		return new MifareKeyType[] { MifareKeyType.APCMD_MIFARE_KEY_A, MifareKeyType.APCMD_MIFARE_KEY_B };
	}

	/**
	 * Toggles all six key and range widgets together, the auth-key label included.
	 */
	protected void setFieldsEnabled(final boolean enable) {
		getSectorField().setEnabled(enable);
		getStartField().setEnabled(enable);
		getLengthField().setEnabled(enable);
		getKeyField().setEnabled(enable);
		getComponent().setEnabled(enable);
		getReadKeyTypeCombo().setEnabled(enable);
	}

	protected BoundedNumberField getSectorField() {
		if (sectorField == null) {
			// Accepts sector numbers 0 to 39.
			sectorField = new BoundedNumberField("sectorTextField", 0, 39);
			addTextChangeListener(sectorField);
		}
		return sectorField;
	}

	protected BoundedNumberField getStartField() {
		if (startField == null) {
			startField = new BoundedNumberField("startTextField", 0, MAX_BLOCK);
			addTextChangeListener(startField);
		}
		return startField;
	}

	protected BoundedNumberField getLengthField() {
		if (lengthField == null) {
			// Length is bounded from 1 up to keyConfig.getKeyLength(), so zero falls outside the
			// field's range.
			lengthField = new BoundedNumberField("lengthTextField", 1, keyConfig.getKeyLength());
			addTextChangeListener(lengthField);
		}
		return lengthField;
	}

	public ApCmdRfIfcVersion getRfidVersion() {
		return rfidVersion;
	}
}
