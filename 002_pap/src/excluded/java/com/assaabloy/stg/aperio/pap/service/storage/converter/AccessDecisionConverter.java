/*
 * Writes audit trail log entries through the shared AbstractLogConverter flow. It adds an
 * access-decision element holding the inner event's command type text and a credential element
 * formatted by the outer log, and it accepts only the exact AuditTrailLog class.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.domain.logs.AuditTrailLog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.LogEvent;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class AccessDecisionConverter extends AbstractLogConverter<AuditTrailLog, LogEvent> {

	private static final String ACCESS_DECISION_NODE = "access-decision";
	private static final String CREDENTIAL_NODE = "credential";

	public AccessDecisionConverter(final Mapper mapper, final ReflectionProvider reflectionProvider) {
		super(mapper, reflectionProvider);
	}

	@Override
	protected void marshalEntryDetails(HierarchicalStreamWriter writer, AuditTrailLog outer, LogEvent inner) {
		writeElement(writer, ACCESS_DECISION_NODE, inner.getCommandType().toString());
		// The outer log formats the inner event's credential, so the stored text depends on that
		// log's formatting.
		writeElement(writer, CREDENTIAL_NODE, outer.formatCredential(inner.getCredential()));
	}

	@Override
	public boolean supports(Class<?> type) {
		return type.equals(AuditTrailLog.class);
	}

}
