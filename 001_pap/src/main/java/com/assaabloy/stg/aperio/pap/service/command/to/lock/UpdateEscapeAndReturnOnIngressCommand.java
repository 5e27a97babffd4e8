/*
 * Sends the escape-and-return-on-ingress extended configuration over a lock session, with no
 * version or capability check. The configuration object gives the title translation key and is the
 * single value-pair provider for the extended description. Its ingress flag is exposed through
 * isIngressEnabled.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfEscapeAndReturnOnIngress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateEscapeAndReturnOnIngressCommand")
public final class UpdateEscapeAndReturnOnIngressCommand extends AbstractLockCommand {

    @XStreamAlias("apCmdExtendedConfEscapeAndReturnOnIngress")
    private final ApCmdExtendedConfEscapeAndReturnOnIngress escapeReturnOnIngressConf;

    public UpdateEscapeAndReturnOnIngressCommand(final ApCmdExtendedConfEscapeAndReturnOnIngress escapeReturnOnIngressConf) {
        this.escapeReturnOnIngressConf = escapeReturnOnIngressConf;
    }

    @Override
    public void executeLock(final LockSession<?> service) throws ServiceException {
        // The stored configuration is sent as is. Unlike the BLE lock service code command,
        // nothing is recorded on the device afterwards.
        service.send(
            ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_ON_INGRESS,
            escapeReturnOnIngressConf
        );
    }

    @Override
    public String getTitleTranslationKey() {
        return escapeReturnOnIngressConf.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // The configuration itself provides the value pairs shown as the extended description.
        return Collections.singletonList(escapeReturnOnIngressConf);
    }

    public boolean isIngressEnabled() {
        // Reads the configuration's ingress field and converts it with isTrue.
        return escapeReturnOnIngressConf.getEscapeAndReturnOnIngress().isTrue();
    }
}
