/*
 * Wizard page for a lock that has escape-return, privacy mode and escape-return-on-ingress; all
 * three are read from the lock and must be present. Applying the page queues the privacy,
 * escape-return and ingress writes in that order, then the local REX indication disable when
 * escape-return is enabled. It claims the privacy and ingress command types plus those the
 * controller base reports for REX.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn;

import org.apache.commons.lang3.Validate;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.deviceaware.AbstractEscapeReturnIncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3.EscapeReturnMediator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.LocalRexConf;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnOnIngressCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfLocalRexIndicationCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdatePrivacyModeCommand;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class EscapeReturnIngressPrivacyPage extends AbstractEscapeReturnIncludeButtonConfigurationItemController {

    /**
     * Page number that sets this page apart from the privacy page without ingress, which shares
     * the same message key.
     */
    private static final int pageId = 5;

    /**
     * Common start of the three Validate messages in the constructor.
     */
    public static final String LOCK_PREFIX = "lock ";

    public EscapeReturnIngressPrivacyPage(EscapeReturnConfigurationPanel page, final OnlineLock lock, EscapeReturnMediator mediator) throws ServiceException {
        // Each Optional is turned into null when empty, so Validate.notNull fails with a message
        // naming the lock and the missing value; the checks run in argument order, so the first
        // missing value is the one reported.
        super(page, Validate.notNull(lock.getEscapeAndReturn().orElse(null), LOCK_PREFIX + lock + " doesn't have ApCmdConfEscapeReturn"),
                Validate.notNull(lock.getPrivacyMode().orElse(null), LOCK_PREFIX + lock + " doesn't have ApCmdConfPrivacyMode"),
                Validate.notNull(lock.getEscapeAndReturnOnIngress().orElse(null), LOCK_PREFIX + lock + " doesn't have ApCmdExtendedConfEscapeAndReturnOnIngress"),
                mediator);
    }

    protected IncludeButtonWizardPanel buildPageInfo() {
        return IncludeButtonWizardPanel.createPanel("wizard.page.escape-return-and-privacy-mode-configuration", pageId);
    }

    @Override
    protected void updateCommands(final DeviceUpdate update, final EscapeReturnDataModel state) {
        update.addCommand(new UpdatePrivacyModeCommand(state.getApCmdConfPrivacyMode()));
        update.addCommand(new UpdateEscapeAndReturnCommand(state.getApCmdConfEscapeReturn()));
        update.addCommand(new UpdateEscapeAndReturnOnIngressCommand(state.getApCmdExtendedConfEscapeAndReturnOnIngress()));

        if (state.getApCmdConfEscapeReturn().isEscapeReturnEnabled()) {
            update.addCommand(new UpdateExtendedConfLocalRexIndicationCommand(LocalRexConf.DISABLED));
        }
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Builds a new list on each call, ordered privacy, then ingress, then the REX types from
        // the controller base.
        List<Class<? extends UpdateCommand>> list = new ArrayList<>();
        list.add(UpdatePrivacyModeCommand.class);
        list.add(UpdateEscapeAndReturnOnIngressCommand.class);
        list.addAll(getRexCommandTypes());
        return list;
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        return buildPageInfo();
    }
}
