/*
 * Lock command that sends an ApCmdEnabledApplicationFeatures payload to the lock under the
 * EXTENDED_CONF_ENABLED_APPL_FEATURES parameter id. The same payload also gives the command title
 * and the single entry of its extended description. What the command shows and what it sends
 * therefore come from one final field, set in the constructor.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateConfEnabledApplFeatures")
public class UpdateConfEnabledApplFeatures extends AbstractLockCommand {

    /**
     * Fixed serialization version; changing it stops previously serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = 1L;

    @XStreamAlias("ApCmdEnabledApplicationFeatures")
    private final ApCmdEnabledApplicationFeatures apCmdEnabledApplicationFeatures;

    public UpdateConfEnabledApplFeatures(ApCmdEnabledApplicationFeatures apCmdEnabledApplicationFeatures) {
        this.apCmdEnabledApplicationFeatures = apCmdEnabledApplicationFeatures;
    }

    @Override
    public void executeLock(LockSession<?> lockSession) throws ServiceException {
        lockSession.send(ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES, apCmdEnabledApplicationFeatures);
    }

    @Override
    public String getTitleTranslationKey() {
        return apCmdEnabledApplicationFeatures.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // An immutable one-element list, in which the payload itself serves as the
        // ValuePairProvider that describes the change.
        return Collections.<ValuePairProvider>singletonList(apCmdEnabledApplicationFeatures);
    }
}
