/*
 * Wraps one ApCmdExtendedOnlyOwnAuditTrails command as the value that the only-own-audit-trails
 * panel and wizard pass around. It is built either from a raw ApCmdBoolean flag or from a command
 * read off the lock. It exposes the command for the update command and its value pairs for
 * display, and maps the flag to an OnlyOwnAuditTrailsSwitch for the combo box.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.audittrail;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedOnlyOwnAuditTrails;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class OnlyOwnAuditTrailsSetting implements ValuePairProvider {

    /**
     * Both constants come from the factory methods during class initialisation. The factories
     * create a new instance on each call, so createEnabled() is never the same object as ENABLED.
     */
    public static final OnlyOwnAuditTrailsSetting DISABLED = createDisabled();
    public static final OnlyOwnAuditTrailsSetting ENABLED = createEnabled();

    private final ApCmdExtendedOnlyOwnAuditTrails apCmd;

    protected static OnlyOwnAuditTrailsSetting createDisabled() { return new OnlyOwnAuditTrailsSetting(ApCmdBoolean.FALSE); }

    protected static OnlyOwnAuditTrailsSetting createEnabled() { return new OnlyOwnAuditTrailsSetting(ApCmdBoolean.TRUE); }

    public OnlyOwnAuditTrailsSetting(ApCmdBoolean enabled) {
        apCmd = new ApCmdExtendedOnlyOwnAuditTrails(enabled);
    }

    public OnlyOwnAuditTrailsSetting(ApCmdExtendedOnlyOwnAuditTrails apCmd) {
        this.apCmd = apCmd;
    }

    public boolean isEnabled() {
        return apCmd.isEnabled();
    }

    public ApCmdExtendedOnlyOwnAuditTrails getApCmdExtendedOnlyOwnAuditTrails() {
        return apCmd;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return apCmd.getValuePairs();
    }

    @Override
    public boolean isUnknown() {
        // Always false, because every setting built here holds a concrete flag.
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // Reflective comparison covers the single apCmd field, so two settings are equal exactly
        // when their commands are equal by the command's own equals.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    public OnlyOwnAuditTrailsSwitch getState() {
        // Returns null when the flag matches no switch constant.
        return OnlyOwnAuditTrailsSwitch.fromApCmd(apCmd.getEnabled());
    }
}
