/*
 * Lists the known communication-hub event codes, each with a 16-bit code, a severity, a translated
 * description and a reportable flag. Decoders resolve a raw code with isKnownCode and fromCode.
 * The log classes build their text and severity from the description, the severity, the reportable
 * flag and the DHCP check. Each description is translated once, in the constructor, and then
 * stored.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.Severity.FAILURE;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.Severity.NONE;

/**
 * The codes are not contiguous: they run from 0x00 to 0x16, then 0x20. 0xFFFF is UNKNOWN_CODE,
 * which ComHubEventCode also uses for any code not listed here.
 */
public enum ComHubEventType implements ApCmdEnumHelper.BaseEnum, ApCmdDataType {
    ELC_RESTART_BROWN_OUT(0x00, FAILURE, "comhub.event.log.restart.brown.out", true),
    ELC_RESTART_PIN(0x01, NONE, "comhub.event.log.restart.pin", true),
    ELC_RESTART_JTAG(0x02, NONE, "comhub.event.log.restart.jtag", true),
    ELC_RESTART_COMMAND(0x03, NONE, "comhub.event.log.restart.command", true),
    ELC_RESTART_WATCHDOG(0x04, FAILURE, "comhub.event.log.restart.watchdog", true),
    /**
     * This restart, the internal-error restart and the DHCP event are the only constants marked
     * not reportable, so their descriptions never show the raw code as a counter.
     */
    ELC_RESTART_SUPERVISION(0x05, FAILURE, "comhub.event.log.restart.supervision", false),
    ELC_RESTART_INTERNAL_ERROR(0x06, FAILURE, "comhub.event.log.restart.internal.error", false),
    ELC_DEBUG(0x07, NONE, "comhub.event.log.debug", true),
    ELC_RADIO_MCU_RESTART(0x08, NONE, "comhub.event.log.restart.mcu.radio", true),
    ELC_SECURITY_MODE_CUSTOMER(0x09, NONE, "comhub.event.log.security.mode.customer", true),
    ELC_SECURITY_MODE_MANUFACTURE(0x0a, NONE, "comhub.event.log.security.mode.manufacture", true),
    /**
     * The extra argument is passed to the translation of the key and is itself translated when the
     * enum is initialised.
     */
    ELC_LOCK_ASSOCIATED(0x0b, NONE, "comhub.event.log.lock.associated", true, ResourceBundlePAP.TRANSLATOR.translate("onlinelock")),
    ELC_LOCK_DISASSOCIATED(0x0c, NONE, "comhub.event.log.lock.disassociated", true, ResourceBundlePAP.TRANSLATOR.translate("onlinelock")),
    ELC_MAIN_MCU_FW_REPLACED(0x0d, NONE, "comhub.event.log.main.mcu.fw.replaced", true),
    ELC_RADIO_MCU_FW_REPLACED(0x0e, NONE, "comhub.event.log.radio.mcu.fw.replaced", true),
    ELC_TCP_DISCONNECTING_MISSING_EAC_RESPONSE(0x0f, FAILURE, "comhub.event.log.tcp.disconnecting.missing.eac.response", true),
    ELC_SSL_MISMATCHING_CERTIFICATE_RESETTING_SSL(0x10, FAILURE, "comhub.event.log.ssl.missing.certificate.resetting.ssl", true),
    ELC_SSL_COULD_NOT_READ_STORED_CERTIFICATE(0x11, FAILURE, "comhub.event.log.ssl.could.not.read.stored.certificate", true),
    ELC_SSL_FAILED_READ_DURING_SSL_HANDSHAKE(0x12, FAILURE, "comhub.event.log.ssl.failed.read.during.ssl.handshake", true),
    ELC_SSL_FAILED_SEND_DURING_SSL_HANDSHAKE(0x13, FAILURE, "comhub.event.log.ssl.failed.send.during.ssl.handshake", true),
    ELC_SSL_CONNECTION_GOING_TO_BE_CLOSED_BY_ACU(0x14, NONE, "comhub.event.log.ssl.connection.going.to.be.closed.by.acu", true),
    ELC_SSL_FAILED_TO_COMPLETE_HANDSHAKE(0x15, FAILURE, "comhub.event.log.ssl.failed.to.complete.handshake", true),
    ELC_DHCP_EVENT(0x16, NONE, "comhub.event.log.dhcp.event", false),
    ELC_DP_CERTIFICATE_FAIL(0x20, FAILURE, "comhub.event.log.dp.certificate.fail", true),
    UNKNOWN_CODE(0xFFFF, NONE, "comhub.event.log.unknown", true);

    private final static int DEFAULT_WIDTH = 10;

    private final ApCmdU16 code;
    private final Severity severity;
    private final String description;
    private final boolean reportable;

    ComHubEventType(int code, Severity severity, String key, boolean reportable, Object... args) {
        // Each int code is stored as an ApCmdU16, the value that getCode and toApCmd hand out.
        this.code = new ApCmdU16(code);
        this.severity = severity;
        this.reportable = reportable;
        // args is empty for every constant except the two lock association events.
        description = ResourceBundlePAP.TRANSLATOR.translate(key, args);
    }

    public static ComHubEventType fromCode(ApCmdU16 code) {
        // The lookup goes through ApCmdEnumHelper over all constants by code. ComHubEventCode
        // calls isKnownCode first, so from there an unmatched code never reaches this method.
        return ApCmdEnumHelper.getValueByCode(values(), code);
    }

    public static boolean isKnownCode(ApCmdU16 code) {
        return ApCmdEnumHelper.containsEnum(values(), code);
    }

    public ApCmdU16 getCodeU16() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public Severity getSeverity() {
        return severity;
    }

    public boolean isReportable() {
        return reportable;
    }

    public boolean isDhcpEvent() {
        // An identity comparison is enough because each enum constant is a single instance.
        return this == ELC_DHCP_EVENT;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // The wire form of a type is its 16-bit code alone.
        return ConvertToApCmd.create(new ApCmdBaseValue[]{code});
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return getCodeU16();
    }
}
