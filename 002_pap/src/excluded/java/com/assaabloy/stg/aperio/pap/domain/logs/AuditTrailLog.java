/*
 * Audit trail log for a Device2. The device's basic-audit-trail capability selects both the
 * message id used to read the log and the entry type each raw record becomes. Each entry is
 * rendered as a padded date, a message type padded to a 50-character column, and either the
 * formatted credential or the command direction followed by an "encrypted" marker. The injected
 * CredentialFormatter turns credential data into text, and a failure to format falls back to a
 * translated "unknown credential" string.
 */
package com.assaabloy.stg.aperio.pap.domain.logs;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;

import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.lock.Device2;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.CredentialLogEvent;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.ConditionalLogEvent;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.LogEvent;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.TimeStamped;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.service.storage.converter.AccessDecisionConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import org.apache.commons.lang3.StringUtils;
import org.tinylog.Logger;

@XStreamAlias("audit-log")
@XStreamConverter(AccessDecisionConverter.class)
public class AuditTrailLog extends AbstractLog {
    private static final String DEVICE_TITLE_KEY = "audit.trail-for-device";
    private static final String PROGRESS_TEXT_KEY = "progressbar-text.getting-audit-trail";
    private static final String FILE_TAG = "Audit_trail";
    /**
     * Width of the access-decision column, shared by the header and each entry's message-type text
     * so the two line up.
     */
    private static final int COLUMN_WIDTH = 50;

    private final CredentialFormatter credentialFormatter;

    public AuditTrailLog(Device2 device,
                         CredentialFormatter credentialFormatter) {
        super(device, DEVICE_TITLE_KEY, PROGRESS_TEXT_KEY, FILE_TAG);
        Validate.notNull(credentialFormatter, "credentialFormatter is null");
        this.credentialFormatter = credentialFormatter;
    }

    @Override
    public ApCmdMsgId getMessageId() {
        // Basic-audit-trail devices are read with the plain audit-trail message id; all others use
        // the extended one.
        if (hasBasicAuditTrail()) {
            return ApCmdMsgId.APCMD_MSGID_LOG_AT_GET;
        }
        return ApCmdMsgId.APCMD_MSGID_EXTENDED_LOG_AT_GET;
    }

    private boolean hasBasicAuditTrail() {
        return ((Device2) getDevice()).getCapabilities().hasBasicAuditTrail();
    }

    LogEvent createAuditEntry(ReadAperioCommand readAperioCommand, ApCmdTimeStamp timeStamp) {
        // Uses the same capability test as getMessageId, so the entry type matches the message
        // that was read: CredentialLogEvent for basic, ConditionalLogEvent otherwise.
        if (hasBasicAuditTrail()) {
            return new CredentialLogEvent(readAperioCommand, timeStamp);
        }
        return new ConditionalLogEvent(readAperioCommand, timeStamp);
    }

    @Override
    protected void writeHeader(PapStringBuilder builder) {
        // Header columns: log number, then the date padded to the date width, then the access
        // decision padded to 50, then credential, matching the layout of formatAuditEntry.
        builder.appendTranslate("log-number")
                .tab()
                .append(StringUtils.rightPad(ResourceBundlePAP.TRANSLATOR.translate("log-date"), getDateWidth()))
                .append(StringUtils.rightPad(ResourceBundlePAP.TRANSLATOR.translate("log-access-decision"), COLUMN_WIDTH))
                .appendTranslate("log-credential");
    }

    protected String formatAuditEntry(LogEvent entry) {
        PapStringBuilder builder = new PapStringBuilder();
        builder.append(formatDate(entry)).append(formatMessageId(entry));
        if (entry.hasCredential()) {
            builder.append(formatCredential(entry.getCredential()));
        } else {
            // Without a readable credential, the row shows the command direction code followed by
            // a space and the translated "encrypted" text in angle brackets.
            builder.append(entry.getCommandDirection().getCode()).space().append("<").appendTranslate("encrypted").append(">");
        }
        return builder.toString();
    }

    private static String formatMessageId(LogEvent entry) {
        return StringUtils.rightPad(entry.getCommandType().toString(), COLUMN_WIDTH);
    }

    public String formatCredential(ApCmdCredential credential) {
        try {
            // Assumes the credential is an AbstractApCmdCredential. Only IllegalArgumentException
            // from formatting is caught and logged; any other exception reaches the caller.
            return ((AbstractApCmdCredential) credential).getData().format(credentialFormatter);
        } catch (IllegalArgumentException e) {
            Logger.error(e, "Failed to create a formatted string from the ApCmdCredential: " + credential);
            return ResourceBundlePAP.TRANSLATOR.translate("audit.trail.unknown.credential");
        }
    }

    @Override
    protected String formatEntry(TimeStamped entry) {
        // Safe only because createEntry always yields a LogEvent, so every stored entry can be
        // cast here.
        return this.formatAuditEntry((LogEvent)entry);
    }

    @Override
    TimeStamped createEntry(ReadAperioCommand command, ApCmdTimeStamp stamp) {
        return this.createAuditEntry(command, stamp);
    }
}
