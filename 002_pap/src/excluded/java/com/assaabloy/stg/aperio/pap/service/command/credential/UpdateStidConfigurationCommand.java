/*
 * Turns STID mobile credentials on or off on a lock. A run always writes the RFID configuration
 * built from the STID settings first. It then selects STID as the BLE credential and writes a
 * mobile site id when enabled, or selects SEOS when disabled. The command is also a
 * CommandParameter: getDependencies returns both the STID configuration and the command itself,
 * and getStateMessages reports a localized enabled or disabled line. isRequired mirrors the
 * configuration's enabled flag and decides which wallet wizard event findWizardStep reports.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.common.exception.FirmwareException;
import com.assaabloy.stg.aperio.pap.util.CommandParameter;
import com.assaabloy.stg.aperio.pap.util.ConfigProperty;
import com.assaabloy.stg.aperio.pap.util.DisplayEntryFactory;
import com.assaabloy.stg.aperio.pap.util.Messages;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential.StidConfiguration;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidsearch.WalletCommandStep;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.gallagher.ApCmdParamMobileSiteId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.gallagher.BleCredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.CredentialAware;
import com.assaabloy.stg.aperio.pap.service.command.SetupAware;
import com.assaabloy.stg.aperio.pap.service.session.CommandContext;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.tinylog.Logger;

@XStreamAlias("UpdateStidConfigurationCommand")
public class UpdateStidConfigurationCommand extends AbstractLockCommand implements CommandParameter, CredentialAware, SetupAware {

    private static final long serialVersionUID = -8567237614625025723L;

    @XStreamAlias("stidConfiguration")
    private final StidConfiguration stidConfiguration;

    public UpdateStidConfigurationCommand(StidConfiguration stidConfiguration) {
        this.stidConfiguration = stidConfiguration;
    }

    @Override
    public void runOnComHub(CommandContext<?> context) throws FirmwareException {
        Logger.trace(() -> "Sending Stid RFID-configuration");
        // The RFID parameter is written on every run, before the BLE settings, whether STID is
        // enabled or not.
        context.writeParameter(ParamId.APCMD_PARAMID_CONF_RFID, stidConfiguration.toApCmdConfig());
        if(stidConfiguration.isEnabled()){
            // Each branch writes the BLE credential parameter, so it is always set to STID or SEOS
            // after a run.
            context.writeParameter(ExtendedParamId.EXTENDED_CONF_BLE_CREDENTIAL, BleCredentialType.STID);
            // When STID is enabled, the mobile site id is written as ApCmdU32.ZERO paired with
            // ApCmdBoolean.FALSE.
            context.writeParameter(ExtendedParamId.EXTENDED_CONF_MOBILE_SITE_ID,
                    new ApCmdParamMobileSiteId(ApCmdU32.ZERO, ApCmdBoolean.FALSE));
        } else {
            // Disabling STID does not clear the BLE credential parameter; it sets it to SEOS. The
            // mobile site id is not written in this case.
            context.writeParameter(ExtendedParamId.EXTENDED_CONF_BLE_CREDENTIAL, BleCredentialType.SEOS);
        }
    }

    @Override
    public String getName() {
        return "rfid-configuration.mobile-credentials.title";
    }

    @Override
    public List<CommandParameter> getDependencies() {
        List<CommandParameter> list = new ArrayList<>();
        list.add(this.stidConfiguration);
        // The command lists itself so that its own state message, built in getStateMessages,
        // appears next to those of the configuration.
        list.add(this);
        return list;
    }

    @Override
    public boolean isExtended() {
        return false;
    }

    @Override
    public CredentialCommand getCredentialType() {
        return CredentialCommand.APCMD_MOB_STID;
    }

    @Override
    public boolean isRequired() {
        return stidConfiguration.isEnabled();
    }

    @Override
    public Optional<WalletCommandStep.WalletEvent> findWizardStep() {
        // Always returns a present Optional: STID_ADDED when the configuration is enabled,
        // STID_DISABLED otherwise.
        return Optional.of(isRequired() ? WalletCommandStep.WalletEvent.STID_ADDED : WalletCommandStep.WalletEvent.STID_DISABLED);
    }

    @Override
    public List<ConfigProperty> getStateMessages() {
        // The enabled or disabled word from describeState is filled into the localized STID state
        // message, which becomes the only entry in the list.
        return Collections.singletonList(DisplayEntryFactory.create(Messages.INSTANCE.getMessage("rfid-configuration.mob-cred.stid.state",
                describeState(isRequired()))));
    }

    private String describeState(boolean enabled) {
        // Both message keys go through the same Messages lookup, so the state text follows the
        // active localization.
        return Messages.INSTANCE.getMessage(enabled ? "boolean.field.description.enabled"
                : "boolean.field.description.disabled");
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }
}
