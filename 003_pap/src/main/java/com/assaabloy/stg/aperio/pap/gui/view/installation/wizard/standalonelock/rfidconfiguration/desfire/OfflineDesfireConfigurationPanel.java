/*
 * Swing wizard panel that edits a DESFire card setup and its read-key configuration for an offline
 * lock, and turns the entries into an OfflineDesfireConfigurationModel. Each field is created
 * lazily by its getter, so the layout code, validation, getResult and setModel all work on the
 * same instances. Keystrokes in the text fields and selection changes in the combo boxes call
 * updateOkButton. setModel copies a model into the fields, and getResult builds a new model from
 * the current field values. The selected key type sets which document the key value area uses, and
 * a new one replaces it whenever the selection changes.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.desfire;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.GUIPolicy;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.SpecificationDocument;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.textarea.PapTextArea;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U16TextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U32TextField;
import com.assaabloy.stg.aperio.pap.gui.util.document.ByteHexDocument;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.wizard.AbstractOfflineRfidConfigurationPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DataStoreType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdDesFireCardSetup;
import com.assaabloy.stg.aperio.pap.util.Check;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public final class OfflineDesfireConfigurationPanel extends AbstractOfflineRfidConfigurationPanel<OfflineDesfireConfigurationModel>
{
	/**
	 * Size of the key value area; line wrapping is switched on, so a long hex key wraps inside
	 * these 16 columns instead of widening the panel.
	 */
	private static final int NUMBER_OF_ROWS_TEXT_AREA = 3;
	private static final int NUMBER_OF_COLUMNS_TEXT_AREA = 16;

	private U32TextField applicationIdTextField;
	private ComboBoxWithDefaultItem<DataStoreType> dataStoreTypeComboBox;
	private U16TextField alarmSlotCountTextField;
	private U16TextField scheduleOpenSlotCountTextField;
	private U16TextField lockGroupCountTextField;

	private ComboBoxWithDefaultItem<ApCmdDESFireReadKeyInfo.KEY_TYPE> keyTypeComboBox;
	private JTextArea keyValueTextArea;
	private JTextField keyNumberTextField;

	/**
	 * updateOkButton runs after buildPanel so that the OK button's first state matches the freshly
	 * created, unfilled fields.
	 */
	public OfflineDesfireConfigurationPanel()
	{
		super(HelpIDKey.OFFLINE_RFID_MIFARE_DESFIRE);

		buildPanel();

		updateOkButton();
	}

	/**
	 * The content panel grows in both directions, and the button panel sits on a new line at the
	 * south edge, stretched to full width.
	 */
	private void buildPanel()
	{
		PapPanelBuilder builder = new PapPanelBuilder(this);

		builder.addMargin();
		builder.add(createContentPanel()).growboth();
		builder.newLine();
		builder.add(getButtonPanel()).south().growx();

		builder.finish();
	}

	/**
	 * Calling the getters here creates each field for the first time. The key type, key value and
	 * key number fields are grouped inside a titled border panel.
	 */
	private JPanel createContentPanel()
	{
		JPanel contentPanel = new JPanel();
		PapPanelBuilder builder = new PapPanelBuilder(contentPanel);

		builder.addMargin();
		builder.addField("wizard.desfire.config.field.label.application.id", getApplicationIdTextField());
		builder.addField("rfid-configuration.desfire.data.store.type", getDataStoreTypeComboBox());
		builder.addField("wizard.desfire.config.field.label.alarm.slots", getAlarmSlotCountTextField());
		builder.addField("wizard.desfire.config.field.label.schedule.open.slots", getScheduleOpenSlotCountTextField());
		builder.addField("wizard.desfire.config.field.label.lock.groups", getLockGroupCountTextField());
		builder.addTitledBorderPanel("rfid-configuration.desfire.key.configuration", createKeyConfigurationPanel());

		builder.finish();

		return contentPanel;
	}

	/**
	 * Created on first use and bounded by 0 and the ApCmdU32.UNDEFINED value. The key listener
	 * re-checks the OK button after every keystroke.
	 */
	private U32TextField getApplicationIdTextField()
	{
		if (applicationIdTextField == null)
		{
			applicationIdTextField = new U32TextField(0L, ApCmdU32.UNDEFINED.toLong());
			applicationIdTextField.addKeyListener(getOkButtonUpdater());
			applicationIdTextField.setName("applicationIdTextField");
		}
		return applicationIdTextField;
	}

	/**
	 * Lists only the supported data store types, and any change of selection re-checks the OK
	 * button.
	 */
	private ComboBoxWithDefaultItem<DataStoreType> getDataStoreTypeComboBox()
	{
		if (dataStoreTypeComboBox == null)
		{
			dataStoreTypeComboBox = new ComboBoxWithDefaultItem<>(OfflineDesfireConfigurationModel.getSupportedDataStoreTypes());
			dataStoreTypeComboBox.setComboBoxName("DataStoreTypeList");
			dataStoreTypeComboBox.addActionListener(e -> updateOkButton());
		}
		return dataStoreTypeComboBox;
	}

	private U16TextField getAlarmSlotCountTextField()
	{
		if (alarmSlotCountTextField == null)
		{
			alarmSlotCountTextField = createU16TextField("alarmSlotCountTextField");
		}
		return alarmSlotCountTextField;
	}

	private U16TextField getScheduleOpenSlotCountTextField()
	{
		if (scheduleOpenSlotCountTextField == null)
		{
			scheduleOpenSlotCountTextField = createU16TextField("scheduleOpenSlotCountTextField");
		}
		return scheduleOpenSlotCountTextField;
	}

	private U16TextField getLockGroupCountTextField()
	{
		if (lockGroupCountTextField == null)
		{
			lockGroupCountTextField = createU16TextField("lockGroupCountField");
		}
		return lockGroupCountTextField;
	}

	/**
	 * Shared factory for the alarm slot, schedule open slot and lock group count fields. Each one
	 * is bounded by 0 and the ApCmdU16.UNDEFINED value, and the name given becomes its component
	 * name.
	 */
	private U16TextField createU16TextField(String name)
	{
		U16TextField textField = new U16TextField(0L, ApCmdU16.UNDEFINED.toLong());
		textField.addKeyListener(getOkButtonUpdater());
		textField.setName(name);
		return textField;
	}

	private JPanel createKeyConfigurationPanel()
	{
		JPanel keyConfigurationPanel = new JPanel();
		PapPanelBuilder builder = new PapPanelBuilder(keyConfigurationPanel);

		builder.addField("rfid-configuration.desfire.key.type", getKeyTypeComboBox());
		builder.addField("rfid-configuration.desfire.key.value", getKeyValueTextArea());
		builder.addField("rfid-configuration.desfire.key.number", getKeyNumberTextField());

		builder.finish();
		return keyConfigurationPanel;
	}

	/**
	 * On a selection change the key value document is replaced first and the OK button is updated
	 * after. Because the new document starts empty, the validation then sees an empty key instead
	 * of text sized for the old key type.
	 */
	private ComboBoxWithDefaultItem<ApCmdDESFireReadKeyInfo.KEY_TYPE> getKeyTypeComboBox()
	{
		if (keyTypeComboBox == null)
		{
			keyTypeComboBox = new ComboBoxWithDefaultItem<>(OfflineDesfireConfigurationModel.getSupportedKeyTypes());
			keyTypeComboBox.setComboBoxName("KeyTypeList");
			keyTypeComboBox.addActionListener(e -> {
				setKeyValueTextAreaDocument();
				updateOkButton();
			});
		}
		return keyTypeComboBox;
	}

	/**
	 * The field is assigned before setKeyValueTextAreaDocument runs, so that method's call back
	 * into this getter returns the new area instead of building another one. It may also create
	 * the key type combo box to read the selected key type.
	 */
	private JTextArea getKeyValueTextArea()
	{
		if (keyValueTextArea == null)
		{
			keyValueTextArea = new PapTextArea();
			keyValueTextArea.setName("KeyValueTextField");
			keyValueTextArea.setRows(NUMBER_OF_ROWS_TEXT_AREA);
			keyValueTextArea.setColumns(NUMBER_OF_COLUMNS_TEXT_AREA);
			keyValueTextArea.setLineWrap(true);
			keyValueTextArea.addKeyListener(getOkButtonUpdater());
			setKeyValueTextAreaDocument();
		}
		return keyValueTextArea;
	}

	/**
	 * The document accepts only what both the max value 16 specification and the positive integer
	 * specification allow, so validation only has to check that the text is not empty.
	 */
	private JTextField getKeyNumberTextField()
	{
		if (keyNumberTextField == null)
		{
			keyNumberTextField = new JTextField();
			keyNumberTextField.setName("KeyNumberTextField");
			keyNumberTextField.setDocument(new SpecificationDocument(new SpecificationDocument.MaxLongValueSpecification(16L)
					.and(new SpecificationDocument.PositiveIntegerSpecification())));
			keyNumberTextField.setVisible(true);
			keyNumberTextField.addKeyListener(getOkButtonUpdater());
		}
		return keyNumberTextField;
	}

	/**
	 * Every flag is computed before anything is combined, so both marked fields are always
	 * highlighted even when an earlier check fails. Only the key number and key value fields are
	 * marked here. Whether the key value is valid depends on both its text and the selected key
	 * type.
	 */
	@Override
	public boolean areAllPanelFieldsValid()
	{
		boolean validApplicationId = getApplicationIdTextField().hasValidValue();
		boolean validAlarmSlots = getAlarmSlotCountTextField().hasValidValue();
		boolean validScheduleOpenSlots = getScheduleOpenSlotCountTextField().hasValidValue();
		boolean validLockGroupCount = getLockGroupCountTextField().hasValidValue();
		boolean validKeyNumber = !getKeyNumberTextField().getText().isEmpty();
		boolean validKeyValue = OfflineDesfireConfigurationModel.isValidKeyLength(getKeyValueTextArea().getText(),
				getKeyTypeComboBox().getSelectedItem());
		
		GUIPolicy.markField(getKeyNumberTextField(), validKeyNumber);
		GUIPolicy.markField(getKeyValueTextArea(), validKeyValue);

		return Check.allTrue(validApplicationId, validAlarmSlots, validScheduleOpenSlots,
				validLockGroupCount, validKeyValue, validKeyNumber);
	}

	/**
	 * The key number and key value are passed as raw text, and converting them is left to the
	 * model factory.
	 */
	@Override
	public OfflineDesfireConfigurationModel getResult()
	{
		return OfflineDesfireConfigurationModel.createDesfireConfigurationDataModel(
				getApplicationIdTextField().getValue(),
				getDataStoreTypeComboBox().getSelectedItem(),
				getAlarmSlotCountTextField().getValue(),
				getScheduleOpenSlotCountTextField().getValue(),
				getLockGroupCountTextField().getValue(),
				getKeyTypeComboBox().getSelectedItem(),
				getKeyNumberTextField().getText(),
				getKeyValueTextArea().getText());
	}

	/**
	 * Programmatic setValue, setText and setSelectedItem calls do not produce key events, so
	 * updateOkButton is called at the end to refresh the button. The key type is set before the
	 * key value text; if the selection fires the listener, it installs a new empty document, which
	 * would wipe any text set earlier. The key number is shown as the ordinal of the DESFire key
	 * number.
	 */
	@Override
	public void setModel(OfflineDesfireConfigurationModel model)
	{
		ApCmdDesFireCardSetup desFireCardSetup = model.getCardSetup();

		getApplicationIdTextField().setValue(desFireCardSetup.getApplicationId());
		getDataStoreTypeComboBox().setSelectedItem(desFireCardSetup.getDataStoreType());
		getAlarmSlotCountTextField().setValue(desFireCardSetup.getNumberOfAlarmSlots());
		getScheduleOpenSlotCountTextField().setValue(desFireCardSetup.getNumberOfScheduledOpenSlots());
		getLockGroupCountTextField().setValue(desFireCardSetup.getNumberOfLockGroupSlots());

		ApCmdDESFireReadKeyCfg apCmdDESFireReadKeyCfg = model.getKey().getDesFireReadKeyCfg();

		getKeyTypeComboBox().setSelectedItem(apCmdDESFireReadKeyCfg.getDesFireReadKeyInfo().getKeyType());
		getKeyNumberTextField().setText(
				String.valueOf(apCmdDESFireReadKeyCfg.getDesFireReadKeyInfo().getDesfireKeyNumber().ordinal()));
		getKeyValueTextArea().setText(apCmdDESFireReadKeyCfg.getKeyHexValue());

		updateOkButton();
	}

	/**
	 * Builds a ByteHexDocument sized to the key length of the selected key type. The text area
	 * shows the new, empty document, so any previously typed key is dropped.
	 */
	private void setKeyValueTextAreaDocument()
	{
		final int keyLength = ApCmdDESFireReadKeyInfo.getKeyLengthForKeyType(
				getKeyTypeComboBox().getSelectedItem());

		getKeyValueTextArea().setDocument(new ByteHexDocument(keyLength));
	}

	/**
	 * Translation key used for the wizard step title.
	 */
	@Override
	public String getTitleTranslationKey()
	{
		return "rfid-configuration.desfire.title";
	}
}
