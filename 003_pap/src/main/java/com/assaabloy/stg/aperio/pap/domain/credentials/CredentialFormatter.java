/*
 * Sends a credential to the string formatter for its concrete type, through one toFormattedString
 * overload per credential class. The overload is chosen at compile time from the argument's
 * declared type, so the caller must hold the concrete type. A credential's own
 * toFormattedString(CredentialFormatter) can do this by passing itself. Only the Mifare formatter
 * can be configured and carries an XStream alias. Each other formatter is a final field built
 * fresh for each instance, except the DESFire one, which is built on each call. copy, equals,
 * hashCode and toString all work from the instance's fields.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials;

import com.assaabloy.stg.aperio.pap.domain.a.iso14443b.Iso14443bCredential;
import com.assaabloy.stg.aperio.pap.domain.a.iso14443b.Iso14443bCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.offlinedesfire.OfflineDesFireCredential;
import com.assaabloy.stg.aperio.pap.domain.offlinedesfire.OfflineDesFireCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.offlinemifareclassic.OfflineMifareClassicCredential;
import com.assaabloy.stg.aperio.pap.domain.offlinemifareclassic.OfflineMifareClassicCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.soaaseos.SoaaSeosCredential;
import com.assaabloy.stg.aperio.pap.domain.soaaseos.SoaaSeosCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.stid.StidCredential;
import com.assaabloy.stg.aperio.pap.domain.stid.StidCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.desfire.AbstractMifareDesfireCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.desfire.MifareDesfireCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.iclass.IClassCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.iclass.IClassCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.legic.LegicCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.legic.LegicCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.lowfrequency.ISO14443BUidCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.lowfrequency.ISO14443BUidCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.lowfrequency.LowFrequencyCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.lowfrequency.LowFrequencyCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredentialUidHexStringFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.picopass.PicopassCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.picopass.PicopassCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.pin.PinCodeCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.pin.PinNumberCredentialStringFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.seos.SeosCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.seos.SeosCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.sio.SioCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.sio.SioCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.soaadesfire.SoaaDesFireCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.soaadesfire.SoaaDesFireCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.soaalegic.SoaaLegicCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.soaalegic.SoaaLegicCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.soaamifareclassic.SoaaMifareClassicCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.soaamifareclassic.SoaaMifareClassicCredentialFormatter;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.CredentialFormatterConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Formatter enabling formatting of credentials into strings.
 */
@XStreamAlias("credentialFormatter")
@XStreamConverter(CredentialFormatterConverter.class)
public class CredentialFormatter implements Serializable {
    /**
     * Shared default used by the no-argument constructor, so every instance built that way refers
     * to this one object.
     */
    public static final MifareCredentialFormatter DEFAULT_MIFARE_CREDENTIAL_FORMATTER = new MifareCredentialUidHexStringFormatter();
    /**
     * Element name under which XStream writes the Mifare formatter field, through the annotation
     * below.
     */
    public static final String MIFARE_FORMATTER_XSTREAM_ALIAS = "mifareFormatter";
    @XStreamAlias(MIFARE_FORMATTER_XSTREAM_ALIAS)
    private MifareCredentialFormatter mifareFormatter = DEFAULT_MIFARE_CREDENTIAL_FORMATTER;

    /**
     * Fixed per-type formatters. They cannot be set, the constructors and copy do not touch them,
     * and they are recreated for each CredentialFormatter instance.
     */
    private final IClassCredentialFormatter iClassCredentialFormatter = new IClassCredentialFormatter();
    private final ISO14443BUidCredentialFormatter iso14443BUidCredentialFormatter = new ISO14443BUidCredentialFormatter();
    private final LegicCredentialFormatter legicCredentialFormatter = new LegicCredentialFormatter();
    private final LowFrequencyCredentialFormatter lowFrequencyCredentialFormatter = new LowFrequencyCredentialFormatter();
    private final PinNumberCredentialStringFormatter pinNumberCredentialStringFormatter = new PinNumberCredentialStringFormatter();
    private final SeosCredentialFormatter seosCredentialFormatter = new SeosCredentialFormatter();
    private final SoaaDesFireCredentialFormatter soaaDesFireCredentialFormatter = new SoaaDesFireCredentialFormatter();
    private final SoaaMifareClassicCredentialFormatter soaaMifareClassicCredentialFormatter = new SoaaMifareClassicCredentialFormatter();
    private final SoaaLegicCredentialFormatter soaaLegicCredentialFormatter = new SoaaLegicCredentialFormatter();
    private final SioCredentialFormatter sioCredentialFormatter = new SioCredentialFormatter();
    private final PicopassCredentialFormatter picopassCredentialFormatter = new PicopassCredentialFormatter();
    private final SoaaSeosCredentialFormatter soaaSeosCredentialFormatter = new SoaaSeosCredentialFormatter();
    private final OfflineDesFireCredentialFormatter offlineDesFireCredentialFormatter = new OfflineDesFireCredentialFormatter();
    private final OfflineMifareClassicCredentialFormatter offlineMifareClassicCredentialFormatter = new OfflineMifareClassicCredentialFormatter();
    private final Iso14443bCredentialFormatter iso14443bCredentialFormatter = new Iso14443bCredentialFormatter();
    private final StidCredentialFormatter stidCredentialFormatter = new StidCredentialFormatter();

