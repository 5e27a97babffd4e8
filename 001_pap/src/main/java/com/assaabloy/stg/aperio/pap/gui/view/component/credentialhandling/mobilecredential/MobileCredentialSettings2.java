/*
 * Serializable value object carrying the four mobile credential configuration parts produced by
 * MobileCredentialModel2.buildConfiguration. Equality and hash code are computed by reflection
 * over its fields, so two instances match when every field matches.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class MobileCredentialSettings2 extends CredentialOption implements Serializable {
    private final AppleWalletDesfireConfiguration appleWalletDesfire;
    private final Mifare2GoDesfireConfiguration mifare2GoDesfire;
    private final CardProvider type;
    private final Mifare2GoDesfireWriteCommitConfiguration mifare2GoWriteCommit;

    public MobileCredentialSettings2(
            AppleWalletDesfireConfiguration appleWalletDesfire,
            Mifare2GoDesfireConfiguration mifare2GoDesfire,
            CardProvider type,
            Mifare2GoDesfireWriteCommitConfiguration mifare2GoWriteCommit) {
        this.appleWalletDesfire = appleWalletDesfire;
        this.mifare2GoDesfire = mifare2GoDesfire;
        this.type = type;
        this.mifare2GoWriteCommit = mifare2GoWriteCommit;
    }

    public AppleWalletDesfireConfiguration getAppleWalletDesfire() {
        return appleWalletDesfire;
    }

    public Mifare2GoDesfireConfiguration getMifare2GoDesfire() {
        return mifare2GoDesfire;
    }

    public CardProvider getType() {
        return type;
    }

    public Mifare2GoDesfireWriteCommitConfiguration getMifare2GoWriteCommit() {
        return mifare2GoWriteCommit;
    }

    /**
     * Checks only the nested DESFire config; it throws NullPointerException if appleWalletDesfire
     * itself is null.
     */
    public boolean hasAppleWalletConfig() {
        return appleWalletDesfire.getDesfireConfig() != null;
    }

    /**
     * Checks only the nested MIFARE 2GO config; a null mifare2GoDesfire throws instead of
     * returning false.
     */
    public boolean hasMifare2GoConfig() {
        return mifare2GoDesfire.getCfg() != null;
    }

    @Override
    public boolean equals(final Object obj) {
        // Compares this object's fields with obj's by reflection; a null obj or an obj of another
        // class yields false.
        return EqualsBuilder.reflectionEquals(obj, this);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
