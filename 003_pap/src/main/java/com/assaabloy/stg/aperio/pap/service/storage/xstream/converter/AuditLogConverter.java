/*
 * Stores AuditLog objects through the shared DeviceLogConverter and adds, for each audit entry, an
 * access-decision node and a credential node formatted by the log itself.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xstream.converter;

import com.assaabloy.stg.aperio.pap.domain.logs.AuditLog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.AbstractApCmdAuditLog;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class AuditLogConverter extends DeviceLogConverter<AuditLog, AbstractApCmdAuditLog> {

    private static final String ACCESS_DECISION_TAG = "access-decision";
    private static final String CREDENTIAL_TAG = "credential";

    public AuditLogConverter(final Mapper mapper, final ReflectionProvider reflectionProvider) {
        super(mapper, reflectionProvider);
    }

    @Override
    protected void addAdditionalNodes(final HierarchicalStreamWriter writer, final AuditLog log, final AbstractApCmdAuditLog entry) {
        // access-decision is written before credential; the decision is stored as its toString
        // text, while the credential text comes from the owning log's formatCredential.
        addNode(writer, ACCESS_DECISION_TAG, entry.getAccessDecision().toString());
        addNode(writer, CREDENTIAL_TAG, log.formatCredential(entry.getCredential()));
    }

    @Override
    public boolean canConvertType(final Class<?> type) {
        return type.equals(AuditLog.class);
    }
}
