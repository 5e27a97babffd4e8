/*
 * Bundles lock commands into one displayable command that runs them one after another on the same
 * LockSession. The list starts with the constructor arguments and can grow through addCommand.
 * executeLock calls each child's executeLock in insertion order, and a ServiceException is not
 * caught, so it stops the loop at the failing child. Display uses a single translated detail line
 * from getValuePairs instead of the children's descriptions, and the reported reader type is fixed
 * at APCMD_MIFARE_ILLEGAL_CFG.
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
import com.assaabloy.stg.aperio.pap.service.command.Displayable;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@XStreamAlias("DisableMobileCredentialsWrapperCommand")
public class DisableMobileCredentialsWrapperCommand extends AbstractLockCommand implements ValuePairProvider, Displayable {

    private static final long serialVersionUID = 2523370829316552233L;

    @XStreamAlias("commands")
    private final List<AbstractLockCommand> commands = new ArrayList<>();

    public DisableMobileCredentialsWrapperCommand(AbstractLockCommand... commands) {
        // An empty varargs call gives an empty list, and executeLock then does nothing.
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
        return "rfid-configuration.mobile-credentials.title";
    }

    public List<AbstractLockCommand> getCommands() {
        // Read-only view; outside the constructor, addCommand is the only way to change the list.
        return Collections.unmodifiableList(commands);
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // The wrapper itself is the sole description provider, so the display goes through
        // getValuePairs and never reaches the children's own descriptions.
        return Arrays.asList(new ValuePairProvider[]{this});
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.disable-all.details")));
    }

    public boolean isHidden() {
        return false;
    }

    public boolean isDesfireConfig() {
        return false;
    }

    public ApCmdReaderType getCredentialConfig() {
        return ApCmdReaderType.APCMD_MIFARE_ILLEGAL_CFG;
    }

    @Override
    public boolean isUnknown() {
        return false;
    }
}