    /**
     * There is no null check: passing null makes the Mifare overload throw NullPointerException
     * when it calls through getMifareFormatter().
     */
    public CredentialFormatter(MifareCredentialFormatter mifareFormatter) {
        this.mifareFormatter = mifareFormatter;
    }

    /**
     * Keeps the value from the field initializer, DEFAULT_MIFARE_CREDENTIAL_FORMATTER.
     */
    public CredentialFormatter() {
    }

    /**
     * Used by copy(). It carries over only the Mifare formatter reference, because the other
     * formatters come from field initializers in any case.
     */
    private CredentialFormatter(CredentialFormatter credentialFormatter) {
        this(credentialFormatter.getMifareFormatter());
    }

    /**
     * The new instance shares the same Mifare formatter object rather than a duplicate, so any
     * state inside that formatter is common to both instances.
     */
    public CredentialFormatter copy() {
        return new CredentialFormatter(this);
    }

    /**
     * @return the credential formatted as a string.
     */
    public String toFormattedString(final IClassCredential credential) {
        return iClassCredentialFormatter.toFormattedString(credential);
    }

    /**
     * @return the credential formatted as a string.
     */
    public String toFormattedString(final MifareCredential credential) {
        // Reads through the getter, so a formatter set later with setMifareFormatter applies from
        // the next call.
        return getMifareFormatter().toFormattedString(credential);
    }

    /**
     * @return the credential formatted as a string.
     */
    public String toFormattedString(final AbstractMifareDesfireCredential<?> credential) {
        // Unlike the other overloads, this creates a new MifareDesfireCredentialFormatter on each
        // call instead of holding one in a field. The wildcard accepts any subtype of
        // AbstractMifareDesfireCredential.
        return new MifareDesfireCredentialFormatter().toFormattedString(credential);
    }

    /**
     * This and each overload below forward to the matching final formatter field without adding
     * any logic.
     */
    public String toFormattedString(PinCodeCredential pinCodeCredential) {
        return pinNumberCredentialStringFormatter.toFormattedString(pinCodeCredential);
    }

    public String toFormattedString(LowFrequencyCredential credential) {
        return lowFrequencyCredentialFormatter.toFormattedString(credential);
    }

    public String toFormattedString(SeosCredential credential) {
        return seosCredentialFormatter.toFormattedString(credential);
    }

    public String toFormattedString(ISO14443BUidCredential credential) {
        return iso14443BUidCredentialFormatter.toFormattedString(credential);
    }

    public String toFormattedString(LegicCredential credential) {
        return legicCredentialFormatter.toFormattedString(credential);
    }

    public String toFormattedString(SoaaDesFireCredential credential) {
        return soaaDesFireCredentialFormatter.toFormattedString(credential);
    }

    public String toFormattedString(SoaaMifareClassicCredential credential) {
        return soaaMifareClassicCredentialFormatter.toFormattedString(credential);
    }

    public String toFormattedString(SoaaLegicCredential credential) {
        return soaaLegicCredentialFormatter.toFormattedString(credential);
    }

    public String toFormattedString(SioCredential credential) {
        return sioCredentialFormatter.toFormattedString(credential);
    }

    public String toFormattedString(PicopassCredential credential) {
        return picopassCredentialFormatter.toFormattedString(credential);
    }

    public String toFormattedString(SoaaSeosCredential credential) {
        return soaaSeosCredentialFormatter.toFormattedString(credential);
    }

    public String toFormattedString(OfflineDesFireCredential credential) {
        return offlineDesFireCredentialFormatter.toFormattedString(credential);
    }

    public String toFormattedString(OfflineMifareClassicCredential credential) {
        return offlineMifareClassicCredentialFormatter.toFormattedString(credential);
    }

    public String toFormattedString(Iso14443bCredential credential) {
        return iso14443bCredentialFormatter.toFormattedString(credential);
    }

    public String toFormattedString(StidCredential credential) {
        return stidCredentialFormatter.toFormattedString(credential);
    }

    /**
     * Replaces the configurable formatter. Because equals and hashCode include this field,
     * changing it can change equality with other instances.
     */
    public void setMifareFormatter(final MifareCredentialFormatter formatter) {
        this.mifareFormatter = formatter;
    }

    public MifareCredentialFormatter getMifareFormatter() {
        return this.mifareFormatter;
    }

    @Override
    public int hashCode() {
        // Computed by reflection over all fields, including the per-type formatters, so the result
        // depends on how those formatter classes implement hashCode. It must stay in line with
        // equals below.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares field by field through reflection, so two instances holding distinct formatter
        // objects are equal only if those formatters' own equals treats them as equal.
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public String toString() {
        // Lists every field through reflection, so adding a formatter field changes this output.
        return ToStringBuilder.reflectionToString(this);
    }

}
