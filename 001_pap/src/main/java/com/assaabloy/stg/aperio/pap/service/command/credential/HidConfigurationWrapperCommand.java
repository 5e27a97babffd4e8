/*
 * Groups several lock commands under one title and runs them in insertion order on a LockSession.
 * It stops at the first ServiceException, which propagates. Its extended description gathers the
 * children's descriptions in command order. getValuePairs supplies a single translated detail line
 * for the wrapper itself. Children can be added with addCommand and removed by exact class with
 * removeCommand.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@XStreamAlias("HidConfigurationWrapperCommand")
public class HidConfigurationWrapperCommand extends AbstractLockCommand implements ValuePairProvider {
    private static final long serialVersionUID = -6546164531998215233L;

    @XStreamAlias("commands")
    private List<AbstractLockCommand> commands = new ArrayList<>();

    public HidConfigurationWrapperCommand(AbstractLockCommand... commands) {
        this.commands.addAll(Arrays.asList(commands));
    }

    public void addCommand(AbstractLockCommand command) {
        commands.add(command);
    }

    @Override
    public void executeLock(LockSession<?> service) throws ServiceException {
        for (AbstractLockCommand command : commands) {
            command.executeLock(service);
        }
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.mobile-credentials-hid-title";
    }

    public boolean isHidden() {
        return false;
    }

    public List<AbstractLockCommand> getCommands() {
        return Collections.unmodifiableList(commands);
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(
                ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mobile-credentials-hid-details")));
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // Capacity 3 is only a sizing hint; the list grows to hold every provider returned by
        // every child.
        List<ValuePairProvider> groups = new ArrayList<>(3);
        // Providers are appended child by child in list order, so the description follows the same
        // order as executeLock.
        for (AbstractLockCommand command : commands) {
            groups.addAll(command.getExtendedDescription());
        }
        return groups;
    }

    public void removeCommand(final Class<? extends AbstractLockCommand> commandClass) {
        // Matches by exact runtime class, so instances of subclasses of commandClass are kept;
        // every matching instance is removed, and if none match the list is unchanged.
        this.commands.removeIf(command -> command.getClass() == commandClass);
    }

    public boolean isHidCredentialSupported() {
        return false;
    }

    public ApCmdReaderType getCommandCode() {
        return ApCmdReaderType.APCMD_MOB_HID_SEOS;
    }

    @Override
    public boolean isUnknown() {
        return false;
    }
}
