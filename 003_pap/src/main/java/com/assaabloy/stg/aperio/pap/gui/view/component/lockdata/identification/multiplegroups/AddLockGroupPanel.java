/*
 * A dialog panel for entering one new door group number, checked against the groups the list
 * already holds. Each key release in the field re-checks the value, so OK is enabled only while
 * the field holds a valid value. When the result is checked, a value already in the set given at
 * construction is rejected with a warning.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.identification.multiplegroups;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U16TextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Set;

class AddLockGroupPanel extends AbstractConfigureButtonPanel<ApCmdU16> {

    private U16TextField lockGroupField;
    private final Set<ApCmdU16> existingDoorGroups;
    private final transient UsefulWindowUtils usefulWindowUtils = new UsefulWindowUtils(this);

    AddLockGroupPanel(Set<ApCmdU16> existingDoorGroups) {
        // Wrapped read-only so this panel can only look the groups up, never change the caller's
        // set.
        this.existingDoorGroups = Collections.unmodifiableSet(existingDoorGroups);
        PapPanelBuilder panelBuilder = new PapPanelBuilder(this);
        panelBuilder.addMargin();
        panelBuilder.newLine();
        panelBuilder.addField("dataoncard.door.group", getLockGroupField());
        panelBuilder.add(getButtonPanel()).south().east();
        panelBuilder.finish();

        // Starts disabled because the field is empty until the user types; the key listener
        // enables it once the value is valid.
        getOkButton().setEnabled(false);
    }

    private U16TextField getLockGroupField() {
        if (lockGroupField == null) {
            // Created lazily on first call with bounds 1 and 0xffff, so the constructor, the
            // validation and getResult all share one instance.
            lockGroupField = new U16TextField(1L, 0xffffL);
            lockGroupField.setName("lockGroupField");
            lockGroupField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    validateAndUpdateUIComponents();
                }
            });
        }
        return lockGroupField;
    }

    private void validateAndUpdateUIComponents() {
        boolean isValidDoorGroup = getLockGroupField().hasValidValue();
        getOkButton().setEnabled(isValidDoorGroup);
    }

    @Override
    protected boolean isResultValid() {
        // For example, if the set holds 5 and the user enters 5, a warning naming 5 is shown and
        // false is returned.
        boolean isDoorGroupAlreadyExist = existingDoorGroups.contains(getResult());
        if (isDoorGroupAlreadyExist) {
            usefulWindowUtils.showWarningDialog(
                    "soaa.add.door.group.already.exist.error.message",
                    "soaa.add.door.group.already.exist.error.title",
                    getResult());
        }

        return !isDoorGroupAlreadyExist;
    }

    @Override
    public ApCmdU16 getResult() {
        return getLockGroupField().getValue();
    }

    @Override
    public String getTitleTranslationKey() {
        return "soaa.add.door.group.panel.title";
    }
}
