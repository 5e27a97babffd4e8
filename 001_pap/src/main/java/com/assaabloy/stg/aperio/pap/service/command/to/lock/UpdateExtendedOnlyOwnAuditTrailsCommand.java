/*
 * Command that sends the only-own-audit-trails setting to a lock session, guarded by device
 * checks. executeLock sends the wrapped ApCmdExtendedOnlyOwnAuditTrails under
 * EXTENDED_CONF_ONLY_OWN_AUDIT_TRAILS only when the lock's RF interface firmware supports the
 * DATA_RETENTION_PERIOD feature and the device is an OfflineLock that reports support for own
 * audit trails. In every other case it throws UnknownCommandException. The same payload supplies
 * the title translation key and the single description entry, and a getter exposes it.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedOnlyOwnAuditTrails;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateExtendedOnlyOwnAuditTrailsCommand")
public class UpdateExtendedOnlyOwnAuditTrailsCommand extends AbstractLockCommand {

    private static final long serialVersionUID = 5570311497685243167L;
    @XStreamAlias("ApCmdExtendedOnlyOwnAuditTrails")
    private final ApCmdExtendedOnlyOwnAuditTrails apCmdExtendedOnlyOwnAuditTrails;

    public UpdateExtendedOnlyOwnAuditTrailsCommand(ApCmdExtendedOnlyOwnAuditTrails apCmdExtendedOnlyOwnAuditTrails) {
        this.apCmdExtendedOnlyOwnAuditTrails = apCmdExtendedOnlyOwnAuditTrails;
    }

    /**
     * Execute the given command and update the supplied lock
     * @param lockService
     */
    @Override
    public void executeLock(final LockSession<?> lockService) throws ServiceException {

        // The cast requires the session's device to be a Lock; a device of another type fails here
        // with ClassCastException.
        Lock<?> deviceInfo = (Lock<?>) lockService.getDevice();
        // The firmware check runs first and short-circuits, so the instanceof test is reached only
        // for supporting firmware, and that test must pass before the cast to OfflineLock on the
        // next line.
        if (AperioFeature.DATA_RETENTION_PERIOD.isSupportedBy(deviceInfo.getRfifVersion()) && deviceInfo instanceof OfflineLock) {
            if (((OfflineLock) deviceInfo).supportsOnlyOwnAuditTrails()) {
                lockService.send(ExtendedParamId.EXTENDED_CONF_ONLY_OWN_AUDIT_TRAILS, apCmdExtendedOnlyOwnAuditTrails);
            } else {
                throw new UnknownCommandException("Lock does not support EXTENDED_CONF_ONLY_OWN_AUDIT_TRAILS", deviceInfo);
            }
        } else {
            // Both rejecting branches use the same message and lock, so the exception looks the
            // same whether firmware or device capability ruled the send out.
            throw new UnknownCommandException("Lock does not support EXTENDED_CONF_ONLY_OWN_AUDIT_TRAILS", deviceInfo);
        }
    }

    @Override
    public String getTitleTranslationKey() {

        return apCmdExtendedOnlyOwnAuditTrails.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {

        return Collections.singletonList(apCmdExtendedOnlyOwnAuditTrails);
    }

    public ApCmdExtendedOnlyOwnAuditTrails getApCmdExtendedOnlyOwnAuditTrails() {

        return apCmdExtendedOnlyOwnAuditTrails;
    }
}
