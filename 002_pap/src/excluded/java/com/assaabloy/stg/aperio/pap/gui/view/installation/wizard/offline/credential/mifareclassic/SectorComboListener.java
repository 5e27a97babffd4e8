/*
 * Keeps each physical sector number in at most one row. When a combo box selects a number, that
 * number is removed from every other row's box; when it is deselected, it is put back into the
 * others in ascending order. SectorTable creates one listener per row, and all of them share a
 * read-only view of the table's row list. After each change the listener clears the source box's
 * red marker and has the owner step revalidate and repaint.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.mifareclassic;

import com.assaabloy.stg.aperio.pap.gui.util.WindowUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

class SectorComboListener implements ItemListener {
    private final OfflineMifareStep owner;
    private final List<SectorRow> sectors;

    SectorComboListener(final OfflineMifareStep owner, final List<SectorRow> sectors) {
        this.owner = owner;
        // unmodifiableList returns a view, so rows the table adds to its list after this listener
        // is built are still seen.
        this.sectors = Collections.unmodifiableList(sectors);
    }

    @Override
    public void itemStateChanged(final ItemEvent e) {
        // Swing fires DESELECTED for the old item and then SELECTED for the new one, so changing a
        // box from 5 to 7 puts 5 back into the other boxes and removes 7 from them.
        final ApCmdU8 itemSector = (ApCmdU8) e.getItem();
        @SuppressWarnings("unchecked")
        final JComboBox<ApCmdU8> source = (JComboBox<ApCmdU8>) e.getSource();

        if (itemSector != null) {
            source.setBorder(null);
            handleSelection(e, source, itemSector);
            owner.notifyChanged();
            owner.updateUI();
        }
    }

    private void handleSelection(final ItemEvent e, final JComboBox<?> source, final ApCmdU8 itemSector) {
        if (WindowUtils.isSelected(e)) {
            removeFromOthers(source, itemSector);
        } else if (WindowUtils.isDeselected(e)) {
            addToOthers(source, itemSector);
        }
    }

    private void removeFromOthers(final JComboBox<?> source, final ApCmdU8 itemSector) {
        for (SectorRow sr : sectors) {
            final JComboBox<ApCmdU8> other = sr.getPhysicalBox();
            if (other != source) {
                other.removeItem(itemSector);
            }
        }
    }

    private void addToOthers(final JComboBox<?> source, final ApCmdU8 itemSector) {
        for (SectorRow sr : sectors) {
            JComboBox<ApCmdU8> phys = sr.getPhysicalBox();
            if (phys != source) {
                @SuppressWarnings("unchecked")
                DefaultComboBoxModel<ApCmdU8> model = (DefaultComboBoxModel) phys.getModel();
                insertSorted(model, itemSector);
            }
        }
    }

    /**
     * Inserts before the first element that compareValues ranks higher, or appends if there is
     * none. With [1, 2, 5], inserting 3 gives [1, 2, 3, 5]. The list stays ascending only if it
     * already was.
     */
    private void insertSorted(DefaultComboBoxModel<ApCmdU8> model, ApCmdU8 item) {
        for (int i = 0; i < model.getSize(); ++i) {
            final ApCmdU8 next = model.getElementAt(i);
            if (item.compareValues(next) < 0) {
                model.insertElementAt(item, i);
                return;
            }
        }
        model.addElement(item);
    }
}
