/*
 * A Swing panel for editing a DESFire read configuration: data location, data store type, key
 * type, diversification algorithm and type, key number and key value. loadConfig copies a
 * DesfireKeyDiversificationConfig into the widgets, and createDesfirePanel reads them back into a
 * new config; setValue and getValue delegate to these two. The algorithm combo's item listener
 * drives the panel. A selection swaps the combo models and fills in defaults, then
 * updateEnabledState decides what can be edited; deselecting SMART_MAX or SIFER_P resets the data
 * fields. The key-type and diversification-type combos switch among the fixed model fields, and
 * fieldsLocked tracks the lock state. Copies are built by replaying this panel's values into a new
 * instance.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversificationType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DataStoreType;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.ComponentEnabler;
import com.assaabloy.stg.aperio.pap.gui.util.WindowLayout;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.ConfigSource;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireKeyDiversificationAlgorithm;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdParamMifareDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DesfireKeyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareConstants;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.ItemEvent;
import java.util.Objects;
import java.util.function.Consumer;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

public class DesfireCredentialPanel extends DesfireConfigPanel
{
  /**
   * Holds the key type combo's starting model, so setDesDefaults and setAesDefaults can restore
   * the full list after the SmartMax or SIFER model has replaced it.
   */
  private final ComboBoxModel<DesfireKeyType> allKeyTypesModel;
  private final ComboBoxModel<DesfireKeyType> smartMaxKeyTypeModel = new DefaultComboBoxModel<>(MifareConstants.NATIVE_KEY_ALGOS);
  /**
   * Starts empty, so in SIFER_P mode the key type combo offers no choices.
   */
  private final ComboBoxModel<DesfireKeyType> siferKeyTypeModel = new DefaultComboBoxModel<>();
  private final ComboBoxModel<ApCmdDesfireKeyDiversificationType> defaultDiversificationTypeModel = new DefaultComboBoxModel<>(MifareConstants.DESFIRE_KEY_TYPES);
  /**
   * The CMAC variant of the diversification-type model, installed only when updateEnabledState or
   * onKeyTypeChanged call for it.
   */
  private final ComboBoxModel<ApCmdDesfireKeyDiversificationType> cmacDiversificationTypeModel = new DefaultComboBoxModel<>(MifareConstants.DESFIRE_KEY_TYPES_EXT);
  private final ComboBoxModel<ApCmdDesfireKeyDiversificationType> smartMaxDiversificationTypeModel = new DefaultComboBoxModel<>(MifareConstants.SMART_MAX_KEY_TYPES);
  private final ComboBoxModel<ApCmdDesfireKeyDiversificationType> siferDiversificationTypeModel = new DefaultComboBoxModel<>(MifareConstants.SIFER_KEY_TYPES);

  /**
   * Both combos stay null until their accessor first runs, so other code goes through
   * diversificationAlgorithmList() and diversificationTypeList() instead of these fields.
   */
  private DesfireComboBox<ApCmdMifareDesfireKeyDiversificationAlgorithm> diversificationAlgorithmCombo;
  private DesfireComboBox<ApCmdDesfireKeyDiversificationType> diversificationTypeCombo;

  /**
   * True only between lockFields and the next unlockFields, so unlockFields never unlocks fields
   * it did not lock.
   */
  private boolean fieldsLocked;

  public DesfireCredentialPanel(ApCmdRfIfcVersion version)
  {
    super(version);
    initLayout((Consumer<PanelBuilder>) this::layoutPanel);
    allKeyTypesModel = getKeyTypeList().getModel();
  }

  @Override
  protected JPanel createKeyConfigPanel()
  {

    // Fields appear in the order they are added: key type, algorithm, diversification type, key
    // value, key number.
    JPanel displayPane = new JPanel();
    PapPanelBuilder form = new PapPanelBuilder(displayPane);
    form.addLabelAndField(
        "rfid-configuration.desfire.key.type",
        getKeyTypeList());

    form.addLabelAndField(
        "rfid-configuration.desfire.key.diversification-algorithm",
        diversificationAlgorithmList());
    form.addLabelAndField(
        "rfid-configuration.desfire.key.diversification-type",
        diversificationTypeList());
    form.addLabelAndField(
        "rfid-configuration.desfire.key.value",
        getKeyValueArea());

    form.addLabelAndField(
        "rfid-configuration.desfire.key.number",
        getKeyNumberField());

    form.finish();

    return displayPane;
  }

  /**
   * Validate.isTrue throws IllegalArgumentException for an unknown config. Every config sets the
   * configured flag and type, but only data configs fill the location and key widgets; the other
   * types leave them as they were. updateEnabledState runs last, so enablement matches the loaded
   * algorithm.
   */
  public void loadConfig(DesfireKeyDiversificationConfig config)
  {
    Validate.isTrue(!config.isUnknown(), "Unknown model should never be set.");

    setConfigured(config.isConfigured());
    ApCmdParamMifareDesfireCfg apCmdMifareDesfireCfg = config.getDesfireConfig();
    setConfigType(apCmdMifareDesfireCfg.getConfigType());

    if(apCmdMifareDesfireCfg.getConfigType().isDataConfig())
    {
      getComponent().setValue(apCmdMifareDesfireCfg.getApplicationId());
      getFileNumberField().setValue(apCmdMifareDesfireCfg.getFileNumber());
      getOffsetField().setValue(apCmdMifareDesfireCfg.getOffset());
      getLengthField().setValue(apCmdMifareDesfireCfg.getLength());
      getDataStoreTypeList().setSelectedItemSilently(
          apCmdMifareDesfireCfg.getDataStoreType());

      // The key type and key number come from the key info nested inside the read-key config,
      // while the key value comes from the key config itself.
      ApCmdDESFireReadKeyCfg keyConfig = config.getReadKeyCommand().getKeyConfig();
      ApCmdDESFireReadKeyInfo keyCfg = keyConfig.getKeyInfo();
      // Must precede the key type selection because it may replace the key type model for SmartMax
      // or SIFER_P.
      onKeyTypeChanged(config.getKeyDiversification().getType());
      getKeyTypeList().setSelectedItem(
          keyCfg.getKeyType());
      // The key number is shown as its enum ordinal, so a key number whose ordinal is 3 appears as
      // "3".
      getKeyNumberField().setText(
          String.valueOf(keyCfg.getKeyNumber().ordinal()));
      getKeyValueArea().setText(keyConfig.getKeyValue());
    }
    updateEnabledState();
  }

  /**
   * Builds a config from the widgets, checking cases in this order: unconfigured gives
   * createUnconfigured; the UID type and the SE type give fixed defaults; a SIFER_P
   * diversification type gives the encrypted SIFER default and ignores every field. Only after all
   * of these does it read the fields. The casts assume the location fields hold ApCmdU32, ApCmdU8
   * and ApCmdU16 values, and any other type throws ClassCastException.
   */
  public DesfireKeyDiversificationConfig createDesfirePanel()
  {
    if(isConfigured())
    {
      if(getConfigType() == ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG_UID)
      {
        return DesfireKeyDiversificationConfig.createUidDefault();
      }

      if(getConfigType() == ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG_SE)
      {
        return DesfireKeyDiversificationConfig.createSeDefault();
      }

      if(isSiferKeyType())
      {
        return DesfireKeyDiversificationConfig.createEncryptedSiferDefault();
      }

      return DesfireKeyDiversificationConfig.create(
          (ApCmdU32) getComponent().getValue(),
          (ApCmdU8) getFileNumberField().getValue(),
          (ApCmdU16) getOffsetField().getValue(),
          (ApCmdU16) getLengthField().getValue(),
          getDataStoreTypeList().getSelectedItem(),
          DesfireCredentialBase.createKeyCfg(
              getKeyTypeList().getSelectedItem(),
              getKeyNumberField().getText(),
              getKeyValueArea().getText()), buildKeyDiversification());
    }

    return DesfireKeyDiversificationConfig.createUnconfigured();
  }

  /**
   * Looks at the diversification-type combo, not the key type combo.
   */
  private boolean isSiferKeyType()
  {
    return ApCmdDesfireKeyDiversificationType.SIFER_P == diversificationTypeList().getSelectedItem();
  }

  /**
   * Runs the base enablement first, then adjusts it according to the selected algorithm.
   * requireNonNull throws NullPointerException if no algorithm is selected.
   */
  @Override
  protected void updateEnabledState()
  {
    super.updateEnabledState();
    switch(Objects.requireNonNull(diversificationAlgorithmList().getSelectedItem()))
    {
      case NONE:
        enableEditing();
        diversificationTypeList().setEnabled(false);
        // Here KTDES1 only fills the slot: buildKeyDiversification returns type NONE whenever the
        // algorithm is NONE.
        diversificationTypeList().setSelectedItemSilently(ApCmdDesfireKeyDiversificationType.KTDES1);
        // A FREE_ACCESS key type leaves the algorithm combo in whatever enabled state it already
        // had.
        if (getKeyTypeList().getSelectedItem() != DesfireKeyType.FREE_ACCESS)
        {
          diversificationAlgorithmList().setEnabled(true);
        }

        break;
      case SMART_MAX:
        disableEditing();
        getKeyTypeList().setEnabled(false);
        diversificationTypeList().setEnabled(false);
        break;
      case SIFER_P:
        // SIFER_P disables every data and key field, while SMART_MAX above only makes the location
        // fields read-only.
        disableAllFields();
        getKeyTypeList().setEnabled(false);
        diversificationTypeList().setEnabled(false);
        break;
      default:
        // The selection is captured before setModel replaces the model, then restored silently so
        // no listener runs.
        ApCmdDesfireKeyDiversificationType selectedItem = diversificationTypeList().getSelectedItem();
        diversificationTypeList().setEnabled(true);

        // CMAC diversification is only offered for AES-128 keys on firmware that supports it
        if (getKeyTypeList().getSelectedItem() == DesfireKeyType.AES_128 && getVersion().accept(AperioFeature.CMAC))
        {
          diversificationTypeList().setModel(cmacDiversificationTypeModel);
          diversificationTypeList().setSelectedItemSilently(selectedItem);
        }
        else
        {
          diversificationTypeList().setModel(defaultDiversificationTypeModel);
          // CMAC is missing from the default model, so it falls back to KTDES1. For example, if
          // the key type changes from AES_128 to DES_2K while CMAC is selected, KTDES1 is
          // selected.
          if (ApCmdDesfireKeyDiversificationType.CMAC == selectedItem)
            diversificationTypeList().setSelectedItemSilently(ApCmdDesfireKeyDiversificationType.KTDES1);
          else
            diversificationTypeList().setSelectedItemSilently(selectedItem);

        }
        getKeyTypeList().setEnabled(true);
        enableEditing();
        break;
    }
  }

  /**
   * Extends the base reset by setting the algorithm to NONE and the type to KTDES1. Both are set
   * silently, so onAlgorithmChanged does not run and no combo models are swapped.
   */
  @Override
  protected void disableKeyFields()
  {
    super.disableKeyFields();
    diversificationAlgorithmList().setEnabled(false);
    diversificationAlgorithmList().setSelectedItemSilently(ApCmdMifareDesfireKeyDiversificationAlgorithm.NONE);

    diversificationTypeList().setEnabled(false);
    diversificationTypeList().setSelectedItemSilently(ApCmdDesfireKeyDiversificationType.KTDES1);
  }

  /**
   * With algorithm NONE the result is diversification type NONE, whatever the type combo shows;
   * otherwise it is the type combo's selection.
   */
  private ApCmdDesfireKeyDiversification buildKeyDiversification()
  {
    if(diversificationAlgorithmList().getSelectedItem() == ApCmdMifareDesfireKeyDiversificationAlgorithm.NONE)
    {
      return new ApCmdDesfireKeyDiversification(
          ApCmdDesfireKeyDiversificationType.NONE);
    }
    else
    {
      return new ApCmdDesfireKeyDiversification(diversificationTypeList().getSelectedItem());
    }
  }

  /**
   * Created on first use, with its items filtered by the firmware version. A selection event runs
   * onAlgorithmChanged and then updateEnabledState, in that order, so enablement sees the models
   * just installed. Any other item event is treated as a deselection of the old item.
   */
  private DesfireComboBox<ApCmdMifareDesfireKeyDiversificationAlgorithm> diversificationAlgorithmList()
  {
    if(diversificationAlgorithmCombo == null)
    {
      diversificationAlgorithmCombo = new DesfireComboBox<>(getAlgorithmItems());
      diversificationAlgorithmCombo.setName("DiversificationAlgorithmList");
      diversificationAlgorithmCombo.addItemListener(event -> {
        if(WindowLayout.isSelectedEvent(event))
        {
          onAlgorithmChanged(event);
          updateEnabledState();
        }
        else
        {
          onAlgorithmDeselected(event);
        }
      });
    }

    return diversificationAlgorithmCombo;
  }

  private DesfireComboBox<ApCmdDesfireKeyDiversificationType> diversificationTypeList()
  {
    if(diversificationTypeCombo == null)
    {
      // Starts on the default model, and later model swaps replace it.
      diversificationTypeCombo = new DesfireComboBox<>(defaultDiversificationTypeModel);
      diversificationTypeCombo.setName("DiversificationTypeList");
    }
    return diversificationTypeCombo;
  }

  /**
   * Maps a stored diversification type onto the algorithm and models. Every selection here is
   * silent, so onAlgorithmChanged does not overwrite the loaded values with defaults. SMART_MAX
   * and SIFER_P also replace the key type model; any other type except NONE selects the NXP
   * algorithm.
   */
  private void onKeyTypeChanged(ApCmdDesfireKeyDiversificationType type)
  {
    switch(type)
    {
      case NONE:
        diversificationAlgorithmList().setSelectedItemSilently(ApCmdMifareDesfireKeyDiversificationAlgorithm.NONE);
        diversificationTypeList().setModel(defaultDiversificationTypeModel);
        break;
      case SMART_MAX:
        diversificationTypeList().setModel(smartMaxDiversificationTypeModel);
        diversificationTypeList().setSelectedItemSilently(type);
        diversificationAlgorithmList().setSelectedItemSilently(ApCmdMifareDesfireKeyDiversificationAlgorithm.SMART_MAX);
        getKeyTypeList().setModel(smartMaxKeyTypeModel);
        break;
      case SIFER_P:
        diversificationTypeList().setModel(siferDiversificationTypeModel);
        diversificationTypeList().setSelectedItemSilently(type);
        diversificationAlgorithmList().setSelectedItemSilently(ApCmdMifareDesfireKeyDiversificationAlgorithm.SIFER_P);
        getKeyTypeList().setModel(siferKeyTypeModel);
        break;
      default:
        diversificationAlgorithmList().setSelectedItemSilently(ApCmdMifareDesfireKeyDiversificationAlgorithm.NXP);
        // CMAC exists only in the extended model, so a stored CMAC type needs that model to be selected.
        diversificationTypeList().setModel(ApCmdDesfireKeyDiversificationType.CMAC == type ? cmacDiversificationTypeModel : defaultDiversificationTypeModel);
        diversificationTypeList().setSelectedItemSilently(type);
        break;
    }
  }

  /**
   * Applies defaults for the newly selected algorithm. The data store model is rebuilt from
   * ENCRYPTION_MODES first, which undoes the empty model a previous SIFER_P selection left behind.
   */
  private void onAlgorithmChanged(ItemEvent event)
  {
    getDataStoreTypeList().setModel(new DefaultComboBoxModel<>(MifareConstants.ENCRYPTION_MODES));
    if(event.getItem() == ApCmdMifareDesfireKeyDiversificationAlgorithm.NONE)
    {
      unlockFields();
      setNoneDefaults();
      setDesDefaults();
      // Called only after the key type model and its default are in place.
      updateKeyValueLength();
    }
    if(event.getItem() == ApCmdMifareDesfireKeyDiversificationAlgorithm.NXP)
    {
      unlockFields();
      setNoneDefaults();
      setAesDefaults();
      updateKeyValueLength();
    }
    // SMART_MAX sets its models, fixed location defaults and an empty key number, but does not
    // unlock fields that a SIFER_P selection locked.
    if(event.getItem() == ApCmdMifareDesfireKeyDiversificationAlgorithm.SMART_MAX)
    {
      diversificationTypeList().setModel(smartMaxDiversificationTypeModel);
      getKeyTypeList().setModel(smartMaxKeyTypeModel);
      updateKeyValueLength();
      setSmartMaxDefaults();
      getKeyNumberField().setText("");
    }
    if(event.getItem() == ApCmdMifareDesfireKeyDiversificationAlgorithm.SIFER_P)
    {
      diversificationTypeList().setModel(siferDiversificationTypeModel);
      getKeyTypeList().setModel(siferKeyTypeModel);
      // SIFER_P empties the data store choices, clears the fields and then locks them;
      // unlockFields undoes the lock once NONE or NXP is chosen.
      disableAllFields();
      getDataStoreTypeList().setModel(new DefaultComboBoxModel<>());
      clearFields();
      lockFields();
    }
  }

  /**
   * Leaving SMART_MAX or SIFER_P clears the location fields, selects MAC_DATA and empties the key
   * number. Leaving NONE or NXP changes nothing here.
   */
  private void onAlgorithmDeselected(ItemEvent event)
  {
    if((event.getItem() == ApCmdMifareDesfireKeyDiversificationAlgorithm.SMART_MAX) || event.getItem() == ApCmdMifareDesfireKeyDiversificationAlgorithm.SIFER_P)
    {
      applyMacDataMode();
      getKeyNumberField().setText("");
    }
  }

  /**
   * Shared by NONE and NXP. It restores the default diversification model with KTDES1; the key
   * type default then differs, DES_2K for NONE and AES_128 for NXP.
   */
  private void setNoneDefaults()
  {
    diversificationTypeList().setModel(defaultDiversificationTypeModel);
    diversificationTypeList().setSelectedItemSilently(ApCmdDesfireKeyDiversificationType.KTDES1);
  }

  private void setDesDefaults()
  {
    getKeyTypeList().setModel(allKeyTypesModel);
    getKeyTypeList().setSelectedItemSilently(DesfireKeyType.DES_2K);
  }

  private void setAesDefaults()
  {
    getKeyTypeList().setModel(allKeyTypesModel);
    getKeyTypeList().setSelectedItemSilently(DesfireKeyType.AES_128);
  }

  private ApCmdMifareDesfireKeyDiversificationAlgorithm[] getAlgorithmItems()
  {
    return ApCmdMifareDesfireKeyDiversificationAlgorithm.filterByVersion(getVersion());
  }

  /**
   * Fills the data location with fixed MifareConstants values and selects ENCRYPTED storage.
   */
  private void setSmartMaxDefaults()
  {
    getComponent().setValue(MifareConstants.DEFAULT_APPLICATION_ID);
    getFileNumberField().setValue(MifareConstants.DEFAULT_SECTOR);
    getOffsetField().setValue(MifareConstants.U16_8);
    getLengthField().setValue(MifareConstants.U16_20);
    getDataStoreTypeList().setSelectedItemSilently(DataStoreType.ENCRYPTED);
  }

  /**
   * Disables the location, data store and key value and number widgets, but leaves the key type
   * combo, the diversification combos and the configured checkbox alone.
   */
  private void disableAllFields()
  {
    getComponent().setEnabled(false);
    getFileNumberField().setEnabled(false);
    getOffsetField().setEnabled(false);
    getLengthField().setEnabled(false);
    getDataStoreTypeList().setEnabled(false);
    getKeyValueArea().setEnabled(false);
    getKeyNumberField().setEnabled(false);
  }

  /**
   * The data store selection is not cleared here.
   */
  private void clearFields()
  {
    getComponent().clear();
    getFileNumberField().clear();
    getOffsetField().clear();
    getLengthField().clear();
    getKeyValueArea().setText("");
    getKeyNumberField().setText("");
  }

  // Only undoes a previous lockFields() call
  private void unlockFields()
  {
    if(fieldsLocked)
    {
      getComponent().unlock();
      getFileNumberField().unlock();
      getOffsetField().unlock();
      getLengthField().unlock();
      fieldsLocked = false;
    }
  }

  /**
   * Locks only the four location fields, not the key widgets.
   */
  private void lockFields()
  {
    getComponent().lock();
    getFileNumberField().lock();
    getOffsetField().lock();
    getLengthField().lock();
    fieldsLocked = true;
  }

  private void applyMacDataMode()
  {
    getComponent().clear();
    getFileNumberField().clear();
    getOffsetField().clear();
    getLengthField().clear();
    getDataStoreTypeList().setSelectedItemSilently(DataStoreType.MAC_DATA);
  }

  /**
   * The text fields are toggled through setEditable, while the data store combo has no editable
   * mode and is toggled through setEnabled.
   */
  private void enableEditing()
  {
    getComponent().setEditable(true);
    getFileNumberField().setEditable(true);
    getOffsetField().setEditable(true);
    getLengthField().setEditable(true);
    getDataStoreTypeList().setEnabled(true);
  }

  private void disableEditing()
  {
    getComponent().setEditable(false);
    getFileNumberField().setEditable(false);
    getOffsetField().setEditable(false);
    getLengthField().setEditable(false);
    getDataStoreTypeList().setEnabled(false);
  }

  /**
   * Returns a new panel with this one's state, despite the name. It calls loadConfig on
   * getConfig(), then overwrites the configured flag and type. For a SIFER_P data config it copies
   * only the two diversification selections. The algorithm is set non-silently so the copy's
   * listener runs the SIFER_P clear-and-lock path.
   */
  public DesfireCredentialPanel getAvailableKeyTypes()
  {
    DesfireCredentialPanel copy = new DesfireCredentialPanel(version);
    copy.loadConfig(getConfig());
    copy.setConfigured(isConfigured());
    copy.setConfigType(getConfigType());

    if(getConfigType().isDataConfig())
    {
      if(isSiferKeyType())
      {
        copy.diversificationAlgorithmList().setSelectedItem(diversificationAlgorithmList().getSelectedItem());
        copy.diversificationTypeList().setSelectedItemSilently(diversificationTypeList().getSelectedItem());
      }
      else
      {
        copy.getComponent().setValue(getComponent().getValue());
        copy.getFileNumberField().setValue(getFileNumberField().getValue());
        copy.getOffsetField().setValue(getOffsetField().getValue());
        copy.getLengthField().setValue(getLengthField().getValue());
        copy.getDataStoreTypeList().setSelectedItemSilently(getDataStoreTypeList().getSelectedItem());
        copy.getKeyTypeList().setSelectedItem(getKeyTypeList().getSelectedItem());

        // Set silently so the copied location values are not replaced by algorithm defaults.
        copy.diversificationAlgorithmList().setSelectedItemSilently(diversificationAlgorithmList().getSelectedItem());
        // Needed before the next line: it installs the CMAC model when it applies, so a copied
        // CMAC type can be selected.
        copy.updateEnabledState();
        copy.diversificationTypeList().setSelectedItemSilently(diversificationTypeList().getSelectedItem());
        copy.getKeyNumberField().setText(getKeyNumberField().getText());
        copy.getKeyValueArea().setText(getKeyValueArea().getText());
      }
    }
    copy.updateEnabledState();

    return copy;
  }

  /**
   * Enabling a SIFER_P panel also enables the location fields and the configured checkbox, but not
   * the data store combo. Disabling, or any other type, falls through to the base.
   */
  @Override
  protected void applyEnabled(boolean enabled)
  {
    // An enabled SIFER_P panel re-enables all fields, not just the key ones.
    if(isSiferKeyType() && enabled)
    {
      ComponentEnabler.setEnabled(getKeyValueArea(), true);
      ComponentEnabler.setEnabled(getKeyNumberField(), true);

      ComponentEnabler.setEnabled(getComponent(), true);

      ComponentEnabler.setEnabled(getFileNumberField(), true);
      ComponentEnabler.setEnabled(getOffsetField(), true);
      ComponentEnabler.setEnabled(getLengthField(), true);

      getConfiguredCheckBox().setEnabled(true);
    }
    else
    {
      super.applyEnabled(enabled);
    }
  }

  /**
   * Both duplicate methods return a fresh copy from getAvailableKeyTypes.
   */
  @Override
  public CredentialConfigPanel duplicate()
  {
    return getAvailableKeyTypes();
  }

  @Override
  public ConfigSource duplicateAsEditor()
  {
    return getAvailableKeyTypes();
  }

  @Override
  public Object getValue()
  {
    return createDesfirePanel();
  }

  /**
   * Casting anything other than DesfireKeyDiversificationConfig throws ClassCastException, and
   * loadConfig rejects unknown configs.
   */
  @Override
  public void setValue(Object value)
  {
    loadConfig((DesfireKeyDiversificationConfig) value);
  }
}
