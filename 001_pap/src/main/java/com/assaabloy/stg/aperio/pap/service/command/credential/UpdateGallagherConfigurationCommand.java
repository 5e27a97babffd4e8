/*
 * Writes a mobile credential setup to a lock as a fixed sequence of parameter sends, and describes
 * it with an enabled or disabled line. executeLock first selects the multi-RFID active index, then
 * sends the BLE read configuration, mobile site ID and credential type from the held
 * configuration. The two-factor flag decides the rest. When it is set, BLE is enabled and the key
 * diversification and the configuration's service code are sent; when it is clear, an HID service
 * code is sent instead. In both branches the service code written is also stored on the session's
 * device.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential.GallagherDesfireConfiguration;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.BleStatus;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleLockServiceCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdMultiRfidActiveIndex;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.Displayable;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("UpdateGallagherConfigurationCommand")
public class UpdateGallagherConfigurationCommand extends AbstractLockCommand implements ValuePairProvider, Displayable {

    /**
     * Constant payload sent at the start of every executeLock; being static, it is not part of the
     * serialized command.
     */
    private static final ApCmdDataType GALLAGHER_INDEX = new ApCmdMultiRfidActiveIndex(new ApCmdU8(9L));

    @XStreamAlias("gallagherDesfireConfiguration")
    private final GallagherDesfireConfiguration gallagherDesfireConfiguration;

    public UpdateGallagherConfigurationCommand(GallagherDesfireConfiguration gallagherDesfireConfiguration) {
        this.gallagherDesfireConfiguration = gallagherDesfireConfiguration;
    }

    @Override
    public void executeLock(LockSession<?> service) throws ServiceException {
        Logger.trace(() -> "Sending Gallagher RFID-configuration");
        // The index selection comes before every other parameter in each run, so the configuration
        // parameters are written after that index is set.
        service.sendWithoutLogging(ExtendedParamId.EXTENDED_MULTI_RFID_ACTIVE_INDEX, GALLAGHER_INDEX);
        service.sendWithoutLogging(LegacyParamId.APCMD_PARAMID_CONF_RFID, gallagherDesfireConfiguration.getBleDesfireCfg());
        service.sendWithoutLogging(ExtendedParamId.EXTENDED_CONF_MOBILE_SITE_ID, gallagherDesfireConfiguration.getMobileSiteId());
        service.sendWithoutLogging(ExtendedParamId.EXTENDED_CONF_BLE_CREDENTIAL, gallagherDesfireConfiguration.getCredentialType());
        // The same flag feeds isGallagherEnabled, so the enabled or disabled line shown to the
        // user tracks exactly which branch executeLock takes.
        if (gallagherDesfireConfiguration.isTwoFactorAuthEnabled()) {
            // BLE is switched on before the diversification and service code are written; the
            // other branch never sends EXTENDED_BLE_ENABLED, so it leaves that parameter
            // unchanged.
            service.sendWithoutLogging(ExtendedParamId.EXTENDED_BLE_ENABLED, BleStatus.ENABLED);
            service.sendWithoutLogging(ExtendedParamId.EXTENDED_DESFIRE_KEY_DIVERSIFICATION, gallagherDesfireConfiguration.getKeyDiversification());
            service.sendWithoutLogging(ExtendedParamId.EXTENDED_BLE_LOCK_SERVICE_CODE, gallagherDesfireConfiguration.getServiceCode());
            // Storing the sent value on the device keeps the device's parameter record in step
            // with what was written; the else branch does the same with the HID code.
            service.getDevice().addParameter(ExtendedParamId.EXTENDED_BLE_LOCK_SERVICE_CODE, gallagherDesfireConfiguration.getServiceCode());
        } else {
            // Two separate ApCmdExtendedBleLockServiceCode objects of type HID are built, one sent
            // to the lock and one recorded on the device, so they share no instance.
            service.sendWithoutLogging(ExtendedParamId.EXTENDED_BLE_LOCK_SERVICE_CODE,
                    new ApCmdExtendedBleLockServiceCode(ApCmdExtendedBleLockServiceCode.ServiceCodeType.HID));
            service.getDevice().addParameter(ExtendedParamId.EXTENDED_BLE_LOCK_SERVICE_CODE,
                    new ApCmdExtendedBleLockServiceCode(ApCmdExtendedBleLockServiceCode.ServiceCodeType.HID));
        }
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.mobile-credentials.title";
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // The configuration's own lines come first, followed by this command's single enabled or
        // disabled line from getValuePairs.
        final List<ValuePairProvider> messageGroups = new ArrayList<>();
        messageGroups.add(gallagherDesfireConfiguration);
        messageGroups.add(this);
        return messageGroups;
    }

    @Override
    public boolean isDesfireConfig() {
        return false;
    }

    @Override
    public ApCmdReaderType getCredentialConfig() {
        // Fixed reader type, independent of the configuration contents and of the two-factor flag.
        return ApCmdReaderType.APCMD_MOB_BLE_DESFIRE;
    }

    private boolean isGallagherEnabled() {
        return gallagherDesfireConfiguration.isTwoFactorAuthEnabled();
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // With two-factor enabled, the translated state text receives the translation of
        // boolean.field.description.enabled as its argument; otherwise it receives the disabled
        // text.
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.gallagher.state",
                describeEnabledState(isGallagherEnabled()))));
    }

    private String describeEnabledState(boolean value) {
        return ResourceBundlePAP.TRANSLATOR.translate(value ? "boolean.field.description.enabled" : "boolean.field.description.disabled");
    }

    @Override
    public boolean isUnknown() {
        return false;
    }
}
