/*
 * Wraps one Mifare 2Go DESFire commit-write config for display and comparison, with two factories
 * that pick between the INSTANCE and ALTERNATE constants of the config class. It labels itself
 * with the same translated text as Mifare2GoDesfireConfiguration and is never reported as unknown.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact.ApCmdParamMobileMifare2GoCommitWriteCfg;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Mifare2GoDesfireWriteCommitConfiguration implements ValuePairProvider {

    private final ApCmdParamMobileMifare2GoCommitWriteCfg mifare2GODesfireWriteCommitCfg;

    public Mifare2GoDesfireWriteCommitConfiguration(final ApCmdParamMobileMifare2GoCommitWriteCfg mifare2GODesfireWriteCommitCfg) {

        this.mifare2GODesfireWriteCommitCfg = mifare2GODesfireWriteCommitCfg;
    }

    /**
     * Each call builds a new wrapper around the shared INSTANCE constant; createAlt does the same
     * with ALTERNATE.
     */
    public static Mifare2GoDesfireWriteCommitConfiguration create() {
        return new Mifare2GoDesfireWriteCommitConfiguration(ApCmdParamMobileMifare2GoCommitWriteCfg.INSTANCE);
    }

    public static Mifare2GoDesfireWriteCommitConfiguration createAlt() {
        return new Mifare2GoDesfireWriteCommitConfiguration(ApCmdParamMobileMifare2GoCommitWriteCfg.ALTERNATE);
    }

    public ApCmdParamMobileMifare2GoCommitWriteCfg getCfg() {
        return mifare2GODesfireWriteCommitCfg;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.card-provider.other-mifare2go-desfire")));
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // Reflective equality over the single field: wrappers around the same constant hold the
        // same reference, so two create() results compare equal, while create() and createAlt()
        // compare by the two constants' own equals.
        return EqualsBuilder.reflectionEquals(o, this);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
