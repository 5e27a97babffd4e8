package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.uidfallback;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.KeyTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionalConfigurationStep;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedUidFallbackCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Starts with the fallback disabled as its preset value.
 */
public class UidFallbackPage extends OptionalConfigurationStep {

    public UidFallbackPage() {
        super(new UidFallbackConfigPage(), Optional.of(UidFallbackModel.DISABLED), Optional.empty());
    }

    /**
     * Queues a single command carrying the chosen fallback mode on the device update.
     */
    protected void sendSearchOrder(DeviceUpdate deviceUpdate, final UidFallbackModel model) {
        deviceUpdate.addCommand(new UpdateExtendedUidFallbackCommand(model.getMode()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateExtendedUidFallbackCommand.class);
    }

    protected KeyTitle getLayoutHelper() {
        return KeyTitle.of("wizard.page.conf.uid.fallback.title");
    }

    /**
     * The cast fails if this page is given a group other than UidFallbackModel.
     */
    @Override
    protected void sendSearchOrder(DeviceUpdate deviceUpdate, ValuePairProvider messageGroup) {
        sendSearchOrder(deviceUpdate, (UidFallbackModel) messageGroup);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {
        return getLayoutHelper();
    }
}
