/*
 * Wizard page for a lock that has escape-return but no privacy mode. It seeds the shared base
 * state from the lock's escape-return config, with privacy mode fixed to NOT_SUPPORTED and ingress
 * disabled. On apply it queues the escape-return write and, when that write is enabled, a write
 * that disables local REX indication. The command types it claims come only from the base class,
 * so they depend on the mediator's current REX selections.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3.EscapeReturnConfig;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3.EscapeReturnMediator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfEscapeAndReturnOnIngress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.LocalRexConf;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfLocalRexIndicationCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdatePrivacyModeCommand;

import java.util.List;
import java.util.Objects;

@SuppressWarnings("serial")
public class EscapeReturnOnlyPage extends EscapeReturnPageBase {

    /**
     * Page number handed to IncludeOptionPanel.create along with the message key when the summary
     * panel is built.
     */
    private static final int pageId = 3;

    /**
     * Throws NullPointerException before the base constructor runs if the lock reports no
     * escape-return config; privacy mode and ingress are fixed values rather than read from the
     * lock.
     */
    public EscapeReturnOnlyPage(EscapeReturnConfigurationPanel page, final OnlineLock lock, EscapeReturnMediator mediator) {
        super(page, Objects.requireNonNull(lock.getEscapeReturn()), ApCmdConfPrivacyMode.NOT_SUPPORTED,
                ApCmdExtendedConfEscapeAndReturnOnIngress.disabled(), mediator);
    }

    protected IncludeOptionPanel buildPageInfo() {
        return IncludeOptionPanel.create("wizard.page.escape-return-configuration", pageId);
    }

    /**
     * Queues one or two commands: the escape-return write always, and the REX indication write
     * only when the edited state has escape-return enabled, so turning escape-return off leaves
     * the REX indication untouched.
     */
    @Override
    protected void applyCommands(final DeviceUpdate update, final EscapeReturnConfig state) {
        // The lock has no privacy mode, so none is written.
        update.add(new UpdateEscapeAndReturnCommand(state.escapeReturnCommand()));

        if (state.escapeReturnCommand().isEnabled()) {
            update.add(new UpdateExtendedConfLocalRexIndicationCommand(LocalRexConf.DISABLED));
        }
    }

    private void applyPrivacyDisabled(final DeviceUpdate update, final EscapeReturnConfig state) {
        if (state.escapeReturnCommand().isEnabled()) {
            update.add(new UpdatePrivacyModeCommand(ApCmdConfPrivacyMode.DISABLED));
        }
    }


    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Only the escape-return types, which depend on the mediator state.
        return getLayoutHelper();
    }

    /**
     * The summary panel is the include-option panel from buildPageInfo, keyed by the escape-return
     * message key and this page's id.
     */
    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {
        return buildPageInfo();
    }
}
