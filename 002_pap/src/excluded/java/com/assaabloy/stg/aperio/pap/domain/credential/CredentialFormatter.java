/*
 * Routes each credential type to its own formatter and returns that formatter's describe text.
 * Each overload has a dedicated formatter instance created with the object, with two exceptions:
 * the Mifare formatter can be replaced and defaults to a shared static instance, and the DESFire
 * formatter is built anew on each call. Java picks the overload at compile time from the
 * argument's static type, so a caller must hold the most specific type to reach that type's
 * formatter. Copying, equality, hashing and the string form all depend on the instance fields.
 */
package com.assaabloy.stg.aperio.pap.domain.credential;

import com.assaabloy.stg.aperio.pap.domain.credential.card.CardCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.card.CardFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.seos.SeosCredentialData;
import com.assaabloy.stg.aperio.pap.domain.credential.seos.SeosCredentialDataFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialData;
import com.assaabloy.stg.aperio.pap.domain.credential.plaindata.PlainCredentialDataFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.desfiredata.DesFireCredentialData;
import com.assaabloy.stg.aperio.pap.domain.credential.desfiredata.DesFireCredentialDataFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.legicdata.LegicCredentialData;
import com.assaabloy.stg.aperio.pap.domain.credential.legicdata.LegicCredentialDataFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.unknowndata.UnknownCredentialData;
import com.assaabloy.stg.aperio.pap.domain.credential.unknowndata.UnknownCredentialDataFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.desfiredomain.DesFireDomainCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.desfiredomain.DesFireDomainCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.mifareclassicdomain.MifareClassicDomainCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.mifareclassicdomain.MifareClassicDomainCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.picopassdomain.PicopassCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.picopassdomain.PicopassDomainCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.extra.ExtraCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.extra.ExtraCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.unknowndomain.UnknownDomainCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.unknowndomain.UnknownDomainCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.legic.LegicCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.legic.LegicCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.lowfrequency.Iso14443bUidCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.lowfrequency.Iso14443bUidCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.lowfrequency.LowFrequencyCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.lowfrequency.LowFrequencyCredentialConverter;
import com.assaabloy.stg.aperio.pap.domain.credential.mifare.MifareCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.mifare.MifareCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.mifare.MifareUidHexFormatter;
import com.assaabloy.stg.aperio.pap.domain.desfire.AbstractDesfireCredential;
import com.assaabloy.stg.aperio.pap.domain.desfire.DesfireCredentialTextFormatter;
import com.assaabloy.stg.aperio.pap.domain.iclass.IClassCredential;
import com.assaabloy.stg.aperio.pap.domain.iclass.IClassCredentialHolder;
import com.assaabloy.stg.aperio.pap.domain.iso14443b.Iso14443bCredential;
import com.assaabloy.stg.aperio.pap.domain.iso14443b.Iso14443bCredentialTextFormatter;
import com.assaabloy.stg.aperio.pap.service.storage.converter.UidFormatterConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

@XStreamAlias("credentialFormatter")
@XStreamConverter(UidFormatterConverter.class)
public class CredentialFormatter implements Serializable {

    private static final long SERIAL_VERSION = 1L;

    /**
     * Every instance built with the no-argument constructor shares this object; because it is
     * static, it is not part of the reflection-based equals, hashCode or toString.
     */
    public static final MifareCredentialFormatter DEFAULT_FORMATTER = new MifareUidHexFormatter();

    /**
     * XStream writes the replaceable Mifare formatter field under this name, which also serves as
     * the alias on that field below.
     */
    public static final String MIFARE_FORMATTER = "mifareFormatter";

    /**
     * This is the only formatter that can be swapped; copy carries it over, and setFormatter
     * stores any value without a check, while format(MifareCredential) calls describe on it
     * directly.
     */
    @XStreamAlias(MIFARE_FORMATTER)
    private MifareCredentialFormatter formatter = DEFAULT_FORMATTER;

