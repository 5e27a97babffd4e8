/*
 * Builds the wizard page for offline MIFARE Classic credentials: a default-key box, a key B field,
 * three sector counts and a SectorTable of physical sectors, plus a security box and a master key
 * field when the firmware supports MIFARE security. The checkbox and count listeners end in
 * notifyChanged. isInputValid requires a key or the default, alarm plus scheduled-open counts
 * below the total, a physical sector in every shown row, and a master key when security is ticked.
 * getSettings packs the form into MifareSettings, loadSettings fills it back, and copy builds a
 * fresh step holding the valid values.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.mifareclassic;

import com.assaabloy.stg.aperio.pap.util.Check;

import com.assaabloy.stg.aperio.pap.app.WizardPage;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.TextFieldValidator;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.DataScrollPane;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.values.HexField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.values.NumberTextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.base.PageStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.base.StepSupplier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedMifareMasterKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedMifareSecurity;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareKeyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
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
import javax.swing.border.EtchedBorder;

public final class OfflineMifareStep extends PageStep {

    /**
     * Preferred size of the scroll pane that wraps the sector table.
     */
    private static final Dimension tableSize = new Dimension(400, 300);
    /**
     * Serves as the sector count of 1 and, through defaultKeys, as the single physical sector that
     * resetDefaultKeys restores.
     */
    private static final ApCmdU8 defaultKey = new ApCmdU8(1);
    private static final ApCmdU8[] defaultKeys = {defaultKey};
    /**
     * Passed as the last argument of MifareSettings: true when getSettings sends blankKeys, its
     * negation when it sends the typed key.
     */
    private static final boolean keyBDefault = true;
    /**
     * Six bytes, each ApCmdU8.UNDEFINED, matching the six-byte key field; getSettings sends this when
     * the default-key box is ticked.
     */
    private static final ApCmdU8[] blankKeys = new ApCmdU8[6];
    static {
        Arrays.fill(blankKeys, ApCmdU8.UNDEFINED);
    }

    private JCheckBox defaultKeyCheckBox;
    private HexField keyField;
    private NumberTextField numberOfSectorsField;
    private NumberTextField alarmSectorsField;
    private NumberTextField scheduledOpenSectorsField;
    private SectorTable sectorTable;
    /**
     * Checked through isMifareSecuritySupported to decide whether the security controls are built
     * and sent; copy passes it on so the copy targets the same firmware.
     */
    private final ApCmdRfIfcVersion firmwareVersion;
    
    private JCheckBox mifareSecurityCheckBox;
    private HexField masterKeyField;

    /**
     * The layout is built at once, so the fields exist before any getter, loadSettings or copy
     * works on them.
     */
    public OfflineMifareStep(ApCmdRfIfcVersion firmwareVersion) {
        super(WizardPage.OFFLINE_RFID_MIFARE_CLASSIC);
        this.firmwareVersion = firmwareVersion;
        buildLayout();
    }

    private void buildLayout() {

        // The key panel takes all spare space; the button panel from PageStep sits below it.
        final FormBuilder form = new FormBuilder(this);
        form.addMargin();
        form.add(createKeyPanel()).growboth();
        form.newLine();
        form.add(getButtonPanel()).south().growx();
        form.finish();
    }

    /**
     * Rows appear in this order: default-key box, key B, sector configuration, then the optional
     * security controls.
     */
    private JPanel createKeyPanel() {
        final JPanel panel = new JPanel();
        final FormBuilder form = new FormBuilder(panel);
        form.addMargin();

        form.addLabeledField("rfid-configuration.mifare.offline.key.default", getDefaultKeyCheckBox(), new Object[0]);
        form.addTitledRow("key.configuration", createKeyBPanel());
        form.addTitledRow("wizard.mifare.sector.configuration.sector.header", createSectorPanel());
         
        addMasterKey(form); 

        form.finish();
        return panel;
    }

    /**
     * Adds the security box and the master key row only when the firmware supports them; this is
     * where masterKeyField is first created, which updateMasterKeyField depends on.
     */
    private void addMasterKey(final FormBuilder form) {
        if (isMifareSecuritySupported()) {
            form.addRow(getMifareSecurityCheckBox());
            form.addLabeledField("wizard.offline-mifare-masterkey", getMasterKeyField(), new Object[0]);
        }
    }
  
    private JPanel createKeyBPanel() {
        FormBuilder form;
        final JPanel panel = new JPanel();
        form = new FormBuilder(panel);
        form.addMargin();
        form.addLabeledField("rfid-configuration.mifare.offline.key.b", getKeyField(), new Object[0]);
        form.finish();
        return panel;
    }

    private JPanel createSectorPanel() {
        final JPanel panel = new JPanel();
        final FormBuilder form = new FormBuilder(panel);
        form.addMargin();

        form.addRow(createCountPanel());
        form.addBlankLine();

        final JScrollPane scrollPane = createScrollPane(getSectorTable());
        form.add(scrollPane).growx();
        form.finish();
        return panel;
    }

    /**
     * Wraps the sector table in a DataScrollPane with a lowered etched border and a preferred size
     * of 400 by 300.
     */
    private static JScrollPane createScrollPane(final JPanel panel) {
        final JScrollPane scrollPane = new DataScrollPane(panel);
        scrollPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        scrollPane.setPreferredSize(tableSize);
        scrollPane.setName("SectorTableScrollPane");
        return scrollPane;
    }

    private JPanel createCountPanel() {
        final JPanel panel = new JPanel();
        final FormBuilder form = new FormBuilder(panel);
        form.addLabeledField("rfid-configuration.mifare.offline.total.number.of.sectors", getNumberOfSectorsField(),
                new Object[0]);
        form.addLabeledField("rfid-configuration.mifare.offline.number.of.alarm.sectors", getAlarmSectorsField(),
                new Object[0]);
        form.addLabeledField("rfid-configuration.mifare.offline.number.of.scheduled.open.sectors",
                getScheduledOpenSectorsField(), new Object[0]);
        form.finish();
        return panel;
    }

    private JCheckBox getDefaultKeyCheckBox() {
        if (defaultKeyCheckBox == null) {
            defaultKeyCheckBox = new JCheckBox();
            defaultKeyCheckBox.setName("DefaultKeyCheckBox");
            // Any toggle runs resetDefaultKeys, which resets the whole sector setup as well as the
            // key field, so earlier sector edits are lost.
            defaultKeyCheckBox.addActionListener(e -> {
                resetDefaultKeys();
                notifyChanged();
            });
        }
        return defaultKeyCheckBox;
    }

    private HexField getKeyField() {
        if (keyField == null) {
            // Created with 6, 6, the same length as the six entries of blankKeys.
            keyField = HexField.create(6, 6);
            keyField.setName("KeyTextField");
            keyField.addKeyListener(getChangeKeyListener());
        }
        return keyField;
    }

    private NumberTextField getNumberOfSectorsField() {
        if (numberOfSectorsField == null) {

            // The range of 1 to 22 matches the 22 rows that SectorTable builds, so enableSectors
            // never reads past them.
            numberOfSectorsField = new NumberTextField("NumberOfSectorsField", 1L, 22L);
            numberOfSectorsField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(final KeyEvent e) {
                    // A valid count shows that many rows, e.g. 4 shows rows 0 to 3 and hides rows
                    // 4 to 21. An empty or out-of-range entry hides every row, and sectorsFit then
                    // fails because the count is invalid.
                    if (numberOfSectorsField.hasValidValue()) {
                        getSectorTable().enableSectors(
                                (int) ((ApCmdU8) numberOfSectorsField.getValue()).getValue());
                    } else {
                        getSectorTable().hideAllSectors();
                    }
                    notifyChanged();
                }

            });
        }
        return numberOfSectorsField;
    }

    private NumberTextField getAlarmSectorsField() {
        if (alarmSectorsField == null) {
            // Limited to 0 to 21; sectorsFit also checks that the alarm and scheduled-open counts
            // together stay below the total.
            alarmSectorsField = new NumberTextField("NumberOfAlarmSectorsField", 0L, 21L);
            alarmSectorsField.addKeyListener(new SectorCountListener());
        }
        return alarmSectorsField;
    }
    private NumberTextField getScheduledOpenSectorsField() {
        if (scheduledOpenSectorsField == null) {
            scheduledOpenSectorsField = new NumberTextField("NumberOfScheduledOpenSectorsField", 0L, 21L);
            scheduledOpenSectorsField.addKeyListener(new SectorCountListener());
        }
        return scheduledOpenSectorsField;
    }

    private SectorTable getSectorTable() {
        if (sectorTable == null) {
            sectorTable = new SectorTable(this);
        }
        return sectorTable;
    }

    /**
     * Package-private. Toggling clears the master key and enables it only when the box is ticked.
     */
    JCheckBox getMifareSecurityCheckBox() {
        if (mifareSecurityCheckBox == null) {
            mifareSecurityCheckBox = new JCheckBox(
                    ResourceBundlePAP.TRANSLATOR.translate("wizard.enable.offline-mifare-security", new Object[0]));
            mifareSecurityCheckBox.setName("mifareSecurityCheckBox");
            mifareSecurityCheckBox.addActionListener(e -> {
                updateMasterKeyField();
                notifyChanged();
            });
        }
        return mifareSecurityCheckBox;
    }
    
    /**
     * Reads masterKeyField directly, relying on addMasterKey having built it alongside the
     * checkbox. Because the field is cleared on every toggle, a box that is ticked again starts
     * with an empty master key.
     */
    private void updateMasterKeyField() {
        masterKeyField.clear();
        masterKeyField.setEnabled(isMifareSecurityEnabled());
    }
  
    private boolean isMifareSecurityEnabled() {
        return getMifareSecurityCheckBox().isSelected();
    }

    private HexField getMasterKeyField() {
        if (masterKeyField == null) {
            // Starts disabled to match the unticked security box; created with 16, 16 where key B
            // uses 6, 6.
            masterKeyField = HexField.create(16, 16);
            masterKeyField.setEnabled(false);
            masterKeyField.setName("masterKeyField");
            masterKeyField.addKeyListener(getChangeKeyListener());
        }
        return masterKeyField;
    }
    
    public MifareSettings getSettings() {
        // A ticked default-key box sends blankKeys with the flag true; otherwise the typed key B
        // is sent with false. The sectors, counts, security level and master key come from the
        // form in both cases.
        if (getDefaultKeyCheckBox().isSelected()) {
            return createSettings(blankKeys, keyBDefault);
        }

        return createSettings(getKeyField().getValue(), !keyBDefault);

    }

    /**
     * The key is always wrapped as key type B. Physical sectors come only from the table's enabled
     * rows, and the count fields are cast to ApCmdU8 as they stand.
     */
    private MifareSettings createSettings(final ApCmdU8[] key, final boolean defaultKey) {
        return new MifareSettings(
                getSectorTable().getPhysicalSectors(),
                (ApCmdU8) getAlarmSectorsField().getValue(),
                (ApCmdU8) getScheduledOpenSectorsField().getValue(),
                new ApCmdMifareKey(MifareKeyType.APCMD_MIFARE_KEY_B, key), 
                getSecurityLevel(),
                getMasterKeyConfig(),
                getBaseSettings(),
                defaultKey);
    }

    @Override
    public boolean isInputValid() {
        // clampSectorCounts runs first, so the count fields show the current fit even when another
        // condition fails. The master key is checked only when security is both supported and
        // ticked.
        clampSectorCounts();
        return Check.allTrue(getDefaultKeyCheckBox().isSelected() || getKeyField().hasValidValue(), sectorsFit(), getSectorTable().hasAllPhysicalSectors(), !isMifareSecuritySupported() || !isMifareSecurityEnabled() || getMasterKeyField().hasValidValue());
    }

    @Override
    public void refresh() {
        notifyChanged();
    }

    /**
     * Changes no values. It passes the sectorsFit result to TextFieldValidator.setValid for the
     * alarm and scheduled-open fields.
     */
    private void clampSectorCounts() {
        TextFieldValidator.setValid(getAlarmSectorsField(), sectorsFit());
        TextFieldValidator.setValid(getScheduledOpenSectorsField(), sectorsFit());
    }

    /**
     * The comparison is strict. With 8 sectors, 3 alarm plus 4 scheduled-open gives 7, which fits;
     * 3 plus 5 gives 8, which does not. This matches updateSectorTypes, which leaves row 0 as
     * default. The result is false if any of the three fields is invalid.
     */
    private boolean sectorsFit() {
        if (getNumberOfSectorsField().hasValidValue()
                && getAlarmSectorsField().hasValidValue()
                && getScheduledOpenSectorsField().hasValidValue()) {
            return ((ApCmdU8) getAlarmSectorsField().getValue()).getValue()
                    + ((ApCmdU8) getScheduledOpenSectorsField().getValue()).getValue()
                    < ((ApCmdU8) getNumberOfSectorsField().getValue()).getValue();
        }
        return false;
    }

    /**
     * The counts are set before the table receives the full configuration. Security and the master
     * key are loaded only when supported. Setting values in code fires no key listeners, so
     * notifyChanged is called explicitly at the end.
     */
    public void loadSettings(final MifareSettings s) {
        getKeyField().setValue(s.getKey().getKeyValue());
        final ApCmdMifareSectors sectorConfig = s.getSectors();
        getNumberOfSectorsField().setValue(new ApCmdU8(sectorConfig.getSectorCount()));
        getAlarmSectorsField().setValue(sectorConfig.getAlarmSectors());
        getScheduledOpenSectorsField().setValue(sectorConfig.getScheduledOpenSectors());
        getSectorTable().setSectors(sectorConfig);
        if(isMifareSecuritySupported()) {
            getMifareSecurityCheckBox().setSelected(s.getSecurity().isEnabled());
            getMasterKeyField().setEnabled(s.getSecurity().isEnabled());
            getMasterKeyField().setValue(s.getMasterKey().getKeyValue());
        }
        this.notifyChanged();
    }

    @Override
    public CredentialType getCredentialType() {
        return CredentialType.OFFLINE_MIFARE_CLASSIC;
    }


    /**
     * Creates a new step for the same firmware and copies only the fields that hold valid values;
     * the others keep their constructed state.
     */
    public OfflineMifareStep copy() {
        final OfflineMifareStep copy = new OfflineMifareStep(this.firmwareVersion);

        if (getKeyField().hasValidValue()) {
            copy.getKeyField().setValue(getKeyField().getValue());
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

        // Sector types for the copy are rebuilt from the counts of ALARM and SCHEDULED_OPEN rows,
        // not from the count fields. The table is skipped when no row is enabled, so the copy
        // keeps every row hidden.
        if ((getSectorTable().getPhysicalSectors()).length > 0) {
            copy.getSectorTable().setSectors(new ApCmdMifareSectors(getSectorTable().getPhysicalSectors(),
                    getSectorTable().countAlarmSectors(),
                    getSectorTable().countScheduledOpenSectors()));
        }
        
        if(isMifareSecuritySupported()) {
            copy.getMifareSecurityCheckBox().setSelected(getMifareSecurityCheckBox().isSelected());
            copy.getMasterKeyField().setEnabled(getMifareSecurityCheckBox().isSelected());
            if(getMasterKeyField().hasValidValue()) {
                copy.getMasterKeyField().setValue(getMasterKeyField().getValue());
            }
        }

        return copy;
    }


    @Override
    public String getTitleKey() {
        return "rfid-configuration.mifare.offline.title";
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("mifareClassic.offline", new Object[0]);
    }

    /**
     * Resets to one enabled sector whose physical sector is new ApCmdU8(1), with no alarm or
     * scheduled-open sectors. The key field is cleared and is editable only when the box is
     * unticked.
     */
    private void resetDefaultKeys() {
        final boolean enableKeyField = !defaultKeyCheckBox.isSelected();
        getKeyField().setEnabled(enableKeyField);
        getKeyField().clear();
        getNumberOfSectorsField().setValue(defaultKey);
        getAlarmSectorsField().setValue(ApCmdU8.ZERO);
        getScheduledOpenSectorsField().setValue(ApCmdU8.ZERO);
        // Setting the count fields fires no key listeners, so the table is given the same
        // one-sector configuration directly.
        getSectorTable().setSectors(new ApCmdMifareSectors(defaultKeys, ApCmdU8.ZERO, ApCmdU8.ZERO));
    }

    /**
     * Returns NOT_SUPPORTED when the firmware lacks the feature; otherwise ENABLED or DISABLED,
     * following the checkbox.
     */
    private ApCmdExtendedMifareSecurity getSecurityLevel() {
        if(isMifareSecuritySupported()) {
            if(getMifareSecurityCheckBox().isSelected()) {
                return ApCmdExtendedMifareSecurity.ENABLED;
            } else {
                return ApCmdExtendedMifareSecurity.DISABLED;
            }
        } else {
            return ApCmdExtendedMifareSecurity.NOT_SUPPORTED;
        }
    }
    
    /**
     * The master key value is sent only when security is supported and ticked; otherwise NONE is
     * sent, even if the field holds text.
     */
    private ApCmdExtendedMifareMasterKey getMasterKeyConfig() {
        if(isMifareSecuritySupported() && getMifareSecurityCheckBox().isSelected()) {
            return new ApCmdExtendedMifareMasterKey(getMasterKeyField().getValue());
        } else {
            return ApCmdExtendedMifareMasterKey.NONE;
        }
    }
    /**
     * Evaluated on every call from the stored version; the result is not cached.
     */
    private boolean isMifareSecuritySupported() {
        return FirmwareFeature.MIFARE_SECURITY.isSupported(firmwareVersion);
    }

    /**
     * copyPage and copySupplier both return a fresh copy of the entered values.
     */
    @Override
    public PageStep copyPage() {
        return this.copy();
    }

    @Override
    public StepSupplier copySupplier() {
        return this.copy();
    }

    @Override
    public Object getData() {
        return getSettings();
    }

    /**
     * Expects a MifareSettings; any other object fails the cast with ClassCastException.
     */
    @Override
    public void setData(Object settings) {
        this.loadSettings((MifareSettings) settings);
    }

    /**
     * Shared by the alarm and scheduled-open fields. It retypes the rows only when both counts are
     * valid, so while one field is invalid the previous types remain, but the change is still
     * reported.
     */
    private class SectorCountListener extends KeyAdapter {
        @Override
        public void keyReleased(final KeyEvent e) {
            if (getAlarmSectorsField().hasValidValue() && getScheduledOpenSectorsField().hasValidValue()) {
                getSectorTable().updateSectorTypes((ApCmdU8) getAlarmSectorsField().getValue(),
                        (ApCmdU8) getScheduledOpenSectorsField().getValue());
            }
            notifyChanged();
        }
    }
}
