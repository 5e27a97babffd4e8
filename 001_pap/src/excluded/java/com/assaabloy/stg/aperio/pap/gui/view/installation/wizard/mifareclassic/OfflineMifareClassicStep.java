/*
 * Builds the wizard step where an offline card credential is set up. It offers a default-key
 * toggle, a hex key B field, fields for the total, alarm and scheduled-open sector counts, and a
 * table that maps logical sectors to physical ones. Only when the radio interface version supports
 * it, the step also adds a security toggle and a master key field. Key and action listeners keep
 * the sector table in line with the count fields and refresh the step after each edit. isUnknown
 * validates the form and buildCredential turns it into a MifareClassicOfflineState.
 * applyCredential and copy work the other way, loading a state or another step's values into the
 * widgets.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.mifareclassic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.common.Booleans;
import com.assaabloy.stg.aperio.pap.common.EncryptedConfig;
import com.assaabloy.stg.aperio.pap.gui.util.ComponentEnabler;
import com.assaabloy.stg.aperio.pap.gui.util.component.scroll.PanelScrollPane;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedNumberField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.HexTextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.credentials.base.AbstractWizardStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.credentials.base.WizardStepState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedMifareMasterKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedMifareSecurity;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareKeyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareSectors;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class OfflineMifareClassicStep extends AbstractWizardStep {

  /**
   * Preferred size given to the scroll pane that wraps the 22-row sector table.
   */
  private static final Dimension sectorTableSize = new Dimension(400, 300);
  /**
   * The defaults restored by resetToDefaultKey: a single sector, whose only logical sector is
   * mapped to physical sector ApCmdU8.ONE.
   */
  private static final ApCmdU8 defaultSectorCount = ApCmdU8.ONE;
  private static final ApCmdU8[] defaultSectorList = { defaultSectorCount };
  private static final boolean defaultKeyFlag = true;
  /**
   * Used both to build a default-key credential and, in applyCredential, to recognise one by
   * comparing key bytes.
   */
  private static final ApCmdU8[] defaultKeyValues = ApCmdHelper.toU8Array(EncryptedConfig.OFFLINE_MIFARE_KEY);

  private JCheckBox defaultKeyCheckBox;
  private HexTextField keyTextField;
  private BoundedNumberField numberOfSectorsField;
  private BoundedNumberField alarmSectorsField;
  private BoundedNumberField scheduledOpenSectorsField;
  private SectorTablePanel sectorTable;
  private JCheckBox mifareSecurityCheckBox;
  private HexTextField masterKeyField;
  /**
   * Fixed for the step's lifetime and passed on to copies; supportsMifareSecurity checks it on
   * every call.
   */
  private final ApCmdRfIfcVersion rfIfcVersion;

  public OfflineMifareClassicStep(final ApCmdRfIfcVersion rfIfcVersion) {
    super(HelpIDKey.OFFLINE_RFID_MIFARE_CLASSIC);
    this.rfIfcVersion = rfIfcVersion;

    // Building the layout here creates the widgets through their lazy getters, so they exist
    // before applyCredential or copy write into them.
    buildLayout();
  }

  private void buildLayout() {
    PapPanelBuilder form = new PapPanelBuilder(this);

    form.addMargin();

    form.addComponent(createConfigurationPanel()).growboth();
    form.newLine();
    // The configuration panel takes the remaining space, and the footer from the base class is
    // pinned along the bottom edge.
    form.addComponent(getFooterPanel()).south().growx();

    form.finish();
  }

  private JPanel createConfigurationPanel() {
    JPanel panel = new JPanel();
    PapPanelBuilder form = new PapPanelBuilder(panel);

    form.addMargin();
    form.addLabelAndField("rfid-configuration.mifare.offline.key.default", getDefaultKeyCheckBox());
    form.addTitledField("key.configuration", createKeyBPanel());
    form.addTitledField("wizard.mifare.sector.configuration.sector.header", createSectorPanel());

    // Without feature support, no security row is added, and getExtendedSecurity later reports
    // DISABLED.
    addMasterKeyIfEnabled(form);

    form.finish();

    return panel;
  }

  private void addMasterKeyIfEnabled(PapPanelBuilder form) {
    if (supportsMifareSecurity()) {
      form.addField(getMifareSecurityCheckBox());
      form.addLabelAndField("wizard.offline-mifare-masterkey", getMasterKeyField());
    }
  }

  private JPanel createKeyBPanel() {
    JPanel panel = new JPanel();
    PapPanelBuilder form = new PapPanelBuilder(panel);

    form.addMargin();
    form.addLabelAndField("rfid-configuration.mifare.offline.key.b", getKeyTextField());
    form.finish();

    return panel;
  }

  private JPanel createSectorPanel() {
    JPanel panel = new JPanel();
    PapPanelBuilder form = new PapPanelBuilder(panel);
    form.addMargin();

    form.addField(createSectorCountPanel());
    form.addSpacer();
    form.addComponent(createScrollPane(getSectorTable())).growx();
    form.finish();

    return panel;
  }

  private static JScrollPane createScrollPane(final JPanel content) {
    JScrollPane result = new PanelScrollPane(content);
    result.setBorder(BorderFactory.createEtchedBorder(1));
    result.setPreferredSize(sectorTableSize);
    result.setName("SectorTableScrollPane");

    return result;
  }

  private JPanel createSectorCountPanel() {
    JPanel panel = new JPanel();
    PapPanelBuilder form = new PapPanelBuilder(panel);

    form.addLabelAndField("rfid-configuration.mifare.offline.total.number.of.sectors", getNumberOfSectorsField());
    form.addLabelAndField("rfid-configuration.mifare.offline.number.of.alarm.sectors", getAlarmSectorsField());
    form.addLabelAndField("rfid-configuration.mifare.offline.number.of.scheduled.open.sectors", getScheduledOpenSectorsField());
    form.finish();

    return panel;
  }

  private JCheckBox getDefaultKeyCheckBox() {
    if (defaultKeyCheckBox == null) {
      defaultKeyCheckBox = new JCheckBox();
      defaultKeyCheckBox.setName("DefaultKeyCheckBox");
      // Fires when the box is ticked and when it is unticked, so either way the typed key and the
      // whole sector setup are reset to the single-sector default.
      defaultKeyCheckBox.addActionListener(e -> {
        resetToDefaultKey();
        refresh();
      });
    }
    return defaultKeyCheckBox;
  }

  private HexTextField getKeyTextField() {
    if (this.keyTextField == null) {
      this.keyTextField = HexTextField.create(6, 6);
      this.keyTextField.setName("KeyTextField");
      this.keyTextField.addKeyListener(getChangeKeyListener());
    }
    return this.keyTextField;
  }

  private BoundedNumberField getNumberOfSectorsField() {
    if (numberOfSectorsField == null) {
      // The bounds 1..22 match the 22 rows of SectorTablePanel, so a valid value never makes
      // setEnabledSectors index past the table.
      numberOfSectorsField = new BoundedNumberField("NumberOfSectorsField", 1, 22);
      numberOfSectorsField.addKeyListener(new KeyAdapter() {
        @Override
        public void keyReleased(final KeyEvent e) {
          // A valid count enables the first N rows (typing 4 enables rows 0 to 3) and hides the
          // rest, which clears their physical choice. Invalid text disables every row, so no stale
          // row is read as enabled.
          if (numberOfSectorsField.hasValidValue()) {
            getSectorTable().setEnabledSectors((int) ((ApCmdU8) numberOfSectorsField.getValue()).longValue());
          } else {
            getSectorTable().disableAllSectors();
          }
          refresh();
        }
      });
    }

    return numberOfSectorsField;
  }

  private BoundedNumberField getAlarmSectorsField() {
    if (alarmSectorsField == null) {
      // The upper bound is 21 because row 0 never gets a type, and sectorCountsValid also needs at
      // least one default sector to remain.
      alarmSectorsField = new BoundedNumberField("NumberOfAlarmSectorsField", 0, 21);
      alarmSectorsField.addKeyListener(new SectorCountKeyListener());
    }

    return alarmSectorsField;
  }

  private BoundedNumberField getScheduledOpenSectorsField() {
    if (scheduledOpenSectorsField == null) {
      scheduledOpenSectorsField = new BoundedNumberField("NumberOfScheduledOpenSectorsField", 0, 21);
      scheduledOpenSectorsField.addKeyListener(new SectorCountKeyListener());
    }

    return scheduledOpenSectorsField;
  }

  private SectorTablePanel getSectorTable() {
    if (sectorTable == null) {
      sectorTable = new SectorTablePanel(this);
    }
    return sectorTable;
  }

  JCheckBox getMifareSecurityCheckBox() {
    if (mifareSecurityCheckBox == null) {
      mifareSecurityCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("wizard.enable.offline-mifare-security"));
      mifareSecurityCheckBox.setName("mifareSecurityCheckBox");
      // Toggling clears the master key and enables the field only when the box is ticked, so a key
      // typed under one setting is not carried to the other.
      mifareSecurityCheckBox.addActionListener(e -> {
        resetMasterKeyField();
        refresh();
      });
    }
    return mifareSecurityCheckBox;
  }

  private void resetMasterKeyField() {
    masterKeyField.clear();
    masterKeyField.setEnabled(isMifareSecurityEnabled());
  }

  private boolean isMifareSecurityEnabled() {
    return getMifareSecurityCheckBox().isSelected();
  }

  private HexTextField getMasterKeyField() {
    if (masterKeyField == null) {
      masterKeyField = HexTextField.create(16, 16);
      // The field starts disabled; only the security checkbox, applyCredential or copy turn it on.
      masterKeyField.setEnabled(false);
      masterKeyField.setName("masterKeyField");
      masterKeyField.addKeyListener(getChangeKeyListener());
    }

    return masterKeyField;
  }

  public MifareClassicOfflineState buildCredential() {
    // The default path ignores the key text field and sets the default flag to true. Otherwise the
    // typed key is used and the flag is false.
    return getDefaultKeyCheckBox().isSelected()
            ? createCredential(defaultKeyValues, defaultKeyFlag)
            : createCredential(getKeyTextField().getValue(), !defaultKeyFlag);
  }

  private MifareClassicOfflineState createCredential(final ApCmdU8[] keyBytes, final boolean defaultKey) {
    // Both paths share the sector setup, the counts and the security settings. The key is always
    // wrapped as key type B.
    return new MifareClassicOfflineState(
            getSectorTable().getPhysicalSectors(),
            (ApCmdU8) getAlarmSectorsField().getValue(),
            (ApCmdU8) getScheduledOpenSectorsField().getValue(),
            new ApCmdMifareKey(MifareKeyType.APCMD_MIFARE_KEY_B, keyBytes),
            getExtendedSecurity(),
            getMasterKeyCommand(),
            getCommonSettings(),
            defaultKey
    );
  }

  @Override
  public boolean isUnknown() {
    // This side effect runs on every validation: the alarm and scheduled-open fields are disabled
    // whenever the counts are inconsistent.
    updateSectorFieldLimits();

    // Returns true only when all four checks pass. The key must be default or valid hex, the
    // counts must be consistent, every enabled row must have a physical sector, and security must
    // be unsupported, switched off, or have a valid master key. For example, security supported
    // and ticked with an empty master key gives false.
    return Booleans.allTrue(
            getDefaultKeyCheckBox().isSelected() || getKeyTextField().hasValidValue(),
            sectorCountsValid(),
            getSectorTable().hasAllPhysicalSectors(),
            !supportsMifareSecurity() ||
                    !isMifareSecurityEnabled() ||
                    getMasterKeyField().hasValidValue()
    );
  }

  @Override
  public void onChange() {
    refresh();
  }

  private void updateSectorFieldLimits() {
    ComponentEnabler.setEnabled(getAlarmSectorsField(), sectorCountsValid());
    ComponentEnabler.setEnabled(getScheduledOpenSectorsField(), sectorCountsValid());
  }

  // Alarm and scheduled-open sectors together must leave room for at least one default sector.
  private boolean sectorCountsValid() {
    // With a total of 5, alarm 2 plus scheduled 2 gives 4 < 5, which is valid, while alarm 3 plus
    // scheduled 2 gives 5, which is not. The hasValidValue checks short-circuit, so getValue is
    // only cast when all three fields are valid.
    return getNumberOfSectorsField().hasValidValue() && getAlarmSectorsField().hasValidValue() && getScheduledOpenSectorsField().hasValidValue() && ((ApCmdU8) getAlarmSectorsField().getValue()).longValue() + ((ApCmdU8) getScheduledOpenSectorsField().getValue()).longValue() < ((ApCmdU8) getNumberOfSectorsField().getValue()).longValue();
  }

  public void applyCredential(final MifareClassicOfflineState credential) {
    // A default-key credential carries the default key bytes, so they tick the default-key box.
    final boolean defaultKey = Arrays.equals(credential.getMifareKey().getKey(), defaultKeyValues);
    getDefaultKeyCheckBox().setSelected(defaultKey);
    // The stored key is shown even for a default-key credential, but the field is disabled then.
    getKeyTextField().setEnabled(!defaultKey);
    getKeyTextField().setValue(credential.getMifareKey().getKey());

    final ApCmdMifareSectors sectors = credential.getSectors();
    getNumberOfSectorsField().setValue(new ApCmdU8(sectors.getSectorCount()));
    getAlarmSectorsField().setValue(sectors.getNumberOfAlarmSectors());
    getScheduledOpenSectorsField().setValue(sectors.getNumberOfScheduledOpenSectors());
    // setSectors re-enables the rows, re-applies the types and selects the physical sectors in the
    // table.
    getSectorTable().setSectors(sectors);

    // Without feature support, the security flag and master key in the credential are not loaded
    // into the form.
    if (supportsMifareSecurity()) {
      getMifareSecurityCheckBox().setSelected(credential.getSecurity().isEnabled());
      getMasterKeyField().setEnabled(credential.getSecurity().isEnabled());
      getMasterKeyField().setValue(credential.getMasterKey().getMifareMasterKey());
    }

    refresh();
  }

  @Override
  public CredentialType getCredentialType() {
    return CredentialType.OFFLINE_MIFARE_CLASSIC;
  }

  public OfflineMifareClassicStep copy() {
    // A fresh step with the same interface version, which builds its own widgets before the values
    // are copied across.
    OfflineMifareClassicStep copy = new OfflineMifareClassicStep(rfIfcVersion);

    copy.getDefaultKeyCheckBox().setSelected(getDefaultKeyCheckBox().isSelected());
    copy.getKeyTextField().setEnabled(!getDefaultKeyCheckBox().isSelected());
    // Only valid values are copied, so half-typed input is not carried over and the copy's field
    // keeps its fresh state.
    if (getKeyTextField().hasValidValue()) {
      copy.getKeyTextField().setValue(getKeyTextField().getValue());
    }
    if (getNumberOfSectorsField().hasValidValue()) {
      copy.getNumberOfSectorsField().setValue(getNumberOfSectorsField().getValue());
    }
    if (getAlarmSectorsField().hasValidValue()) {
      copy.getAlarmSectorsField().setValue(getAlarmSectorsField().getValue());
    }
    if (getScheduledOpenSectorsField().hasValidValue()) {
      copy.getScheduledOpenSectorsField().setValue(getScheduledOpenSectorsField().getValue());
    }
    // The table is copied only when some rows are enabled. Its alarm and scheduled counts are
    // recounted from the row types, not read from the count fields.
    if (getSectorTable().getPhysicalSectors().length > 0) {
      copy.getSectorTable().setSectors(new ApCmdMifareSectors(getSectorTable().getPhysicalSectors(),
              getSectorTable().countAlarmSectors(),
              getSectorTable().countScheduledSectors()
      ));
    }

    if (supportsMifareSecurity()) {
      copy.getMifareSecurityCheckBox().setSelected(getMifareSecurityCheckBox().isSelected());
      copy.getMasterKeyField().setEnabled(getMifareSecurityCheckBox().isSelected());
      if (getMasterKeyField().hasValidValue()) {
        copy.getMasterKeyField().setValue(getMasterKeyField().getValue());
      }
    }

    return copy;
  }

  @Override
  public String getTitleTranslationKey() {
    return "rfid-configuration.mifare.offline.title";
  }

  @Override
  public String toString() {
    return ResourceBundlePAP.TRANSLATOR.translate("mifareClassic.offline");
  }

  private void resetToDefaultKey() {
    // Reads the field directly; this is reached only from the checkbox's own listener, so the
    // field already exists.
    boolean keyEditable = !defaultKeyCheckBox.isSelected();
    getKeyTextField().setEnabled(keyEditable);
    // The key text is cleared whether the box was ticked or unticked.
    getKeyTextField().clear();

    getNumberOfSectorsField().setValue(defaultSectorCount);
    getAlarmSectorsField().setValue(ApCmdU8.ZERO);
    getScheduledOpenSectorsField().setValue(ApCmdU8.ZERO);
    // Row 0 is enabled and mapped to physical sector ONE, and every other row is disabled and
    // typed default.
    getSectorTable().setSectors(new ApCmdMifareSectors(defaultSectorList, ApCmdU8.ZERO, ApCmdU8.ZERO));
  }

  private ApCmdExtendedMifareSecurity getExtendedSecurity() {
    // Not supported gives DISABLED; supported and ticked gives ENHANCED; supported but unticked
    // gives STANDARD.
    if (supportsMifareSecurity()) {
      return getMifareSecurityCheckBox().isSelected()
              ? ApCmdExtendedMifareSecurity.ENHANCED
              : ApCmdExtendedMifareSecurity.STANDARD;
    }
    return ApCmdExtendedMifareSecurity.DISABLED;
  }

  private ApCmdExtendedMifareMasterKey getMasterKeyCommand() {
    // The master key is read from the field only when security is both supported and ticked;
    // otherwise the DEFAULT constant is sent.
    if (supportsMifareSecurity() && getMifareSecurityCheckBox().isSelected()) {
      return new ApCmdExtendedMifareMasterKey(getMasterKeyField().getValue());
    }
    return ApCmdExtendedMifareMasterKey.DEFAULT;
  }

  private boolean supportsMifareSecurity() {
    return AperioFeature.MIFARE_SECURITY.isSupportedBy(rfIfcVersion);
  }

  @Override
  public AbstractWizardStep copyStep() {
    return copy();
  }

  @Override
  public WizardStepState copyState() {
    return copy();
  }

  @Override
  public Object getConfig() {
    return buildCredential();
  }

  @Override
  public void applyConfig(Object credential) {
    // The cast means any object other than a MifareClassicOfflineState throws ClassCastException.
    applyCredential((MifareClassicOfflineState) credential);
  }

  /**
   * Shared by the alarm and scheduled-open fields. Rows are re-typed only when both counts are
   * valid; otherwise the earlier types stay, but the step still refreshes.
   */
  private class SectorCountKeyListener extends KeyAdapter {
    @Override
    public void keyReleased(final KeyEvent e) {
      if (getAlarmSectorsField().hasValidValue() && getScheduledOpenSectorsField().hasValidValue()) {
        getSectorTable().applySectorTypes((ApCmdU8) getAlarmSectorsField().getValue(), (ApCmdU8) getScheduledOpenSectorsField().getValue());
      }

      refresh();
    }
  }
}
