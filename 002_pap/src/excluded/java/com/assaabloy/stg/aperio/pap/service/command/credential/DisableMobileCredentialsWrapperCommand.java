/*
 * Bundles several lock commands into one and runs them in list order against the same command
 * context. For display it lists itself as its only dependency, with one localized detail line. Its
 * credential type is fixed to the illegal MIFARE configuration, whatever the wrapped commands are.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.util.CommandParameter;
import com.assaabloy.stg.aperio.pap.util.ConfigProperty;
import com.assaabloy.stg.aperio.pap.util.DisplayEntryFactory;
import com.assaabloy.stg.aperio.pap.util.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialCommand;
import com.assaabloy.stg.aperio.pap.service.session.CommandContext;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.CredentialAware;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@XStreamAlias("DisableMobileCredentialsWrapperCommand")
public class DisableMobileCredentialsWrapperCommand extends AbstractLockCommand implements CommandParameter, CredentialAware {
    private static final long serialVersionUID = 2523370829316552233L;

    @XStreamAlias("commands")
    private final List<AbstractLockCommand> commands = new ArrayList<>();

    /**
     * The varargs array is copied into the internal list. With no arguments the wrapper starts
     * empty, and running it does nothing until addCommand adds a command.
     */
    public DisableMobileCredentialsWrapperCommand(final AbstractLockCommand... commands) {
        this.commands.addAll(Arrays.asList(commands));
    }

    public void addCommand(final AbstractLockCommand command) {
        commands.add(command);
    }

    @Override
    public void runOnComHub(final CommandContext<?> cc) {
        // Every wrapped command gets the same context, in the order it was added. An exception
        // from one command ends the loop, so the commands after it do not run.
        for (final AbstractLockCommand command : commands) {
            command.runOnComHub(cc);
        }
    }

    @Override
    public String getName() {
        return "rfid-configuration.mobile-credentials.title";
    }

    /**
     * Callers get a read-only view, so the list can only grow through the constructor or
     * addCommand.
     */
    public List<AbstractLockCommand> getCommands() {
        return Collections.unmodifiableList(commands);
    }


    /**
     * The wrapper itself implements CommandParameter and is the single entry of this fixed-size
     * list.
     */
    @Override
    public List<CommandParameter> getDependencies() {
        return Arrays
                .asList(new CommandParameter[] {
                        this
                });
    }

    @Override
    public List<ConfigProperty> getDetails() {
        return Collections.singletonList(
                DisplayEntryFactory.create(
                        Messages.LocaleHolder.getString("rfid-configuration.mob-cred.disable-all.details")));
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean isExtended() {
        return false;
    }

    @Override
    public CredentialCommand getCredentialType() {
        return CredentialCommand.APCMD_MIFARE_ILLEGAL_CFG;
    }

}
