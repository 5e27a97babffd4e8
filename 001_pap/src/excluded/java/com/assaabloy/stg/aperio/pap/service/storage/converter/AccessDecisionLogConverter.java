/*
 * Writes audit log entries as access-decision records. For each entry the base class writes number
 * and seconds, then writeFields adds the decision and the credential, with the credential
 * formatted by the audit log itself.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.domain.logs.AuditLog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.AccessDecisionEntry;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class AccessDecisionLogConverter extends AbstractLogConverter<AuditLog, AccessDecisionEntry> {

    private static final String ACCESS_DECISION_TAG = "access-decision";
    private static final String CREDENTIAL_TAG = "credential";

    public AccessDecisionLogConverter(Mapper mapper, ReflectionProvider reflectionProvider) {
        super(mapper, reflectionProvider);
    }

    @Override
    protected void writeFields(HierarchicalStreamWriter writer, AuditLog log, AccessDecisionEntry entry) {
        writeNode(writer, ACCESS_DECISION_TAG, entry.getDecision().toString());
        writeNode(writer, CREDENTIAL_TAG, log.formatCredential(entry.getCredential()));
    }

    @Override
    public boolean canConvertType(Class<?> type) {
        // Uses equals rather than isAssignableFrom, so only the exact AuditLog class is claimed
        // and subclasses are not.
        return type.equals(AuditLog.class);
    }

}
