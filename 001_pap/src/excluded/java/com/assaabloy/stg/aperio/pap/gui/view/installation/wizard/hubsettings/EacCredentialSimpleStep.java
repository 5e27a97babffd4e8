/*
 * Mifare credential step used when control is enabled. The uidOnly flag set at construction drives
 * three things: which fields MifareConfigPanel shows, which command classes getCommandTypes
 * declares, and which commands applyCredentialSettings queues. The edited MifareConfigPair is both
 * the initial payload and the object applyUpdate casts back.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hubsettings;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.component.j.MifareConfigPair;
import com.assaabloy.stg.aperio.pap.gui.view.component.mifare.MifareConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateMifareAADPSelectionMessageCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateMifareUidReverseByteOrderCommand;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class EacCredentialSimpleStep extends DeviceConfigurationPanel {

    /**
     * Passed to IncludeOptionPanel.create together with the title key.
     */
    private static final int TITLE_ARG_INDEX = 4;
    /**
     * Never changes after construction, so the panel and both command methods always agree on the
     * same command set.
     */
    private final boolean uidOnly;

    public EacCredentialSimpleStep(MifareConfigPair mifareConfig, boolean uidOnly) {
        super(new MifareConfigPanel(uidOnly), Optional.of(mifareConfig));
        this.uidOnly = uidOnly;
    }

    protected IncludeOptionPanel getLayoutHelper() {
        return IncludeOptionPanel.create("wizard.page.eac-credential-settings.title", TITLE_ARG_INDEX);
    }

    protected void applyCredentialSettings(DeviceUpdate deviceUpdate, MifareConfigPair pair) {
        // The UID byte-order command is always added first; the AADP selection command follows
        // only when uidOnly is false. Example: uidOnly true yields one command, false yields two.
        deviceUpdate.addCommand(new UpdateMifareUidReverseByteOrderCommand(pair.getUidReverseByteOrder()));
        if (!uidOnly) {
            deviceUpdate.addCommand(new UpdateMifareAADPSelectionMessageCommand(pair.getAadpSelection()));
        }
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Keep this list in step with applyCredentialSettings so the base class manages exactly
        // the commands this step can add.
        if (uidOnly) {
            return Collections.singletonList(UpdateMifareUidReverseByteOrderCommand.class);
        } else {
            return Arrays.asList(UpdateMifareUidReverseByteOrderCommand.class,
                                 UpdateMifareAADPSelectionMessageCommand.class);
        }
    }

    @Override
    protected void applyUpdate(DeviceUpdate deviceUpdate, ValuePairProvider payload) {
        applyCredentialSettings(deviceUpdate,
                                (MifareConfigPair) payload);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {
        return getLayoutHelper();
    }
}
