/*
 * Lock identification panel that pairs the physical location fields from the base class with an
 * editable list of up to eight door groups. The list is seeded from the lock's door info, and add
 * and delete buttons beside it change its contents. After each change, and on each mouse release
 * over the list, the button states are recomputed from the group count and the selection. Adding
 * opens a modal dialog that refuses groups already in the list. getResult packs the location, lock
 * id and current groups into a DoorIdentificationModel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.identification.multiplegroups;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationModel;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.MultipleDoorGroups;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.identification.AbstractLockIdentificationPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.AbstractApCmdDoorInfo;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class MultipleGroupsLockIdentificationPanel extends AbstractLockIdentificationPanel {

    /**
     * Once the list holds this many groups the add button is disabled; deleting rows enables it
     * again.
     */
    private static final int MAX_NUMBER_OF_DOOR_GROUPS = 8;

    private final LockGroupList doorGroupList;
    private JButton addGroupButton;
    private JButton deleteGroupButton;

    public MultipleGroupsLockIdentificationPanel(OfflineLock offlineLock) {
        AbstractApCmdDoorInfo doorInfo = offlineLock.getDoorInfo();
        // The list must exist before buildComponents, because the door group panel wraps this same
        // instance in its scroll pane.
        doorGroupList = createLockGroupList(doorInfo);
        buildComponents();
        setLockIdPhysicalLocationComponentFields(doorInfo, offlineLock.getPhysicalLocation());
        // Run last so the initial button states reflect the seeded groups: a lock with eight
        // groups opens with add disabled, and delete starts disabled while nothing is selected.
        updatePanelButtons();
    }

    private void buildComponents() {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        buildPhysicalLocationComponent(builder);
        builder.addField("device-info.text.dataoncard.soaa.desfire.doorgroup", createDoorGroupPanel());
        builder.finish();
    }

    private JPanel createDoorGroupPanel() {
        JPanel doorGroupPanel = new JPanel();
        PapPanelBuilder builder = new PapPanelBuilder(doorGroupPanel);
        JScrollPane scrollPane = new JScrollPane(doorGroupList);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        builder.add(scrollPane);
        builder.add(getButtonsPanel());
        builder.finish();
        return doorGroupPanel;
    }

    private LockGroupList createLockGroupList(AbstractApCmdDoorInfo doorInfo) {
        LockGroupList doorGroups = new LockGroupList(doorInfo.getDoorGroups());
        doorGroups.setName("doorGroupList");
        // Selection changes made with the mouse refresh the delete button, which is enabled only
        // while some row is selected.
        doorGroups.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                updatePanelButtons();
            }
        });
        return doorGroups;
    }

    private JPanel getButtonsPanel() {
        JPanel buttonsPanel = new JPanel();
        PapPanelBuilder panelBuilder = new PapPanelBuilder(buttonsPanel);
        panelBuilder.addMargin();
        panelBuilder.addField(getAddGroupButton());
        panelBuilder.addField(getDeleteGroupButton());
        panelBuilder.finish();
        return buttonsPanel;
    }

    private void updatePanelButtons() {
        // With seven groups, 7 < 8, so add stays enabled; after an eighth is added it turns off.
        boolean isDoorGroupCountLessThenMaxAllowed = doorGroupList.totalNumberOfGroups() < MAX_NUMBER_OF_DOOR_GROUPS;
        getAddGroupButton().setEnabled(isDoorGroupCountLessThenMaxAllowed);

        getDeleteGroupButton().setEnabled(doorGroupList.isAnyItemSelected());
    }

    private JButton getAddGroupButton() {
        if (addGroupButton == null) {
            addGroupButton = new PapButton("soaa.add.door.group.button.label");
            addGroupButton.setName("addGroupButton");
            addGroupButton.setToolTipText(ResourceBundlePAP.TRANSLATOR.translate("soaa.add.door.group.button.tooltip"));
            addGroupButton.addActionListener(e -> {
                ApCmdU16 newlyAddedGroup = promptTheUserToAddNewGroup();
                // An UNKNOWN value means the dialog was not confirmed, so the list and buttons are
                // left unchanged.
                if (!newlyAddedGroup.isUnknown()) {
                    doorGroupList.addGroup(newlyAddedGroup);
                    updatePanelButtons();
                }
            });
        }

        return addGroupButton;
    }

    private JButton getDeleteGroupButton() {
        if (deleteGroupButton == null) {
            deleteGroupButton = new PapButton("soaa.delete.door.group.button.label");
            deleteGroupButton.setName("deleteGroup");
            deleteGroupButton.setToolTipText(ResourceBundlePAP.TRANSLATOR.translate("soaa.delete.door.group.button.tooltip"));
            deleteGroupButton.addActionListener((e) -> {
                // Removes every selected row, then refreshes the buttons so delete is disabled and
                // add is re-enabled below the limit.
                doorGroupList.removeSelectedRows();
                updatePanelButtons();
            });
        }

        return deleteGroupButton;
    }

    private ApCmdU16 promptTheUserToAddNewGroup() {
        // Passes a snapshot of the current groups so the dialog can reject a duplicate entry.
        AddLockGroupPanel addLockGroupPanel = new AddLockGroupPanel(doorGroupList.getResult());
        new UsefulWindowUtils(getAddGroupButton()).showModalDialog(addLockGroupPanel);
        if (addLockGroupPanel.userPressedOk()) {
            return addLockGroupPanel.getResult();
        }
        // Returned when the user does not confirm; the add button's listener checks for this
        // value.
        return ApCmdU16.UNKNOWN;
    }

    @Override
    public DoorIdentificationModel getResult() {
        // Groups are read from the list at call time, in the list's order.
        return new DoorIdentificationModel(getPhysicalLocation(), getLockId(), new MultipleDoorGroups(doorGroupList.getResult()));
    }

    @Override
    public HelpIDKey getHelpIdKey() {
        return HelpIDKey.CHANGE_LOCK_IDENTIFICATION_DETAILS_SOAA;
    }
}
