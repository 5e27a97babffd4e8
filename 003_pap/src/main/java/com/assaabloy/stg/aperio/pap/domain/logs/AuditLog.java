/*
 * Builds and formats the audit trail of a lock, choosing the older or the extended record format
 * from the lock's RFIF version. getApCmdMsgId names the request message, DeviceLog.addEntry calls
 * createEntry here to parse each reply record, and formatEntry turns each stored record into one
 * text row with time, access decision and credential. Credentials are rendered with the formatter
 * given at construction, with a translated fallback when rendering fails.
 */
package com.assaabloy.stg.aperio.pap.domain.logs;

import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.AbstractApCmdAuditLog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.ApCmdAuditLog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.ApCmdAuditLogExtended;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.AuditLogConverter;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** Audit log for a device. The log is versioned depending on the RFIF version of the device. */
@XStreamAlias("audit-log")
@XStreamConverter(AuditLogConverter.class)
public class AuditLog extends DeviceLog<Lock<?>, AbstractApCmdAuditLog> {
  private static final Log LOGGER = LogFactory.getLog(AuditLog.class);
  private static final String TITLE_TRANSLATION_KEY = "audit.trail-for-device";
  private static final String PROGRESS_MESSAGE_TRANSLATION_KEY =
      "progressbar-text.getting-audit-trail";
  private static final String FILE_NAME_PREFIX = "Audit_trail";
  /**
   * Used only by formatCredential, to render credential data that an entry holds in readable form.
   */
  private final CredentialFormatter credentialFormatter;

  public AuditLog(Lock<?> lock, CredentialFormatter credentialFormatter) {
    super(
        lock,
        TITLE_TRANSLATION_KEY,
        PROGRESS_MESSAGE_TRANSLATION_KEY,
        FILE_NAME_PREFIX);
    Validate.notNull(credentialFormatter, "credentialFormatter is null");
    this.credentialFormatter = credentialFormatter;
  }

  @Override
  public ApCmdMsgId getApCmdMsgId() {
    // The request message and the entry parser in createEntry hinge on the same version check, so
    // they stay in step: a device older than V3 gets the legacy message and ApCmdAuditLog, and any
    // other device gets the extended message and ApCmdAuditLogExtended.
    return isOlderThanV3() ? ApCmdMsgId.APCMD_MSGID_LOG_AT_GET : ApCmdMsgId.APCMD_MSGID_EXTENDED_LOG_AT_GET;
  }

  private boolean isOlderThanV3() {
    return this.getDevice().getRfifVersion().isOlderThanV3();
  }

  @Override
  AbstractApCmdAuditLog createEntry(ReadAperioCommand data,
                                            ApCmdTimeStamp timeStamp) throws ServiceException {
    return isOlderThanV3() ? new ApCmdAuditLog(data, timeStamp) :
      new ApCmdAuditLogExtended(data, timeStamp);
  }

  @Override
  protected String formatEntry(AbstractApCmdAuditLog auditLog) {
    PapStringBuilder sb = new PapStringBuilder();
    sb.append(formatTimeStamp(auditLog));
    // The time stamp before this is right-padded to a fixed width, so the access decision starts
    // in the second column, and a tab then separates it from the credential.
    sb.append(auditLog.getAccessDecision());
    sb.addTab();
    // When the entry holds no readable credential, the row shows only the credential type name, a
    // colon, and a translated "encrypted" placeholder in angle brackets.
    if (auditLog.containsCredentialData()) {
      sb.append(formatCredential(auditLog.getCredential()));
    } else {
      sb.append(auditLog.getCredentialType().getName()).addColonAndSpace();
      sb.append("<").appendTranslate("encrypted").append(">");
    }
    return sb.toString();
  }

  /**
   * Formats the credential with the credential formatter of this log.
   *
   * @param apCmdCredential The credential to format.
   * @return A string representation of the formatted credential, or a translated unknown credential
   * text if there are problems with the formatting.
   */
  public String formatCredential(ApCmdCredential<?> apCmdCredential) {
    try {
      return apCmdCredential.toCredential().toFormattedString(credentialFormatter);
    } catch (IllegalArgumentException e) {
      LOGGER.error("Failed to create a formatted string from the ApCmdCredential: "
          + apCmdCredential, e);
      return ResourceBundlePAP.TRANSLATOR.translate("audit.trail.unknown.credential");
    }
  }
}
