/*
 * Lets the user pick a MIFARE Classic sector and block from two combo boxes, where the chosen
 * sector decides which blocks are offered. The block box starts empty and disabled. Selecting a
 * sector fills it, enables it and asks the parent panel to refresh its OK button and repaint. The
 * parent reads the selections through the package-level getters, and values count as valid only
 * when both boxes have a selection. When loading a setup, the sector must be set before the block
 * so the block list already holds that block.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.soaamifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaMifareClassicCfg;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

class SoaaMifareClassicInfoFileConfigurationPanel
    extends JPanel
{
    private JComboBox<ApCmdU8> sectorNumberComboBox;
    private JComboBox<ApCmdU8> blockNumberComboBox;

    private final SoaaMifareClassicConfigurationPanel parent;

    /**
     * buildPanel runs before parent is assigned. The sector listener is attached only after the
     * initial selection is cleared, so no event reaches parent during building.
     */
    SoaaMifareClassicInfoFileConfigurationPanel(final SoaaMifareClassicConfigurationPanel parent)
    {
        buildPanel();
        this.parent = parent;
    }

    private void buildPanel()
    {
        PanelBuilder builder = new PanelBuilder(this);

        builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("soaa.mifare.classic.sector"));
        builder.add(getSectorNumberComboBox());
        builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("soaa.mifare.classic.block"));
        builder.add(getBlockNumberComboBox());

        builder.finish();
    }

    private JComboBox<ApCmdU8> getSectorNumberComboBox()
    {
        if(sectorNumberComboBox == null)
        {
            // Sectors 0 to 39 are offered.
            sectorNumberComboBox = new JComboBox<>(ApCmdHelper.createU8ArrayWithValueRange(0, 39));
            // Clearing the default selection means no sector is preselected, so the values stay
            // invalid until the user picks one.
            sectorNumberComboBox.setSelectedItem(null);
            sectorNumberComboBox.setPrototypeDisplayValue(ApCmdU8.UNDEFINED);
            sectorNumberComboBox.addItemListener(new SectorNumberUpdateListener());
            sectorNumberComboBox.setName("SectorNumberComboBox");
        }
        return sectorNumberComboBox;
    }

    private JComboBox<ApCmdU8> getBlockNumberComboBox()
    {
        if(blockNumberComboBox == null)
        {
            blockNumberComboBox = new JComboBox<>();
            blockNumberComboBox.setSelectedItem(null);
            blockNumberComboBox.setPrototypeDisplayValue(ApCmdU8.UNDEFINED);
            // The block box stays empty and disabled until the first sector selection fills it.
            blockNumberComboBox.setEnabled(false);
            blockNumberComboBox.setName("BlockNumberComboBox");
        }
        return blockNumberComboBox;
    }

    boolean hasValidValues()
    {
        return getSectorNumberComboBox().getSelectedItem() != null && getBlockNumberComboBox().getSelectedItem() != null;
    }

    void setConfiguration(ApCmdSoaaMifareClassicCfg values)
    {
        // Selecting the sector fires the listener, which rebuilds the block list. For the
        // non-editable box, a block that is not in that list would be ignored on the next line.
        getSectorNumberComboBox().setSelectedItem(values.getSectorNumber());
        getBlockNumberComboBox().setSelectedItem(values.getBlockNumber());
    }

    ApCmdU8 getSectorNumber()
    {
        // The result is null when no sector is selected.
        return (ApCmdU8)getSectorNumberComboBox().getSelectedItem();
    }

    ApCmdU8 getBlockNumber()
    {
        return (ApCmdU8)getBlockNumberComboBox().getSelectedItem();
    }

    private final class SectorNumberUpdateListener
        implements ItemListener
    {
        @Override
        public void itemStateChanged(final ItemEvent e)
        {
            // The listener runs for both deselection and selection events, so changing sector 5 to
            // 33 rebuilds the blocks twice and the last rebuild, for sector 33, is the one that
            // stays.
            final ApCmdU8 selectedSectorNumber = (ApCmdU8) e.getItem();

            if(selectedSectorNumber != null)
            {
                // Clearing the list drops the previous block choice. Swing's default model then
                // auto-selects the first block added, for example block 1 for sector 0.
                getBlockNumberComboBox().removeAllItems();

                // The selectable block range depends on the sector; sectors from 32 on offer more blocks
                if(selectedSectorNumber.toLong() == 0)
                {
                    // Sector 0 offers only blocks 1 and 2.
                    addItemsToComboBox(ApCmdHelper.createU8ArrayWithValueRange(1, 2));
                }
                else if(selectedSectorNumber.toLong() < 32)
                {
                    // Sectors 1 to 31 offer blocks 0 to 2.
                    addItemsToComboBox(ApCmdHelper.createU8ArrayWithValueRange(0, 2));
                }
                else
                {
                    // Sectors 32 to 39 offer blocks 0 to 14.
                    addItemsToComboBox(ApCmdHelper.createU8ArrayWithValueRange(0, 14));
                }

                getBlockNumberComboBox().setEnabled(true);

                // The parent refreshes OK here because the block selection has just changed
                // without any key press in the parent's fields.
                parent.updateOkButton();
                parent.updateUI();
            }
        }

        /**
         * Blocks are added one at a time to the existing box, so the box, its name and its state
         * are kept.
         */
        private void addItemsToComboBox(final ApCmdU8... allowedValues)
        {
            for(ApCmdU8 allowedValue : allowedValues)
            {
                getBlockNumberComboBox().addItem(allowedValue);
            }
        }
    }

}
