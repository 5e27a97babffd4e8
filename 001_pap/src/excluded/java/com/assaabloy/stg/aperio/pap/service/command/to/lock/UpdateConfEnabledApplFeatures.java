/*
 * Writes a prepared enabled-application-features value to the lock as an extended parameter. apply
 * passes the stored value to the service unchanged, and the same object supplies the title key and
 * is the single display target.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateConfEnabledApplFeatures")
public class UpdateConfEnabledApplFeatures extends AbstractLockCommand {

    /**
     * A fixed serial version keeps Java-serialized commands readable after the class is
     * recompiled.
     */
    private static final long serialVersionUID = 1L;

    @XStreamAlias("ApCmdEnabledApplicationFeatures")
    private final ApCmdEnabledApplicationFeatures apCmdEnabledApplicationFeatures;

    public UpdateConfEnabledApplFeatures(final ApCmdEnabledApplicationFeatures apCmdEnabledApplicationFeatures) {
        this.apCmdEnabledApplicationFeatures = apCmdEnabledApplicationFeatures;
    }

    @Override
    public void apply(final AbstractLockService<?> service) {
        // Written under the extended parameter id, through updateExtendedParameter rather than
        // updateParameter.
        service.updateExtendedParameter(ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES, apCmdEnabledApplicationFeatures);
    }

    @Override
    public String getTitleKey() {
        // The label of the value serves as the title key, so the title follows whatever value was
        // passed in.
        return apCmdEnabledApplicationFeatures.getLabel();
    }

    @Override
    public List<MessageGroup> getTargets() {
        return Collections.singletonList(apCmdEnabledApplicationFeatures);
    }
}
