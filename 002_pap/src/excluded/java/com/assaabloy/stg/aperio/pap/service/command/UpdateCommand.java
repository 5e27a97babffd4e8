/*
 * Abstract base of every update command, with one hook for the comm hub and one for the lock. It
 * supplies defaults for lock requirement, device applicability, category, dependencies and enabled
 * state. Status messages are built by localizing a status key with the command's own localized
 * name as its argument. Equality and hashing are reflective over all fields. CommandResult and
 * CommandResultSet depend on this to treat equal commands as the same entry.
 */
package com.assaabloy.stg.aperio.pap.service.command;

import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.util.CommandParameter;
import com.assaabloy.stg.aperio.pap.util.EacAddressingModeFormatter;
import com.assaabloy.stg.aperio.pap.util.Messages;
import com.assaabloy.stg.aperio.pap.service.session.CommandContext;
import com.assaabloy.stg.aperio.pap.service.session.ComHubService;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public abstract class UpdateCommand implements Serializable {

    public abstract void runOnComHub(CommandContext<?> commandContext);

    public abstract void runOnLock(ComHubService comHub);

    /**
     * By default a lock is required; AbstractComHubCommand overrides this to false.
     */
    public boolean isLockRequired() {
        return true;
    }

    public boolean isApplicableTo(Device device) {
        return true;
    }

    public CommandType getCategory() {
        return CommandType.DEFAULT;
    }

    public List<CommandParameter> getDependencies() {
        return Collections.emptyList();
    }

    public abstract String getName();

    public String getSuccessMessage() {
        return localize("command.status.message.success");
    }

    /**
     * getName() is itself a message key. Its localized text is passed as the argument to the
     * status pattern, and the result then goes through EacAddressingModeFormatter.
     */
    private String localize(final String key) {
        return EacAddressingModeFormatter.format(Messages.LocaleHolder.get(key, Messages.LocaleHolder.get(getName())));
    }

    public String getFailureMessage() {
        return localize("command.status.message.failure");
    }

    public String getUnknownMessage() {
        return localize("command.status.message.unknown-command");
    }

    public String getNotRunMessage() {
        return localize("command.status.message.not-run");
    }

    @Override
    public boolean equals(Object obj) {
        // Compares every field by reflection. Two distinct instances of one class with equal field
        // values are equal, so a later result for such a copy merges with the first in
        // CommandResultSet.
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        // Uses the simple class name only, so field values never appear in the text.
        return getClass().getSimpleName();
    }

    public boolean isEnabled() {
        return true;
    }
}
