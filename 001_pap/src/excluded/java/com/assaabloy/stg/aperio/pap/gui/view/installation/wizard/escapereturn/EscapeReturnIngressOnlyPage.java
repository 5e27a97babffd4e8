package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3.EscapeReturnConfig;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3.EscapeReturnMediator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.LocalRexConf;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnOnIngressCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfLocalRexIndicationCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdatePrivacyModeCommand;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class EscapeReturnIngressOnlyPage extends EscapeReturnPageBase {

    private static final int pageId = 4;

    public EscapeReturnIngressOnlyPage(EscapeReturnConfigurationPanel page, final OnlineLock lock, EscapeReturnMediator mediator) {
        // No privacy mode on this lock, so NOT_SUPPORTED is used; escape-return and ingress must
        // both be present.
        super(page, Validate.notNull(lock.getEscapeReturn()), ApCmdConfPrivacyMode.NOT_SUPPORTED,
                Validate.notNull(lock.getEscapeAndReturnOnIngress()), mediator);
    }

    protected IncludeOptionPanel buildPageInfo() {
        return IncludeOptionPanel.create("wizard.page.escape-return-configuration", pageId);
    }

    @Override
    protected void applyCommands(final DeviceUpdate update, final EscapeReturnConfig state) {
        // When escape-return is enabled, privacy mode is turned off and the local REX indication
        // disabled, and both are queued before the escape-return and ingress writes.
        if (state.escapeReturnCommand().isEnabled()) {
            update.add(new UpdatePrivacyModeCommand(ApCmdConfPrivacyMode.DISABLED));
            update.add(new UpdateExtendedConfLocalRexIndicationCommand(LocalRexConf.DISABLED));
        }

        update.add(new UpdateEscapeAndReturnCommand(state.escapeReturnCommand()));
        update.add(new UpdateEscapeAndReturnOnIngressCommand(state.ingressCommand()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        List<Class<? extends UpdateCommand>> list = new ArrayList<>();
        // Ingress is always claimed; privacy mode is not, though applyCommands may send it.
        list.add(UpdateEscapeAndReturnOnIngressCommand.class);
        list.addAll(getLayoutHelper());
        return list;
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {
        return buildPageInfo();
    }
}
