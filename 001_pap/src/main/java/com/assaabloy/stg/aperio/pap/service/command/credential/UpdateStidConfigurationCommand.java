/*
 * Sends a STID mobile credential configuration to a lock and sets the lock's BLE credential
 * parameters to match. executeLock always sends the STID RFID configuration first; when active it
 * then enables BLE, selects STID as the BLE credential type and sends a mobile site id; when
 * inactive it only switches the BLE credential type to SEOS and leaves the BLE enabled state
 * untouched. The class is its own ValuePairProvider and StateReporter: isEnabled mirrors
 * stidConfiguration.isActive, which drives both the translated enabled or disabled summary line
 * and the STID_ADDED or STID_DISABLED state reported to the mobile credential page.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential.StidConfiguration;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidsearch.MobileCredentialPage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.BleStatus;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.gallagher.ApCmdParamMobileSiteId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.gallagher.BleCredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.Displayable;
import com.assaabloy.stg.aperio.pap.service.command.StateReporter;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.tinylog.Logger;

@XStreamAlias("UpdateStidConfigurationCommand")
public class UpdateStidConfigurationCommand extends AbstractLockCommand implements ValuePairProvider, Displayable, StateReporter {
    private static final long serialVersionUID = -8567237614625025723L;
    /**
     * Supplies both the RFID payload and the active flag that picks which BLE parameters are sent.
     */
    @XStreamAlias("stidConfiguration")
    private final StidConfiguration stidConfiguration;

    public UpdateStidConfigurationCommand(StidConfiguration stidConfiguration) {
        this.stidConfiguration = stidConfiguration;
    }

    @Override
    public void executeLock(LockSession<?> service) throws ServiceException {
        Logger.trace(() -> "Sending Stid RFID-configuration");
        // Sent whatever the active state, before any extended BLE parameter.
        service.sendWithoutLogging(LegacyParamId.APCMD_PARAMID_CONF_RFID, stidConfiguration.getStidCfg());
        if (stidConfiguration.isActive()) {
            service.sendWithoutLogging(ExtendedParamId.EXTENDED_BLE_ENABLED, BleStatus.ENABLED);
            service.sendWithoutLogging(ExtendedParamId.EXTENDED_CONF_BLE_CREDENTIAL, BleCredentialType.STID);
            // The site id is sent with ApCmdU32.UNKNOWN and ApCmdBoolean.FALSE rather than a value
            // from the configuration.
            service.sendWithoutLogging(ExtendedParamId.EXTENDED_CONF_MOBILE_SITE_ID, new ApCmdParamMobileSiteId(
                    ApCmdU32.UNKNOWN, ApCmdBoolean.FALSE));
        } else {
            // Inactive STID hands the BLE credential type to SEOS without sending
            // EXTENDED_BLE_ENABLED, so BLE stays in whatever state it was.
            service.sendWithoutLogging(ExtendedParamId.EXTENDED_CONF_BLE_CREDENTIAL, BleCredentialType.SEOS);
        }
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.mobile-credentials.title";
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // Order matters for display: the configuration's own pairs come first, then this command's
        // single state line.
        List<ValuePairProvider> details = new ArrayList<>();
        details.add(stidConfiguration);
        details.add(this);
        return details;
    }

    @Override
    public boolean isDesfireConfig() {
        return false;
    }

    @Override
    public ApCmdReaderType getCredentialConfig() {
        return ApCmdReaderType.APCMD_MOB_STID;
    }

    @Override
    public boolean isEnabled() {
        return stidConfiguration.isActive();
    }

    /**
     * Always present, since the state is derived from isEnabled with no unknown case.
     */
    @Override
    public Optional<MobileCredentialPage.CredentialState> getCredentialState() {
        return Optional.of(isEnabled() ?
                MobileCredentialPage.CredentialState.STID_ADDED :
                MobileCredentialPage.CredentialState.STID_DISABLED);
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // The state text is a translated template filled with the translated enabled or disabled
        // word, giving one line in the summary.
        return Collections.singletonList(
                ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.stid.state", getEnabledDescription(isEnabled()))));
    }

    private String getEnabledDescription(boolean isEnabled) {
        return ResourceBundlePAP.TRANSLATOR.translate(isEnabled ? "boolean.field.description.enabled" :
                "boolean.field.description.disabled");
    }

    @Override
    public boolean isUnknown() {
        return false;
    }
}
