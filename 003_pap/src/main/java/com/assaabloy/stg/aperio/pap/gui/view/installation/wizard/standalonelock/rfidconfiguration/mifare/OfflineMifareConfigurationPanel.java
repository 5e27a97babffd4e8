/*
 * Swing wizard form that collects an offline MIFARE Classic setup: a 6-byte key B, a total sector
 * count from 1 to 22, counts of alarm and scheduled-open sectors, and one physical sector number
 * for each active row of an OfflineMifareSectorTable. Fields are created lazily by their getters,
 * and key listeners on the count fields push the typed values into the table before re-running
 * updateOkButton. The total count decides how many table rows are enabled, while the alarm and
 * scheduled-open counts decide how those rows are labelled. getResult packs the table's sector
 * list, the two counts and the key into an OfflineMifareConfigurationModel, and setModel loads one
 * back into the fields and the table.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.mifare;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.GUIPolicy;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.PapScrollPane;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8ArrayHexTextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8TextField;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.wizard.AbstractOfflineRfidConfigurationPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareKeyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareSectors;
import com.assaabloy.stg.aperio.pap.util.Check;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

/**
 * Form for configuring offline mifare
 */
public final class OfflineMifareConfigurationPanel extends AbstractOfflineRfidConfigurationPanel<OfflineMifareConfigurationModel> {

    /**
     * Preferred size of the scroll pane wrapping the sector table, so the 22 rows are shown in a
     * fixed-size viewport and scroll.
     */
    private static final Dimension TABLE_SIZE = new Dimension(400, 300);

    /**
     * Each input stays null until its getter first runs; buildPanel reaches every getter from the
     * constructor, so later code such as getResult can read the fields directly.
     */
    private U8ArrayHexTextField keyField;
    private U8TextField numberOfSectorsField;
    private U8TextField numberOfAlarmSectorField;
    private U8TextField numberOfScheduledOpenSectorsField;
    private OfflineMifareSectorTable sectorTable;

    /**
     * The layout is built before updateOkButton runs, so the button state is computed from the
     * freshly created, still empty fields.
     */
    public OfflineMifareConfigurationPanel() {
        super(HelpIDKey.OFFLINE_RFID_MIFARE_CLASSIC);
        buildPanel();
        updateOkButton();
    }

    private void buildPanel() {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();

        builder.add(createContentPanel()).growboth();
        builder.newLine();

        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }

    private JPanel createContentPanel() {
        JPanel contentPanel = new JPanel();
        PapPanelBuilder builder = new PapPanelBuilder(contentPanel);
        builder.addMargin();

        builder.addTitledBorderPanel("key.configuration", createKeyConfigurationPanel());
        builder.addTitledBorderPanel("wizard.mifare.sector.configuration.sector.header",
                                     createSectorConfigurationPanel());

        builder.finish();
        return contentPanel;
    }

    private JPanel createKeyConfigurationPanel() {
        JPanel keyConfigurationPanel = new JPanel();
        PapPanelBuilder builder = new PapPanelBuilder(keyConfigurationPanel);
        builder.addMargin();

        builder.addField("rfid-configuration.mifare.offline.key.b", getKeyField());

        builder.finish();
        return keyConfigurationPanel;
    }

    private JPanel createSectorConfigurationPanel() {
        JPanel sectorConfigurationPanel = new JPanel();
        PapPanelBuilder builder = new PapPanelBuilder(sectorConfigurationPanel);
        builder.addMargin();

        builder.addField(createSectorInputFieldsPanel());
        builder.addVerticalSpacing();
        builder.add(createSectorTableScrollPane(getSectorTable())).growx();

        builder.finish();
        return sectorConfigurationPanel;
    }

    private JScrollPane createSectorTableScrollPane(JPanel innerPanel) {
        JScrollPane scrollPane = new PapScrollPane(innerPanel);
        scrollPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        scrollPane.setPreferredSize(TABLE_SIZE);
        return scrollPane;
    }

    private JPanel createSectorInputFieldsPanel() {
        JPanel sectorInputFieldsPanel = new JPanel();
        PapPanelBuilder builder = new PapPanelBuilder(sectorInputFieldsPanel);

        builder.addField("rfid-configuration.mifare.offline.total.number.of.sectors", getNumberOfSectorsField());
        builder.addField("rfid-configuration.mifare.offline.number.of.alarm.sectors", getAlarmField());
        builder.addField(
                "rfid-configuration.mifare.offline.number.of.scheduled.open.sectors", getScheduledOpenField());

        builder.finish();
        return sectorInputFieldsPanel;
    }

    private U8ArrayHexTextField getKeyField() {
        if (keyField == null) {
            // Minimum and maximum are both 6, so only a key of exactly six bytes is valid; the
            // listener from getOkButtonUpdater makes each key edit reach the OK-button update.
            keyField = U8ArrayHexTextField.newWithMinAndMaxNumberOfBytes(6, 6);
            keyField.setName("KeyTextField");
            keyField.addKeyListener(getOkButtonUpdater());
        }
        return keyField;
    }

