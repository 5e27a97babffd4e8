/*
 * Base form for editing a MIFARE sector-read configuration: sector, block start, length, read key
 * bytes and key type, plus any fields a subclass adds through addFields. Each input field is
 * created lazily by its getter and registered with the CredentialPanel on first use, so the
 * accessors and createPanel can run in any order. onSelectionChanged sets the Apply button. For
 * the subclass's default credential it requires every field to be valid and the block range to
 * pass the check MifarePlusPanel applies. loadConfig copies a stored configuration into the form.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.observer.Observable;
import com.assaabloy.stg.aperio.pap.common.Checks;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.TextFieldValidator;
import com.assaabloy.stg.aperio.pap.gui.util.component.combo.NonNullComboBox;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.values.HexField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.values.NumberTextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdParamMifareCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.KeyConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareKeyType;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;
import com.assaabloy.stg.aperio.pap.app.AppContext;

import java.util.function.Consumer;

import javax.swing.JPanel;

public abstract class MifareConfigPanel<R> extends CredentialPanel<R>
{

  /**
   * Evaluates to 40 * 6 - 1 = 239, the highest block number the start field accepts; the 40
   * matches the sector field's range of 0 to 39.
   */
  static final int MAX_BLOCK = (1 + 39) * (1 + 5) - 1;

  private HexField readKeyField;

  private NumberTextField lengthField;
  private NumberTextField startField;
  private NumberTextField sectorField;
  private NonNullComboBox<MifareKeyType> readKeyTypeCombo;

  private final KeyConfig keyConfig;

  public MifareConfigPanel(String name, KeyConfig keyConfig, AppContext appCtx)
  {
    super(name, appCtx);
    this.keyConfig = keyConfig;
    // A subclass that also implements Observable is registered here, so it needs no registration
    // of its own.
    if (this instanceof Observable)
    {
      registerObservable((Observable) this);
    }
    addFormExtension((Consumer<PanelBuilder>) this::addFields);
  }

  protected abstract CredentialCommand getCredentialType();
  protected abstract CredentialCommand getDefaultCredential();

  abstract void addFields(FormBuilder builder);

  @Override
  protected void onSelectionChanged(boolean selected)
  {
    boolean enabled = true;
    // Apply is disabled in only one case: the panel is selected and the chosen credential is the
    // default one. Example: if the panel is selected with the default credential and the length
    // field fails its input check, allFieldsValid is false and Apply turns off; with any other
    // credential Apply stays on.
    if (selected && getSelectedCredential() == getDefaultCredential())
    {
      // All three arguments are evaluated before allTrue is called, so validateSectorFields always
      // runs here and refreshes the start and length markers.
      enabled = Checks.allTrue(
          getDefaultCredential() == getSelectedCredential(),
          validateSectorFields(),
          allFieldsValid());
    }

    getApplyButton().setEnabled(enabled);
  }

  boolean allFieldsValid()
  {
    return Checks.allTrue(
        getReadKeyField().hasValidInput(),
        getSectorField().hasValidInput(),
        getStartField().hasValidInput(),
        getLengthField().hasValidInput());
  }

  boolean validateSectorFields()
  {
    boolean valid = false;
    // The range check is skipped while any of the three number fields fails its own input check;
    // false is then returned and the markers are left as they were.
    if (getSectorField().hasValidInput() && getStartField().hasValidInput() && getLengthField().hasValidInput())
    {
      valid = MifarePlusPanel.isValidSectorConfig(getSectorField().getValue(),
          getStartField().getValue(),
          getLengthField().getValue());
      // Only start and length are marked by the combined check; the sector field is not marked
      // here.
      TextFieldValidator.setValid(getStartField(), getStartField().hasValidInput() && valid);
      TextFieldValidator.setValid(getLengthField(), valid);
    }
    return valid;
  }

  protected JPanel createPanel()
  {
    JPanel panel = new JPanel();
    FormBuilder builder = new FormBuilder(panel);
    builder.addMargin();
    builder.addBlankLine();
    // Rows appear in this order, with subclass fields from addFields placed after the key type
    // combo.
    builder.addLabeledField("rfid-configuration.mifare.sector", getSectorField(), new Object[0]);
    builder.addLabeledField("rfid-configuration.mifare.sector.blockstart", getStartField(), new Object[0]);
    builder.addLabeledField("rfid-configuration.mifare.sector.length", getLengthField(), new Object[0]);
    builder.addLabeledField("rfid-configuration.mifare.auth-key", getReadKeyField(), new Object[0]);
    builder.addLabeledField("rfid-configuration.mifare.readkey", getReadKeyTypeField(), new Object[0]);
    addFields(builder);
    builder.finish();

    return panel;
  }

  /**
   * These accessors go through the lazy getters, so a subclass may read or set values before
   * createPanel has built the form.
   */
  protected final ApCmdU8 getSector()
  {
    return getSectorField().getValue();
  }

  protected final void setSector(ApCmdU8 value)
  {
    getSectorField().setValue(value);
  }

  protected final ApCmdU8 getBlockStart()
  {
    return getStartField().getValue();
  }

  protected final void setBlockStart(ApCmdU8 value)
  {
    getStartField().setValue(value);
  }

  protected final ApCmdU8 getLength()
  {
    return getLengthField().getValue();
  }

  protected final void setLength(ApCmdU8 value)
  {
    getLengthField().setValue(value);
  }

  protected final ApCmdU8[] getReadKeys()
  {
    return getReadKeyField().getValue();
  }

  protected final void setReadKeys(ApCmdU8... value)
  {
    getReadKeyField().setValue(value);
  }

  int getKeyLength()
  {
    return keyConfig.getKeyLength();
  }

  private NonNullComboBox<MifareKeyType> getReadKeyTypeField()
  {
    if (readKeyTypeCombo == null)
    {
      // Offers only key A and key B; changing the selection calls updateState.
      readKeyTypeCombo = new NonNullComboBox<>(readKeyTypes());
      readKeyTypeCombo.setName2("readKeyTypeList");
      readKeyTypeCombo.addActionListener(event -> {
        updateState();
      });
    }
    return readKeyTypeCombo;
  }

  protected final MifareKeyType getReadKeyType()
  {
    return getReadKeyTypeField().getSelectedItem2();
  }

  protected final void setReadKeyType(MifareKeyType value)
  {
    getReadKeyTypeField().setSelectedItem(value);
  }

  /**
   * The credential and the configuration's enabled state are always applied. When convert is false,
   * the field values stay as they were and only updateState runs.
   */
  protected void loadConfig(ApCmdParamMifareCfg config, boolean convert)
  {
    setSelectedCredential(config.getCommand());
    setActive(config.getConfigState().isActive());

    // Sector settings are only taken over when the configuration reads a sector.
    if (convert && config.getCommand() == config.getSectorCommand())
    {
      setReadKeyType(config.getReadKey().getKeyType());
      setReadKeys(config.getReadKey().getKeyData().getValues());
      setSector(config.getSector());
      setBlockStart(config.getBlockStart());
      setLength(config.getLength());
    }
    updateState();
  }

  protected HexField getReadKeyField()
  {
    if (readKeyField == null)
    {
      // Sized from keyConfig's key length, both for accepted input and for visible columns.
      readKeyField = HexField.forLength(keyConfig.getKeyLength());
      registerField(readKeyField);
      readKeyField.setColumns(keyConfig.getKeyLength());
      readKeyField.setName("readKeyTextField");
    }
    return readKeyField;
  }

  static MifareKeyType[] readKeyTypes()
  {
    return new MifareKeyType[]{MifareKeyType.APCMD_MIFARE_KEY_A, MifareKeyType.APCMD_MIFARE_KEY_B};
  }

  protected void setFieldsEnabled(boolean enabled)
  {
    // Covers the five base fields only; fields added by addFields are not touched.
    getSectorField().setEnabled(enabled);
    getStartField().setEnabled(enabled);
    getLengthField().setEnabled(enabled);
    getReadKeyField().setEnabled(enabled);
    getReadKeyTypeField().setEnabled(enabled);
  }

  protected NumberTextField getSectorField()
  {
    if (sectorField == null)
    {
      sectorField = new NumberTextField("sectorTextField", 0, 39);
      registerField(sectorField);
    }
    return sectorField;
  }

  protected NumberTextField getStartField()
  {
    if (startField == null)
    {
      startField = new NumberTextField("startTextField", 0, MAX_BLOCK);
      registerField(startField);
    }
    return startField;
  }

  protected NumberTextField getLengthField()
  {
    if (lengthField == null)
    {
      // Starts at 1 so the field rejects a zero-length read; the upper bound comes from keyConfig.
      lengthField = new NumberTextField("lengthTextField", 1, keyConfig.getMaxLength());
      registerField(lengthField);
    }
    return lengthField;
  }
}
