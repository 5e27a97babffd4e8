/*
 * Wraps a single extended intervention media access command and presents it to the wizard as value
 * pairs. Both constructors leave that command in a final field; the boolean form first wraps the
 * flag in a new command. isEnabled, getValuePairs and getState all read from the command. Equality
 * and hash codes come from reflection over the fields.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.interventionmedia;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedInterventionMediaAccess;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class InterventionMediaAccessSetting implements ValuePairProvider {
    /**
     * Shared constants built at class load by the factories below; the settings page uses
     * enabledSetting as its fallback value.
     */
    public static final InterventionMediaAccessSetting disabledSetting = InterventionMediaAccessSetting.disabledValue();
    public static final InterventionMediaAccessSetting enabledSetting = InterventionMediaAccessSetting.enabledValue();
    private final ApCmdExtendedInterventionMediaAccess command;

    public InterventionMediaAccessSetting(ApCmdBoolean interventionMediaAccess) {
        command = new ApCmdExtendedInterventionMediaAccess(interventionMediaAccess);
    }

    public InterventionMediaAccessSetting(ApCmdExtendedInterventionMediaAccess interventionMediaAccess) {
        command = interventionMediaAccess;
    }

    protected static InterventionMediaAccessSetting disabledValue() {
        return new InterventionMediaAccessSetting(ApCmdBoolean.FALSE);
    }

    protected static InterventionMediaAccessSetting enabledValue() {
        return new InterventionMediaAccessSetting(ApCmdBoolean.TRUE);
    }

    @Override
    public boolean isUnknown() {
        // Always reports a known value, because every instance holds a command.
        return false;
    }

    public boolean isEnabled() {
        return command.isEnabled();
    }

    public ApCmdExtendedInterventionMediaAccess getCommand() {
        return command;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return command.getValuePairs();
    }

    @Override
    public boolean equals(Object obj) {
        // Reflection compares the command field, so two settings are equal exactly when their
        // commands' own equals says so.
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    public InterventionMediaAccessState getState() {
        // Returns null when the command's flag matches neither enum constant, because fromCommand
        // yields null in that case.
        return InterventionMediaAccessState.fromCommand(command.getInterventionMediaAccess());
    }
}
