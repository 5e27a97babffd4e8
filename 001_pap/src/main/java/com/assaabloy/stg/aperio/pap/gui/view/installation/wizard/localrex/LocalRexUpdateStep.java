/*
 * Wizard step that turns the local REX model into device update commands. It also uses the shared
 * EscapeReturnMediator state to decide which command types the step declares. When local REX is
 * enabled, the step also disables Ignore REX and Escape and Return. That keeps the three REX modes
 * from being enabled together on the device.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.localrex;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3.EscapeReturnMediator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ExtendedConfIgnoreRex;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEscapeReturn;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfIgnoreRexCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfLocalRexIndicationCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/** Local Rex / Escape and Return + Ignore Rex update step */
public class LocalRexUpdateStep extends IncludeButtonConfigurationItemController<LocalRexConfigModel> {

    /**
     * Shared state for the REX modes. It is read only in getCommandTypes, to see which of the
     * other modes are unchecked.
     */
    private final EscapeReturnMediator features;

    /**
     * Position given to IncludeButtonWizardPanel.createPanel for this step's summary panel.
     */
    private static final int position = 1;

    /**
     * The config is wrapped with Optional.of, which throws NullPointerException if config is null.
     */
    public LocalRexUpdateStep(LocalRexPage updatePage, LocalRexConfigModel config, EscapeReturnMediator features) throws ServiceException {
        super(updatePage, Optional.of(config));
        this.features = features;
    }

    /**
     * True only when the features parameter is present and its local REX flag is set. An absent
     * parameter gives false.
     */
    public static boolean isFeatureEnabled(Optional<ApCmdEnabledApplicationFeatures> enabledApplicationFeatures) {
        return enabledApplicationFeatures.isPresent() && enabledApplicationFeatures.get().isLocalRex();
    }

    protected IncludeButtonWizardPanel getLayoutHelper() {
        return IncludeButtonWizardPanel.createPanel("wizard.page.local-rex.title", position);
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, LocalRexConfigModel group) {
        addCommands(deviceUpdate, group);
    }

    /**
     * The local REX indication command is always added, whether the setting is enabled or
     * disabled. The two disabling commands follow only when it is enabled, so a disabled setting
     * sends a single command.
     */
    protected void addCommands(DeviceUpdate deviceUpdate, LocalRexConfigModel config) {

        deviceUpdate.addCommand(new UpdateExtendedConfLocalRexIndicationCommand(config.getSetting()));

        if (config.getSetting().isEnabled()) {

            //disabled Ignore rex and escape and return

            deviceUpdate.addCommand(new UpdateExtendedConfIgnoreRexCommand(ExtendedConfIgnoreRex.DISABLED));

            deviceUpdate.addCommand(new UpdateEscapeAndReturnCommand(ApCmdConfEscapeReturn.createDisabled()));
        }
    }

    /**
     * Traced case: Ignore REX is unchecked in both the state and its page, and Escape and Return
     * is checked. Then hasChanges is true and isEscapeChanged is false, so the list holds only
     * UpdateExtendedConfIgnoreRexCommand. The local REX indication type is listed only when both
     * checks are true.
     */
    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        List<Class<? extends UpdateCommand>> list = new ArrayList<>();

        if (hasChanges() && isEscapeChanged()) {
            list.add(UpdateExtendedConfLocalRexIndicationCommand.class);
        }

        if (hasChanges()) {
            list.add(UpdateExtendedConfIgnoreRexCommand.class);
        }

        if (isEscapeChanged()) {
            list.add(UpdateEscapeAndReturnCommand.class);
        }
        return list;
    }

    /**
     * True when the Ignore REX state is unchecked and its page is also not checked.
     */
    private boolean hasChanges() {
        return features.getState(EscapeReturnMediator.RexMode.IGNORE_REX).isUnchecked() &&
                !features.isPageChecked(EscapeReturnMediator.RexMode.IGNORE_REX);
    }

    /**
     * The same two-part test as hasChanges, applied to the Escape and Return mode.
     */
    private boolean isEscapeChanged() {
        return features.getState(EscapeReturnMediator.RexMode.ESCAPE_AND_RETURN).isUnchecked() &&
                !features.isPageChecked(EscapeReturnMediator.RexMode.ESCAPE_AND_RETURN);
    }

    /**
     * The summary panel is the same layout helper panel, created fresh on each call.
     */
    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        return getLayoutHelper();
    }
}
