/*
 * Shows a lock's door groups read-only in a text area, with a button that opens
 * AddDeleteDoorGroupDialog to edit them. Initial groups come from the lock's door info text when
 * present, otherwise from its extended door groups. The dialog receives this panel's own
 * LockGroupIds, so on confirm getResult updates that object and the area is refreshed from it.
 * getModel later turns the same ids into command values alongside the physical location and door
 * id.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.lockgroup.editor;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorGroupData;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationModel;
import com.assaabloy.stg.aperio.pap.gui.util.DialogContent;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.textarea.ActionTextArea;
import com.assaabloy.stg.aperio.pap.gui.view.component.lockidentification.LockIdentificationPanel;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DoorGroupPanel extends LockIdentificationPanel {
    private static final Dimension PANEL_SIZE = new Dimension(450, 250);
    private final int maxGroupCount;

    private JButton editButton;
    private JTextArea groupText;

    private final LockGroupIds lockGroups = new LockGroupIds();


    /**
     * Groups are loaded before the layout, but the text area only exists once buildLayout has run,
     * so refreshText must come after it.
     */
    public DoorGroupPanel(int maxGroupCount, OfflineLock updating) {
        this.maxGroupCount = maxGroupCount;
        loadInitialGroups(updating);
        buildLayout();
        populateFields(updating);
        refreshText();
    }

    /**
     * Leaves the area untouched when there are no groups.
     */
    private void refreshText() {
        if (!lockGroups.isEmpty()) {
            groupText.setText(lockGroups.toCsv());
        }
    }

    /**
     * Door info text takes priority over extended door groups; when both are empty the ids stay
     * empty. The text goes through setIdsFromString, so a zero or an id above 65535 in it throws
     * IllegalArgumentException.
     */
    private void loadInitialGroups(OfflineLock updateLockData) {
        if (!updateLockData.getDoorInfo().isEmpty()) {
            lockGroups.setIdsFromString(updateLockData.getDoorInfo().getDoorGroupText());
        } else {
            if (!updateLockData.getExtendedSoaaDoorInfo().getDoorGroups().isEmpty()) {
                lockGroups.setIds(updateLockData.getExtendedSoaaDoorInfo().getDoorGroups());
            }
        }
    }

    private void buildLayout() {
        PapPanelBuilder fb = new PapPanelBuilder(this);
        registerFields(fb);
        fb.addLabelAndField("device-info.text.dataoncard.soaa.desfire.doorgroup", buildContent());
        fb.finish();
    }

    private JComponent buildContent() {
        JPanel panel = new JPanel();
        PapPanelBuilder fb = new PapPanelBuilder(panel);

        JScrollPane scroller = new JScrollPane(getGroupTextArea());
        scroller.setVerticalScrollBarPolicy(22);
        scroller.setHorizontalScrollBarPolicy(31);
        scroller.setPreferredSize(PANEL_SIZE);
        fb.addComponent(scroller).growboth();
        fb.newLine();
        fb.addComponent(buildButtonBar()).south().growx();
        fb.finish();
        return panel;
    }

    private JPanel buildButtonBar() {
        JPanel panel = new JPanel();
        PapPanelBuilder fb = new PapPanelBuilder(panel);
        fb.addHorizontalSpacer();
        fb.addComponent(getEditButton());
        fb.finish();
        return panel;
    }


    /**
     * Read-only here; group edits only happen through the dialog.
     */
    private JTextArea getGroupTextArea() {
        if (groupText == null) {
            groupText = new ActionTextArea();
            groupText.setEditable(false);
            groupText.setName("doorGroupTextArea");
            groupText.setLineWrap(true);
            groupText.setWrapStyleWord(true);
        }
        return groupText;
    }

    private JButton getEditButton() {
        if (editButton == null) {
            editButton = new PapButton("soaa.add.delete.door.group.button.label");
            editButton.setName("addDeleteGroupButton");
            editButton.setToolTipText(ResourceBundlePAP.TRANSLATOR.translate("soaa.add.delete.door.group.button.tooltip"));
            // A new dialog is built on each click, and its result is read only when the dialog is
            // confirmed. Because getResult updates the shared lockGroups, the area then shows the
            // sorted CSV with duplicates removed; for example, "9,2,9" becomes "2,9".
            editButton.addActionListener(e -> {
                AddDeleteDoorGroupDialog dialog = new AddDeleteDoorGroupDialog(maxGroupCount, lockGroups);
                new UsefulWindowUtils(getEditButton()).showDialogContent((DialogContent) dialog);
                if (dialog.isConfirmed()) {
                    groupText.setText(dialog.getResult().toCsv());
                }
            });
        }
        return editButton;
    }


    /**
     * Reads lockGroups rather than the area's text, so it reflects the initial load or the last
     * confirmed dialog result.
     */
    @Override
    public DoorIdentificationModel getModel() {
        return DoorIdentificationModel.create(getPhysicalLocation(), getDoorId(), new DoorGroupData(lockGroups.toApCmdValues()));
    }

    @Override
    public HelpIDKey getDialogType() {
        return HelpIDKey.CHANGE_LOCK_IDENTIFICATION_DETAILS_SOAA;
    }
}
