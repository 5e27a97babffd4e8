/*
 * Wizard step for UID fallback, built on UidFallbackConfigPage and starting from the given model,
 * with an include button in its summary panel. isApplicable checks whether the lock's RFIF version
 * supports the UID_FALLBACK feature. When changes are collected, updateCommands adds an
 * UpdateExtendedUidFallbackCommand with the model's mode to the DeviceUpdate. getCommandTypes
 * lists that single command class.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.uidfallback;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedUidFallbackCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class UidFallbackStepPage extends IncludeButtonConfigurationItemController<UidFallbackModel> {

    private static final int OPTION_TYPE = 1;

    /**
     * The model is wrapped without a null check, so a null model makes Optional.of throw.
     */
    public UidFallbackStepPage(final UidFallbackModel model) throws ServiceException {
        super(new UidFallbackConfigPage(), Optional.of(model));
    }

    public static boolean isApplicable(final Lock<?> device) {
        return AperioFeature.UID_FALLBACK.isSupportedBy(device.getRfifVersion());
    }

    protected IncludeButtonWizardPanel getLayoutHelper() {
        // OPTION_TYPE is passed through unchanged as the panel's option type.
        return IncludeButtonWizardPanel.createPanel("wizard.page.conf.uid.fallback.title", OPTION_TYPE);
    }

    protected void sendSearchOrder(DeviceUpdate deviceUpdate, final UidFallbackModel model) {
        deviceUpdate.addCommand(new UpdateExtendedUidFallbackCommand(model.getMode()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // A fixed-size list with the single command class this step produces.
        return Arrays.asList(UpdateExtendedUidFallbackCommand.class);
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, UidFallbackModel messageGroup) {
        sendSearchOrder(deviceUpdate, messageGroup);
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        return getLayoutHelper();
    }
}
