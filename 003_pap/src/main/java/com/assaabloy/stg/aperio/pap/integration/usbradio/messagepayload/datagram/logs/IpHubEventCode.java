/*
 * Wraps an IP hub event code. It is built either from an enum constant or from a raw U16 read off
 * the wire, which is mapped to a constant through EventCode.getValueByCode. toString gives the
 * translated description, and toApCmd writes the code back out. The nested enum pairs each wire
 * code with a translation key. Each description is translated once, when the constant is created,
 * with optional format arguments.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

public class IpHubEventCode extends BaseEventCode {

    private final EventCode eventCode;

    public IpHubEventCode(EventCode eventLogCode) {
        eventCode = eventLogCode;
    }

    public IpHubEventCode(ApCmdU16 eventLogCode) {
        // The mapping comes from ApCmdEnumHelper's lookup over every constant in EventCode.
        eventCode = EventCode.getValueByCode(eventLogCode);
    }

    @Override
    public EventCode getCode() {
        return eventCode;
    }

    @Override
    public String toString() {
        return getCode().getDescription();
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Serialization is delegated to the enum constant, whose toApCmd emits its U16 code.
        return ConvertToApCmd.create(getCode());
    }

    public enum EventCode implements ApCmdEnumHelper.BaseEnum, ApCmdDataType {

        ELC_RESTART_BROWN_OUT(0x0000, "ip.event.log.restart.brown.out"),
        ELC_RESTART_PIN(0x0001, "ip.event.log.restart.pin"),
        ELC_RESTART_JTAG(0x0002, "ip.event.log.restart.jtag"),
        ELC_RESTART_COMMAND(0x0003, "ip.event.log.restart.command"),
        ELC_RESTART_WATCHDOG(0x0004, "ip.event.log.restart.watchdog"),
        ELC_RESTART_SUPERVISION(0x0005, "ip.event.log.restart.supervision"),
        ELC_RESTART_INTERNAL_ERROR(0x0006, "ip.event.log.restart.internal.error"),
        ELC_DEBUG(0x0007, "ip.event.log.debug"),
        ELC_RADIO_MCU_RESTART(0x0008, "ip.event.log.restart.mcu.radio"),
        ELC_SECURITY_MODE_CUSTOMER(0x0009, "ip.event.log.security.mode.customer"),
        ELC_SECURITY_MODE_MANUFACTURE(0x000a, "ip.event.log.security.mode.manufacture"),
        /**
         * The word "onlinelock" is translated first and then passed as a format argument into this
         * event's description.
         */
        ELC_LOCK_ASSOCIATED(0x000b, "ip.event.log.lock.associated",
            ResourceBundlePAP.TRANSLATOR.translate("onlinelock")),
        ELC_LOCK_DISASSOCIATED(0x000c, "ip.event.log.lock.disassociated",
            ResourceBundlePAP.TRANSLATOR.translate("onlinelock")),
        ELC_MAIN_MCU_FW_REPLACED(0x000d, "ip.event.log.main.mcu.fw.replaced"),
        ELC_RADIO_MCU_FW_REPLACED(0x000e, "ip.event.log.radio.mcu.fw.replaced"),
        /**
         * The codes are not contiguous: 0x000f to 0x0015 and 0x0017 to 0x001f have no constant.
         */
        ELC_DHCP_EVENT(0x0016, "comhub.event.log.dhcp.event"),
        ELC_DP_CERTIFICATE_FAIL(0x0020, "ip.event.log.dp.certificate.fail"),
        /**
         * 0xffff is the largest value a U16 can hold.
         */
        UNKNOWN_CODE(0xffff, "ip.event.log.unknown");

        private final ApCmdU16 code;
        private final String description;

        /**
         * The varargs allow only some constants, such as the lock association events, to supply
         * format arguments.
         */
        EventCode(int code, String description, Object... args) {
            this.code = new ApCmdU16(code);
            // The translated text is stored as a fixed string when the enum class is initialized.
            // Later calls to getDescription do not translate again.
            this.description = ResourceBundlePAP.TRANSLATOR.translate(description, args);
        }

        public static EventCode getValueByCode(ApCmdU16 codeValue) {
            // values() returns a new copy of the constants array on each call, so every lookup
            // scans a fresh copy.
            return ApCmdEnumHelper.getValueByCode(values(), codeValue);
        }

        @Override
        public ApCmdU16 getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        @Override
        public ConvertToApCmd toApCmd() {
            // Emits the code as a single U16 value.
            return ConvertToApCmd.create(new ApCmdUBaseValue[]{code});
        }
    }
}
