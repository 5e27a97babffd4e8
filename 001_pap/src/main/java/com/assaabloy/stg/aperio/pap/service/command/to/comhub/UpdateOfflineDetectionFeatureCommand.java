/*
 * Sets the offline-detection-enable parameter on a ComHub from one ApCmdOfflineDetection value.
 * The value is required at construction. executeComHub sends it through the ComHubSession under
 * the legacy CONF_OFFLINE_DETECTION_ENABLE id, then adds the same value under that id to the
 * session's device, so the device model mirrors what was sent. getTitleTranslationKey and
 * getExtendedDescription both delegate to that value for what is shown to the user.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractComHubCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("UpdateOfflineDetectionFeatureCommand")
public class UpdateOfflineDetectionFeatureCommand extends AbstractComHubCommand {

    private static final long serialVersionUID = 2058051508939621581L;

    /**
     * The field alias fixes the element name XStream uses when this command is serialized,
     * independent of the Java field name.
     */
    @XStreamAlias("apCmdOfflineDetection")
    private final ApCmdOfflineDetection apCmdOfflineDetection;



    public UpdateOfflineDetectionFeatureCommand(final ApCmdOfflineDetection apCmdOfflineDetection) {
        // Commons Lang Validate throws IllegalArgumentException with this message on null, so a
        // bad command fails when it is built, not when it is executed.
        Validate.notNull(apCmdOfflineDetection, "The apCmdOfflineDetection is null");
        this.apCmdOfflineDetection = apCmdOfflineDetection;
    }



    @Override
    public void executeComHub(ComHubSession pairingService) throws ServiceException {
        Logger.debug(() -> "Setting offline detection to [" + this.apCmdOfflineDetection + "] in " + pairingService.getDevice());
        pairingService.send(LegacyParamId.APCMD_PARAMID_CONF_OFFLINE_DETECTION_ENABLE, apCmdOfflineDetection);
        // This is reached only if send returns without a ServiceException, so the device records
        // the parameter only after it was sent.
        pairingService.getDevice().addParameter(LegacyParamId.APCMD_PARAMID_CONF_OFFLINE_DETECTION_ENABLE, apCmdOfflineDetection);
    }



    @Override
    public String getTitleTranslationKey() {
        return this.apCmdOfflineDetection.getTitleTranslationKey();
    }



    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // The returned list is immutable and holds exactly the one payload, which also serves as
        // the value-pair provider for the description.
        return Collections.singletonList(this.apCmdOfflineDetection);
    }
}
