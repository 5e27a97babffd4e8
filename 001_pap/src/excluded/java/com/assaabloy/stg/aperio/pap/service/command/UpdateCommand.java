/*
 * Base for an update that can be applied either to a lock service or to a pairing service.
 * Subclasses supply both applyTo variants and a name, and may override the defaults that make a
 * command enabled, visible, applicable to any device, on the default channel and without message
 * groups. All four status messages come from localize. Equality and hashing are reflective over
 * fields, so two commands with equal field values are equal, and CommandResult relies on this for
 * its own equality.
 */
package com.assaabloy.stg.aperio.pap.service.command;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.assaabloy.stg.aperio.pap.service.pairing.PairingService;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public abstract class UpdateCommand implements Serializable {

    public abstract void applyTo(AbstractLockService<?> lock);

    public abstract void applyTo(PairingService lock);

    public boolean isEnabled() {
        return true;
    }

    public boolean isApplicableTo(DeviceInfo deviceInfo) {
        return true;
    }

    public CommandChannel getChannel() {
        return CommandChannel.DEFAULT;
    }

    public List<MessageGroup> getMessageGroups() {
        return Collections.emptyList();
    }

    public abstract String getName();

    public String getSuccessMessage() {
        return localize("command.status.message.success");
    }

    /**
     * getName() is itself a message key: its translation fills the template looked up by key, and
     * the result is capitalized.
     */
    private String localize(String key) {
        return TextUtils.capitalize(Messages.INSTANCE.getMessage(key, Messages.INSTANCE.getMessage(getName())));
    }

    public String getFailureMessage() {
        return localize("command.status.message.failure");
    }

    public String getUnknownCommandMessage() {
        return localize("command.status.message.unknown-command");
    }

    public String getNotRunMessage() {
        return localize("command.status.message.not-run");
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        // Gives only the class's simple name, with no field values.
        return getClass().getSimpleName();
    }

    public boolean isVisible() {
        return true;
    }
}
