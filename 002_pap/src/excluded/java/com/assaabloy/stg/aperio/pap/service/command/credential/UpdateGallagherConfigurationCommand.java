/*
 * Configures a lock for Gallagher mobile credentials by writing a fixed sequence of standard and
 * extended parameters from one configuration object. A run first sets the multi-RFID active index
 * to 9. It then writes the DESFire configuration, mobile site id and BLE credential. Last comes
 * the BLE lock service code, chosen by whether key diversification is enabled. The service code
 * that is sent is also stored on the device object. The same diversification flag fills the single
 * detail line, shown as enabled or disabled.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.util.CommandParameter;
import com.assaabloy.stg.aperio.pap.util.ConfigProperty;
import com.assaabloy.stg.aperio.pap.util.DisplayEntryFactory;
import com.assaabloy.stg.aperio.pap.util.Messages;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential.GallagherDesfireConfiguration;
import com.assaabloy.stg.aperio.pap.domain.lock.Device2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleLockServiceCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdMultiRfidActiveIndex;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.session.CommandContext;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.CredentialAware;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("UpdateGallagherConfigurationCommand")
public class UpdateGallagherConfigurationCommand extends AbstractLockCommand implements CommandParameter, CredentialAware {

    /**
     * Built once and shared by all instances. It is the first value written on every run.
     */
    private static final ApCmdPayload GALLAGHER_INDEX = new ApCmdMultiRfidActiveIndex(ApCmdU8.of(9L));

    @XStreamAlias("gallagherDesfireConfiguration")
    private final GallagherDesfireConfiguration gallagherDesfireConfiguration;

    public UpdateGallagherConfigurationCommand(final GallagherDesfireConfiguration gallagherDesfireConfiguration) {
        this.gallagherDesfireConfiguration = gallagherDesfireConfiguration;
    }

    @Override
    public void runOnComHub(final CommandContext<?> cc) {
        Logger.trace(() -> "Sending Gallagher RFID-configuration");
        // The active index is written before every other parameter in this run. The writes that
        // follow keep the fixed order shown.
        cc.writeExtendedParameter(ExtendedParamId.EXTENDED_MULTI_RFID_ACTIVE_INDEX, GALLAGHER_INDEX);
        cc.writeParameter(ParamId.APCMD_PARAMID_CONF_RFID, gallagherDesfireConfiguration.getDesfireConfiguration());
        cc.writeExtendedParameter(ExtendedParamId.EXTENDED_CONF_MOBILE_SITE_ID, gallagherDesfireConfiguration.getMobileSiteId());
        cc.writeExtendedParameter(ExtendedParamId.EXTENDED_CONF_BLE_CREDENTIAL, gallagherDesfireConfiguration.getBleCredential());
        // With diversification on, the diversification and the configured service code are
        // written. With it off, no diversification is written and the HID vendor code replaces the
        // configured service code.
        if (gallagherDesfireConfiguration.isKeyDiversificationEnabled()) {
            cc.writeExtendedParameter(ExtendedParamId.EXTENDED_DESFIRE_KEY_DIVERSIFICATION, gallagherDesfireConfiguration.getKeyDiversification());
            // The same service code is also stored on the device so its extended parameter matches
            // what was just written. The cast requires the context's device to be a Device2, or it
            // throws ClassCastException.
            cc.writeExtendedParameter(ExtendedParamId.EXTENDED_BLE_LOCK_SERVICE_CODE, gallagherDesfireConfiguration.getBleLockServiceCode());
            ((Device2)cc.getDevice()).setExtendedParameter(ExtendedParamId.EXTENDED_BLE_LOCK_SERVICE_CODE, gallagherDesfireConfiguration.getBleLockServiceCode());
        } else {
            // Without key diversification the HID lock service code is sent
            cc.writeExtendedParameter(ExtendedParamId.EXTENDED_BLE_LOCK_SERVICE_CODE, new ApCmdExtendedBleLockServiceCode(ApCmdExtendedBleLockServiceCode.Vendor.HID));
            ((Device2)cc.getDevice()).setExtendedParameter(ExtendedParamId.EXTENDED_BLE_LOCK_SERVICE_CODE, new ApCmdExtendedBleLockServiceCode(ApCmdExtendedBleLockServiceCode.Vendor.HID));
        }
    }

    @Override
    public String getName() {
        return "rfid-configuration.mobile-credentials.title";
    }

    @Override
    public List<CommandParameter> getDependencies() {
       // Returns a new mutable list holding the configuration and this command itself, whose
       // getDetails supplies the state line.
       final List<CommandParameter> paramList = new ArrayList<>();
       paramList.add(gallagherDesfireConfiguration);
       paramList.add(this);
       return paramList;
    }

    @Override
    public boolean isExtended() {
        return false;
    }

    @Override
    public CredentialCommand getCredentialType() {
        return CredentialCommand.APCMD_MOB_BLE_DESFIRE;
    }

    /**
     * Reads the same flag that picks the service code branch in runOnComHub, so the displayed
     * state matches what a run sends.
     */
    private boolean isDiversified() {
        return gallagherDesfireConfiguration.isKeyDiversificationEnabled();
    }

    @Override
    public List<ConfigProperty> getDetails() {
        // Example: with diversification enabled, describeState returns the localized enabled text.
        // That text is passed as the argument of the Gallagher state message.
        return Collections.singletonList(
                DisplayEntryFactory.create(
                        Messages.LocaleHolder.getString("rfid-configuration.mob-cred.gallagher.state", describeState(isDiversified()))));
    }

    private String describeState(final boolean enabled) {
        return Messages.LocaleHolder.getString(enabled ? "boolean.field.description.enabled"
                                               : "boolean.field.description.disabled");
    }
    @Override
    public boolean isHidden() {
        return false;
    }

}
