/*
 * Adapts an ApCmdParamISO14443BCfg to the generic update-configuration command, typed on that
 * configuration class. getParamIso14443bCfg and getRfidCfg both return the stored configuration.
 * getCredentialType and getCredentialConfig both return its reader type rather than a credential
 * command. The StateReporter and Displayable methods give fixed answers: enabled, the ISO14443B
 * added state, and not a DESFire configuration.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidsearch.MobileCredentialPage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.iso14443b.ApCmdParamISO14443BCfg;
import com.assaabloy.stg.aperio.pap.service.command.Displayable;
import com.assaabloy.stg.aperio.pap.service.command.StateReporter;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.AbstractUpdateConfigurationCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Optional;

@XStreamAlias("UpdateIso14443bConfigurationCommand")
public final class UpdateISO14443BConfigurationCommand extends AbstractUpdateConfigurationCommand<ApCmdParamISO14443BCfg> implements StateReporter, Displayable {

    private static final long serialVersionUID = 26465694799980242L;
    @XStreamAlias("iso14443bCfgConfiguration")
    private final ApCmdParamISO14443BCfg paramIso14443bCfg;

    public UpdateISO14443BConfigurationCommand(final ApCmdParamISO14443BCfg paramIso14443bCfg) {

        // The superclass and the field hold the same instance, so getRfidCfg and the superclass
        // see one configuration.
        super(paramIso14443bCfg);
        this.paramIso14443bCfg = paramIso14443bCfg;
    }

    public ApCmdParamISO14443BCfg getParamIso14443bCfg() {
        return paramIso14443bCfg;
    }

    @Override
    public ApCmdParamISO14443BCfg getRfidCfg() {
        return paramIso14443bCfg;
    }

    /**
     * This is not marked as an override, and it returns the same reader type as
     * getCredentialConfig.
     */
    public ApCmdReaderType getCredentialType() {
        return paramIso14443bCfg.getReaderType();
    }

    /**
     * This command always reports itself enabled, whatever the configuration holds.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Gives the wizard the ISO 14443B added state every time, with no disabled variant.
     */
    @Override
    public Optional<MobileCredentialPage.CredentialState> getCredentialState() {
        return Optional.of(MobileCredentialPage.CredentialState.ISO14443B_ADDED);
    }

    @Override
    public ApCmdReaderType getCredentialConfig() {
        return getParamIso14443bCfg().getReaderType();
    }

    @Override
    public boolean isDesfireConfig() {
        // A fixed false, so this command is never treated as a DESFire configuration.
        return false;
    }
}
