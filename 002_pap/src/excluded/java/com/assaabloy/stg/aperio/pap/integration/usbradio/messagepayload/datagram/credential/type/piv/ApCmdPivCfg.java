/*
 * Wraps a reader-type command and an active or inactive config state as a datagram that can be
 * sent as a payload and shown as a describable configuration entry. The static factory ofActive
 * builds the usual instance from a boolean. toPayload sends the two stored values to the radio,
 * and getDescription turns the state into one display line. Both fields are final and set only in
 * the constructor, so an instance keeps the same reader type and state for its whole life.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.piv;

import com.assaabloy.stg.aperio.pap.description.Describable;
import com.assaabloy.stg.aperio.pap.description.DisplayEntryFactory;
import com.assaabloy.stg.aperio.pap.description.ConfigProperty;
import com.assaabloy.stg.aperio.pap.description.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.DatagramPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ConfigState;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

/**
 * Apcmd Piv Configuration.
 */
@XStreamAlias("ApCmdPivCfg")
public class ApCmdPivCfg extends ApCmdDatagram implements Describable, CredentialConfig {

    // Resource bundle key entries
    public static final String DESCRIPTION_ENABLED_KEY = "boolean.field.description.enabled";
    /**
     * Message key shown by getDescription whenever the state does not report itself active;
     * DESCRIPTION_ENABLED_KEY covers the active case.
     */
    public static final String DISABLED_KEY = "rfid-configuration.disable";
    private final CredentialCommand readerType;
    private final ConfigState state;


    /**
     * @param readerType reader type
     * @param state config state
     */
    public ApCmdPivCfg(final CredentialCommand readerType, final ConfigState state) {
        this.readerType = readerType;
        this.state = state;
    }

    /**
     * Maps true to APCMD_CFG_ACTIVE and false to APCMD_CFG_NO_ACTIVE, always with reader type
     * APCMD_PIV; for example ofActive(false) yields a PIV config holding APCMD_CFG_NO_ACTIVE.
     */
    public static ApCmdPivCfg ofActive(final boolean active) {
        return new ApCmdPivCfg(CredentialCommand.APCMD_PIV,
                active ? ConfigState.APCMD_CFG_ACTIVE : ConfigState.APCMD_CFG_NO_ACTIVE);
    }

    @Override
    public ConfigState getState() {
        return state;
    }

    @Override
    public DatagramPayload toPayload() {
        // The payload is built from the reader type first and the state second, in that order.
        return DatagramPayload.of(readerType, state);
    }

    @Override
    public String getTypeKey() {
        // The label key is a fixed literal here, unlike the two description keys, which are public
        // constants.
        return "rfid-configuration.piv";
    }

    @Override
    public List<ConfigProperty> getDescription() {
        // The result always holds exactly one entry, chosen by the state.
        final List<ConfigProperty> description = new ArrayList<>();
        // The state must be non-null here, because isActive is called on it directly.
        if (getState().isActive()) {
            // An empty argument array means the looked-up message receives no substitution values.
            description.add(DisplayEntryFactory.createEntry(Messages.INSTANCE.getString(DESCRIPTION_ENABLED_KEY, new Object[0])));
        } else {
            description.add(DisplayEntryFactory.createEntry(Messages.INSTANCE.getString(DISABLED_KEY, new Object[0])));
        }
        return description;
    }

    @Override
    public boolean isSecure() {
        // This configuration always reports itself as not secure, whatever its state.
        return false;
    }

    @Override
    public CredentialCommand getReaderType() {
        return readerType;
    }

}