    /**
     * The fixed formatters, one per credential family, are created for each instance and never
     * replaced; because they take part in reflection equality, equal results depend on each of
     * these classes' own equals.
     */
    private final IClassCredentialHolder iClassHolder = new IClassCredentialHolder();
    private final Iso14443bUidCredentialFormatter iso14443bUidFormatter = new Iso14443bUidCredentialFormatter();
    private final Iso14443bCredentialTextFormatter iso14443bFormatter = new Iso14443bCredentialTextFormatter();
    private final LegicCredentialFormatter legicFormatter = new LegicCredentialFormatter();
    private final LowFrequencyCredentialConverter lowFrequencyConverter = new LowFrequencyCredentialConverter();
    private final CardFormatter cardFormatter = new CardFormatter();
    private final SeosCredentialDataFormatter seosDataFormatter = new SeosCredentialDataFormatter();
    private final DesFireCredentialDataFormatter desFireDataFormatter = new DesFireCredentialDataFormatter();
    private final UnknownCredentialDataFormatter unknownDataFormatter = new UnknownCredentialDataFormatter();
    private final LegicCredentialDataFormatter legicDataFormatter = new LegicCredentialDataFormatter();
    private final PlainCredentialDataFormatter credentialDataFormatter = new PlainCredentialDataFormatter();
    private final PicopassCredentialFormatter picopassFormatter =  new PicopassCredentialFormatter();
    private final DesFireDomainCredentialFormatter desFireDomainFormatter =  new DesFireDomainCredentialFormatter();
    private final MifareClassicDomainCredentialFormatter mifareClassicFormatter =  new MifareClassicDomainCredentialFormatter();
    private final UnknownDomainCredentialFormatter unknownDomainFormatter =  new UnknownDomainCredentialFormatter();
    private final ExtraCredentialFormatter extraFormatter =  new ExtraCredentialFormatter();


    /**
     * Stores the given Mifare formatter as is, so two instances built this way with the same
     * argument share one formatter object.
     */
    public CredentialFormatter(MifareCredentialFormatter mifareFormatter) {
        this.formatter = mifareFormatter;
    }

    /**
     * Keeps the shared DEFAULT_FORMATTER from the field initializer.
     */
    public CredentialFormatter() {}

    /**
     * Only the Mifare formatter is taken from the other instance; the field initializers create
     * every other formatter anew.
     */
    private CredentialFormatter(CredentialFormatter other) {
        this(other.getFormatter());
    }

    /**
     * The result is independent except for the Mifare formatter object, which both instances
     * reference.
     */
    public CredentialFormatter copy() {
        return new CredentialFormatter(this);
    }

    public String format(IClassCredential credential) {
        return iClassHolder.describe(credential);
    }

    /**
     * Reads the current Mifare formatter through the getter on each call, so a later setFormatter
     * takes effect at once.
     */
    public String format(MifareCredential credential) {
        return getFormatter().describe(credential);
    }

    /**
     * Unlike the other overloads, this one creates a new formatter on every call instead of
     * holding one in a field.
     */
    public String format(AbstractDesfireCredential<?> credential) {
        return new DesfireCredentialTextFormatter().describe(credential);
    }

    public String format(CardCredential credential) {
        return cardFormatter.describe(credential);
    }

    public String format(LowFrequencyCredential credential) {
        return lowFrequencyConverter.describe(credential);
    }

    public String format(SeosCredentialData credential) {
        return seosDataFormatter.describe(credential);
    }

    public String format(Iso14443bUidCredential credential) {
        return iso14443bUidFormatter.describe(credential);
    }

    public String format(Iso14443bCredential credential) {
        return iso14443bFormatter.describe(credential);
    }

    public String format(LegicCredential credential) {
        return legicFormatter.describe(credential);
    }

    public String format(DesFireCredentialData credential) {
        return desFireDataFormatter.describe(credential);
    }

    public String format(UnknownCredentialData credential) {
        return unknownDataFormatter.describe(credential);
    }

    public String format(LegicCredentialData credential) {
        return legicDataFormatter.describe(credential);
    }

    /**
     * The call site's static type decides the overload, so a value declared as CredentialData uses
     * this plain formatter even if its runtime class has an overload of its own.
     */
    public String format(CredentialData credential) {
        return credentialDataFormatter.describe(credential);
    }

    public String format(PicopassDomainCredential credential) {
        return picopassFormatter.describe(credential);
    }

    public String format(DesFireDomainCredential credential) {
        return desFireDomainFormatter.describe(credential);
    }

    public String format(MifareClassicDomainCredential credential) {
        return mifareClassicFormatter.describe(credential);
    }

    public String format(UnknownDomainCredential credential) {
        return unknownDomainFormatter.describe(credential);
    }

    public String format(ExtraCredential credential) {
        return extraFormatter.describe(credential);
    }

    public void setFormatter(MifareCredentialFormatter formatter) {
        this.formatter = formatter;
    }

    public MifareCredentialFormatter getFormatter() {
        return formatter;
    }

    @Override
    public int hashCode() {
        // reflectionHashCode uses every non-static, non-transient field, so it agrees with the
        // reflection-based equals below.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object other) {
        // Two instances are equal only when each of their formatter fields is equal by that
        // formatter's own equals.
        return EqualsBuilder.reflectionEquals(this, other);
    }

    @Override
    public String toString() {
        // Prints each instance field through reflection, including every fixed formatter.
        return ToStringBuilder.reflectionToString(this);
    }
}
