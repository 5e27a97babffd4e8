/*
 * Sends a complete ApCmdEnabledApplicationFeatures payload, supplied at construction, to the
 * context's writeExtendedParameter under EXTENDED_CONF_ENABLED_APPL_FEATURES. Unlike
 * UpdateConfEnabledAppFeaturesCommand, it neither checks firmware support nor reads the lock's
 * current mask first. The name and the single dependency come from the payload.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.common.CommandParameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.session.CommandContext;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * Sends the desired {@link ApCmdEnabledApplicationFeatures} payload options to the lock.
 */
@XStreamAlias("UpdateConfEnabledApplFeatures")
public class UpdateConfEnabledApplFeatures extends AbstractLockCommand {

    private static final long serialVersionUID = 1L;

    @XStreamAlias("ApCmdEnabledApplicationFeatures")
    private final ApCmdEnabledApplicationFeatures apCmdEnabledApplicationFeatures;

    public UpdateConfEnabledApplFeatures(ApCmdEnabledApplicationFeatures apCmdEnabledApplicationFeatures) {
        // Stored as given with no null check; getName dereferences it, so it must be non-null.
        this.apCmdEnabledApplicationFeatures = apCmdEnabledApplicationFeatures;
    }

    @Override
    public void runOnComHub(CommandContext<?> context) {
        context.writeExtendedParameter(ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES, apCmdEnabledApplicationFeatures);
    }

    @Override
    public String getName() {
        return apCmdEnabledApplicationFeatures.getName();
    }

    @Override
    public List<CommandParameter> getDependencies() {
        return Collections.singletonList(apCmdEnabledApplicationFeatures);
    }
}
