/*
 * Wraps one STid configuration datagram parameter as a CredentialOption that can label itself for
 * display. Every accessor except getStidCfg delegates straight to the wrapped object, so this
 * class keeps no state beyond that one reference. Equality and hashing are reflective over that
 * reference.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.stid.ApCmdParamStidCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.stid.MobileCredentialType;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class StidConfiguration extends CredentialOption implements ValuePairProvider {

    private final ApCmdParamStidCfg apCmdParamStidCfg;

    /**
     * No null check is made; with a null config every delegating getter throws
     * NullPointerException, while equals and hashCode still work.
     */
    public StidConfiguration(final ApCmdParamStidCfg apCmdParamStidCfg) {
        this.apCmdParamStidCfg = apCmdParamStidCfg;
    }

    public ApCmdParamStidCfg getStidCfg() {
        return apCmdParamStidCfg;
    }

    public boolean isActive() {
        return apCmdParamStidCfg.isActive();
    }

    public ApCmdU8 getUnlockRequired() {
        return apCmdParamStidCfg.getUnlockRequired();
    }

    /**
     * Named for the credential type but answered by getMobileCredOverAADP of the wrapped config.
     */
    public MobileCredentialType getMobileCredentialType() {
        return apCmdParamStidCfg.getMobileCredOverAADP();
    }

    public ApCmdU8 getTypeByteAsPrefix() {
        return apCmdParamStidCfg.getTypeByteAsPrefix();
    }

    public ApCmdU8[] getKeyU8() {
        return apCmdParamStidCfg.getKeyU8();
    }

    public ApCmdU16 getSiteCode() {
        return apCmdParamStidCfg.getSiteCode();
    }

    public ApCmdU16 getOffset() {
        return apCmdParamStidCfg.getOffset();
    }

    public ApCmdU8 getLength() {
        return apCmdParamStidCfg.getLength();
    }

    public ApCmdReaderType getReaderType() {
        return apCmdParamStidCfg.getReaderType();
    }


    @Override
    public List<ValuePair> getValuePairs() {
        // One translated STid provider label regardless of the config's values; isUnknown is
        // likewise always false.
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.card-provider.stid")));
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // Two wrappers are equal when their configs are; hashCode reflects the same single field,
        // so the two stay consistent.
        return EqualsBuilder.reflectionEquals(o, this);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

}