    private U8TextField getNumberOfSectorsField() {
        if (numberOfSectorsField == null) {
            // The upper bound of 22 matches the 22 rows the sector table always builds, because
            // setNumberOfActiveSectors uses this value as a row index limit.
            numberOfSectorsField = new U8TextField(1L, 22L);
            numberOfSectorsField.setName("NumberOfSectorsField");
            numberOfSectorsField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    // A valid count enables that many leading rows and disables the rest, e.g. 4
                    // enables the start row and rows 1 to 3; an empty or out-of-range entry
                    // disables every row, so getSectorList then returns an empty array.
                    if (numberOfSectorsField.hasValidValue()) {
                        getSectorTable().setNumberOfActiveSectors((int) numberOfSectorsField.getValue().toLong());
                    } else {
                        getSectorTable().disableAllSectors();
                    }
                    updateOkButton();
                }
            });
        }
        return numberOfSectorsField;
    }

    private U8TextField getAlarmField() {
        if (numberOfAlarmSectorField == null) {
            // The bound of 21 is one below the 22-sector maximum; the per-card limit, alarm plus
            // scheduled-open below the total, is enforced separately in
            // isSectorConfigurationValid.
            numberOfAlarmSectorField = new U8TextField(0L, 21L); //1 open sector
            numberOfAlarmSectorField.setName("NumberOfAlarmSectorsField");
            numberOfAlarmSectorField.addKeyListener(new SectorTypeListener());
        }
        return numberOfAlarmSectorField;
    }

    private U8TextField getScheduledOpenField() {
        if (numberOfScheduledOpenSectorsField == null) {
            numberOfScheduledOpenSectorsField = new U8TextField(0L, 21L); //1 open sector
            numberOfScheduledOpenSectorsField.setName("NumberOfScheduledOpenSectorsField");
            numberOfScheduledOpenSectorsField.addKeyListener(new SectorTypeListener());
        }
        return numberOfScheduledOpenSectorsField;
    }

    private OfflineMifareSectorTable getSectorTable() {
        if (sectorTable == null) {
            // The table keeps a reference back to this panel so its combo-box listener can call
            // updateOkButton and updateUI here.
            sectorTable = new OfflineMifareSectorTable(this);
        }
        return sectorTable;
    }

    /**
     * The alarm and scheduled-open fields are read directly, which relies on the constructor
     * having created them; the key is always wrapped as key type B, and the sector list has one
     * entry per enabled row.
     */
    @Override
    public OfflineMifareConfigurationModel getResult() {
        return new OfflineMifareConfigurationModel(
                getSectorTable().getSectorList(),
                numberOfAlarmSectorField.getValue(),
                numberOfScheduledOpenSectorsField.getValue(),
                new ApCmdMifareKey(ApCmdMifareKeyType.APCMD_MIFARE_KEY_B, getKeyField().getValue())
        );
    }

    @Override
    public boolean areAllPanelFieldsValid() {
        // Marks the two count fields as a side effect, so every validation pass also refreshes
        // their marking; all three checks must pass: a 6-byte key, consistent sector counts, and a
        // number chosen in every enabled row.
        decorateSectorTypeFields();
        return Check.allTrue(getKeyField().hasValidValue(),
                             isSectorConfigurationValid(),
                             getSectorTable().isSectorListValid());
    }

    private void decorateSectorTypeFields() {
        GUIPolicy.markField(getAlarmField(), isSectorConfigurationValid());
        GUIPolicy.markField(getScheduledOpenField(), isSectorConfigurationValid());
    }

    private boolean isSectorConfigurationValid() {
        if (getNumberOfSectorsField().hasValidValue()
                && getAlarmField().hasValidValue()
                && getScheduledOpenField().hasValidValue()) {
            // Strict less-than keeps at least one sector outside the alarm and scheduled-open
            // groups: total 5 with alarm 2 and scheduled 2 passes (4 < 5), but alarm 2 and
            // scheduled 3 fails (5 < 5 is false); any invalid field also fails.
            return getAlarmField().getValue().toLong() + getScheduledOpenField().getValue().toLong()
                    < getNumberOfSectorsField().getValue().toLong();
        }
        return false;
    }

    @Override
    public void setModel(OfflineMifareConfigurationModel offlineMifareConfigurationModel) {
        // The table is brought in line by setSectorConfiguration at the end, not through the
        // fields' key listeners, which only react to key releases.
        getKeyField().setValue(offlineMifareConfigurationModel.getKey().getKey());
        ApCmdMifareSectors apCmdMifareSectors = offlineMifareConfigurationModel.getCardSetup();
        getNumberOfSectorsField().setValue(new ApCmdU8(apCmdMifareSectors.getTotalNumberOfSectors()));
        getAlarmField().setValue(apCmdMifareSectors.getNumberOfAlarmSectors());
        getScheduledOpenField().setValue(apCmdMifareSectors.getNumberOfScheduledOpenSectors());
        getSectorTable().setSectorConfiguration(apCmdMifareSectors);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.mifare.offline.title";
    }

    /**
     * Shared by both count fields: a key release in either reapplies both counts, since the
     * scheduled-open rows start right after the alarm rows; with either count invalid the labels
     * stay as they were, but the OK button is still re-evaluated.
     */
    private class SectorTypeListener extends KeyAdapter {
        @Override
        public void keyReleased(KeyEvent e) {
            if (getAlarmField().hasValidValue() && getScheduledOpenField().hasValidValue()) {
                getSectorTable().updateSectorTypes(getAlarmField().getValue(), getScheduledOpenField().getValue());
            }
            updateOkButton();
        }
    }
}
