/*
 * Wizard page for a lock with both escape-return and privacy mode. The starting state reads both
 * values from the lock, with ingress fixed to false. Applying the page writes privacy mode and
 * escape-return together. It always claims the privacy-mode command type and adds the
 * escape-return types that the base class derives from the mediator.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3.EscapeReturnConfig;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3.EscapeReturnMediator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfEscapeAndReturnOnIngress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.LocalRexConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfLocalRexIndicationCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdatePrivacyModeCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@SuppressWarnings("serial")
public class EscapeReturnPrivacyPage extends EscapeReturnPageBase {

    /**
     * Page number passed with the privacy-and-escape-return message key to the summary panel.
     */
    private static final int pageId = 4;

    public EscapeReturnPrivacyPage(EscapeReturnConfigurationPanel page, final OnlineLock lock, EscapeReturnMediator mediator) {
        // Each required lock value fails fast with a NullPointerException whose message names the
        // lock; ingress is not read from the lock but fixed to FALSE.
        super(page, Objects.requireNonNull(lock.getEscapeReturn(), "lock " + lock + " doesn't have ApCmdConfEscapeReturn"),
                Objects.requireNonNull(lock.getPrivacyMode(), "lock " + lock + " doesn't have ApCmdConfPrivacyMode"),
                new ApCmdExtendedConfEscapeAndReturnOnIngress(ApCmdBoolean.FALSE), mediator);
    }

    protected IncludeOptionPanel buildPageInfo() {
        return IncludeOptionPanel.create("wizard.page.escape-return-and-privacy-mode-configuration", pageId);
    }

    @Override
    protected void applyCommands(final DeviceUpdate update, final EscapeReturnConfig state) {
        update.add(new UpdatePrivacyModeCommand(state.getPrivacyMode()));
        update.add(new UpdateEscapeAndReturnCommand(state.escapeReturnCommand()));

        if (state.escapeReturnCommand().isEnabled()) {
            update.add(new UpdateExtendedConfLocalRexIndicationCommand(LocalRexConf.DISABLED));
        }
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        List<Class<? extends UpdateCommand>> list = new ArrayList<>();
        list.add(UpdatePrivacyModeCommand.class);
        list.addAll(getLayoutHelper());
        return list;
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {
        return buildPageInfo();
    }
}
