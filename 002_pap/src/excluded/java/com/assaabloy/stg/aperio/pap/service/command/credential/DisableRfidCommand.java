package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.session.CommandContext;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.CredentialAware;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.tinylog.Logger;

@XStreamAlias("DisableRfidCommand")
public class DisableRfidCommand extends AbstractLockCommand implements CredentialAware {
    private static final long serialVersionUID = 4537385223416440726L;

    /**
     * Disables RFID by writing the illegal-configuration value into the RFID configuration
     * parameter.
     */
    @Override
    public void runOnComHub(final CommandContext<?> cc) {
        Logger.trace(() -> "Sending Disable Rfid Command");
        cc.writeParameter(ParamId.APCMD_PARAMID_CONF_RFID, CredentialConfig.APCMD_MIFARE_ILLEGAL_CFG);
    }

    @Override
    public String getName() {
        return "rfid-configuration.disable-rfid.command";
    }

    @Override
    public boolean isExtended() {
        return true;
    }

    @Override
    public CredentialConfig getCredentialType() {
        return CredentialConfig.APCMD_MIFARE_ILLEGAL_CFG;
    }

    /**
     * Always returns false, so this command is reported as not enabled.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }
}
