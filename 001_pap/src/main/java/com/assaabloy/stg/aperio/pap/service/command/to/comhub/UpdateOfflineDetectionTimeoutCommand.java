/*
 * Sets the offline-detection timeout on a ComHub from one ApCmdOfflineDetectionTimeout value. The
 * value must be non-null when the command is built. executeComHub sends it through the
 * ComHubSession under the legacy CONF_OFFLINE_DETECTION_TIMEOUT id, then adds it under the same id
 * to the session's device. That ordering means the device model changes only after a send that did
 * not throw. The title key and extended description come straight from the payload.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetectionTimeout;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractComHubCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("UpdateOfflineDetectionTimeoutCommand")
public class UpdateOfflineDetectionTimeoutCommand extends AbstractComHubCommand {
    
    private static final long serialVersionUID = -4421609060180571209L;
    
    /**
     * The field alias keeps the serialized element name fixed, so stored commands still map to
     * this field.
     */
    @XStreamAlias("apCmdOfflineDetectionTimeout")
    private final ApCmdOfflineDetectionTimeout apCmdOfflineDetectionTimeout;
    
    public UpdateOfflineDetectionTimeoutCommand(final ApCmdOfflineDetectionTimeout apCmdOfflineDetectionTimeout) {
        // Validate throws IllegalArgumentException on null here, before the command can be queued
        // or executed.
        Validate.notNull(apCmdOfflineDetectionTimeout, "The apCmdOfflineDetectionTimeout is null");
        this.apCmdOfflineDetectionTimeout = apCmdOfflineDetectionTimeout;
    }
    
    @Override
    public void executeComHub(ComHubSession pairingService) throws ServiceException {
        Logger.debug(() -> "Setting offline detection timeout to [" + this.apCmdOfflineDetectionTimeout + "] in " + pairingService.getDevice());
        pairingService.send(LegacyParamId.APCMD_PARAMID_CONF_OFFLINE_DETECTION_TIMEOUT, apCmdOfflineDetectionTimeout);
        // The same id is used for sending and recording, so a later lookup on the device under
        // CONF_OFFLINE_DETECTION_TIMEOUT finds this value. The step is skipped if send throws
        // ServiceException.
        pairingService.getDevice().addParameter(LegacyParamId.APCMD_PARAMID_CONF_OFFLINE_DETECTION_TIMEOUT,
                this.apCmdOfflineDetectionTimeout);
    }
    @Override
    public String getTitleTranslationKey() {
        return this.apCmdOfflineDetectionTimeout.getTitleTranslationKey();
    }
    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // The returned list is immutable and holds exactly the one payload.
        return Collections.singletonList(this.apCmdOfflineDetectionTimeout);
    }

}
