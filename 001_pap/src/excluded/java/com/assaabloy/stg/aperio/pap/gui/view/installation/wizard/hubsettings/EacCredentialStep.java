/*
 * Pairs a MifareConfigPanel with a MifareConfigPair holding the hub's UID byte order and AADP
 * selection, and on apply converts the edited pair into one or two update commands. The uidOnly
 * flag fixed at construction decides both the panel's fields and the command set, so
 * getCommandTypes and applyCredentialSettings agree on the same classes.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hubsettings;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.EacSettingsWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.component.j.MifareConfigPair;
import com.assaabloy.stg.aperio.pap.gui.view.component.mifare.MifareConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.KeyTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionalConfigurationStep;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateMifareAADPSelectionMessageCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateMifareUidReverseByteOrderCommand;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Mifare credential step used when control is disabled. When uidOnly is true, which
 * EacSettingsWizardPanelDescriptor sets for IP hubs, only the UID byte order is sent.
 */
class EacCredentialStep extends OptionalConfigurationStep {

    /**
     * Forwarded to KeyTitle.create with the title key.
     */
    private static final int TITLE_ARG_INDEX = 4;
    private final boolean uidOnly;

    /**
     * Package-private, so only code in this package, such as EacSettingsPanel, can build it.
     */
    EacCredentialStep(MifareConfigPair mifareConfig, boolean uidOnly) {
        super(new MifareConfigPanel(uidOnly), Optional.empty(), Optional.of(mifareConfig));
        this.uidOnly = uidOnly;
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // uidOnly true gives [UidReverseByteOrder]; false gives both classes, byte order first,
        // matching the order the commands are added.
        if (uidOnly) {
            return Collections.singletonList(UpdateMifareUidReverseByteOrderCommand.class);
        } else {
            return Arrays.asList(UpdateMifareUidReverseByteOrderCommand.class,
                                 UpdateMifareAADPSelectionMessageCommand.class);
        }
    }

    protected KeyTitle getLayoutHelper() {
        return KeyTitle.create("wizard.page.eac-credential-settings.title", TITLE_ARG_INDEX);
    }

    protected void applyCredentialSettings(DeviceUpdate deviceUpdate, MifareConfigPair pair) {
        // Commands are added on every apply, without comparing against the pair's starting values.
        deviceUpdate.addCommand(new UpdateMifareUidReverseByteOrderCommand(pair.getUidReverseByteOrder()));
        if (!uidOnly) {
            deviceUpdate.addCommand(new UpdateMifareAADPSelectionMessageCommand(pair.getAadpSelection()));
        }
    }

    @Override
    protected void applyUpdate(DeviceUpdate deviceUpdate, ValuePairProvider payload) {
        // The payload must be the MifareConfigPair given to the constructor; another type throws
        // ClassCastException.
        applyCredentialSettings(deviceUpdate,
                                (MifareConfigPair) payload);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {
        return getLayoutHelper();
    }
}
