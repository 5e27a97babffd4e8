/*
 * Command that sends a UID fallback configuration to the lock under
 * EXTENDED_DESFIRE_UID_FALLBACK_ENABLED, with no capability check before sending. The wrapped
 * UidFallbackConf is validated as non-null at construction. It is the payload, supplies the title
 * translation key and the single description entry, and answers isUidFallbackEnabled.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.UidFallbackConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * Update an {@link UidFallbackConf} parameter in the lock.
 */
@XStreamAlias("UpdateExtendedUidFallbackCommand")
public class UpdateExtendedUidFallbackCommand extends AbstractLockCommand  {

    @XStreamAlias("apCmdExtendedUidFallback")
    private final UidFallbackConf apCmdExtendedUidFallback;

    public UpdateExtendedUidFallbackCommand(UidFallbackConf apCmdExtendedUidFallback) {

        // Validate.notNull throws IllegalArgumentException with this message for a null argument,
        // so the command never holds a null configuration and the later methods need no null
        // checks.
        Validate.notNull(apCmdExtendedUidFallback, "The apCmdExtendedUidFallback is null");

        this.apCmdExtendedUidFallback = apCmdExtendedUidFallback;
    }

    @Override
    public void executeLock(final LockSession<?> lockService) throws ServiceException {

        // No local device state is updated after sending; only the lock receives the setting.
        lockService.send(ExtendedParamId.EXTENDED_DESFIRE_UID_FALLBACK_ENABLED, apCmdExtendedUidFallback);
    }

    @Override
    public String getTitleTranslationKey() {

        return apCmdExtendedUidFallback.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {

        return Collections.singletonList(apCmdExtendedUidFallback);
    }

    /**
     * Check if the UID fallback is enabled.
     *
     * @return true if enabled, false otherwise.
     */
    public boolean isUidFallbackEnabled() {

        return apCmdExtendedUidFallback.isEnabled();
    }

}
