/*
 * Wizard page for a lock with escape-return and escape-return-on-ingress but no privacy mode. It
 * reads both values from the lock, fixes privacy mode to NOT_SUPPORTED, and hands them with the
 * mediator to the device-aware controller base. Applying the page queues the local REX indication
 * disable first when escape-return is enabled, then the escape-return and ingress writes. Its
 * claimed command types are the ingress command plus whatever getRexCommandTypes supplies.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn;

import org.apache.commons.lang3.Validate;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.deviceaware.AbstractEscapeReturnIncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3.EscapeReturnMediator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.LocalRexConf;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnOnIngressCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfLocalRexIndicationCommand;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class EscapeReturnIngressOnlyPage extends AbstractEscapeReturnIncludeButtonConfigurationItemController {

    /**
     * Page number given to the summary panel together with the escape-return message key.
     */
    private static final int pageId = 4;

    /**
     * Each Optional is unwrapped to null when empty, so Validate.notNull throws
     * NullPointerException and stops construction if the lock lacks either value.
     */
    public EscapeReturnIngressOnlyPage(EscapeReturnConfigurationPanel page, final OnlineLock lock, EscapeReturnMediator mediator) throws ServiceException {
        super(page, Validate.notNull(lock.getEscapeAndReturn().orElse(null)), ApCmdConfPrivacyMode.NOT_SUPPORTED,
                Validate.notNull(lock.getEscapeAndReturnOnIngress().orElse(null)), mediator);
    }

    protected IncludeButtonWizardPanel buildPageInfo() {
        return IncludeButtonWizardPanel.createPanel("wizard.page.escape-return-configuration", pageId);
    }

    @Override
    protected void updateCommands(final DeviceUpdate update, final EscapeReturnDataModel state) {
        // When escape-return is enabled, the local REX indication is disabled, queued before the
        // escape-return and ingress writes; the lock has no privacy mode to turn off.
        if (state.getApCmdConfEscapeReturn().isEscapeReturnEnabled()) {
            update.addCommand(new UpdateExtendedConfLocalRexIndicationCommand(LocalRexConf.DISABLED));
        }

        // The escape-return and ingress writes are queued whatever the state, so an update holds
        // two or three commands.
        update.addCommand(new UpdateEscapeAndReturnCommand(state.getApCmdConfEscapeReturn()));
        update.addCommand(new UpdateEscapeAndReturnOnIngressCommand(state.getApCmdExtendedConfEscapeAndReturnOnIngress()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        List<Class<? extends UpdateCommand>> list = new ArrayList<>();
        // Ingress is always claimed; no privacy mode command is sent.
        list.add(UpdateEscapeAndReturnOnIngressCommand.class);
        // The REX command types come from the controller base and follow the mediator state held
        // there.
        list.addAll(getRexCommandTypes());
        return list;
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        return buildPageInfo();
    }
}
