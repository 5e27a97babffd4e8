/*
 * Decodes a 16-bit network event code into one translated text line. The code packs several
 * fields: bits 0 to 3 hold the DHCP state, bits 4 to 5 the IP coop state, bits 6 to 7 the IP
 * state, and bits 8, 9, 10 and 11 flag address, netmask, gateway and DHCP server changes. The
 * static bitFields table maps each state enum to its shift and mask, and getState uses it to pick
 * a constant by position. describe always prints the DHCP state and, only when it is not OFF,
 * appendChanges adds the other fields in a fixed order, skipping change flags that are clear.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkEventLog {
    /**
     * Bit offsets of the packed fields; each must stay in step with the mask widths in the static
     * table so that no two fields overlap.
     */
    private static final int ipCoopStateOffset = 4;
    private static final int ipStateOffset = 6;
    private static final int ipAddressChangeOffset = 8;
    private static final int netmaskChangeOffset = 9;
    private static final int gatewayChangeOffset = 10;
    private static final int dhcpServerChangeOffset = 11;


    /**
     * Filled once in the static block and only read afterwards; every enum class passed to
     * getState needs an entry here.
     */
    private static final Map<Class<? extends LoggedState>, BitField> bitFields = new HashMap<>();

    static {
        // The DHCP state takes a four-bit field at bit 0; the two-bit and one-bit fields follow it
        // without gaps up to bit 11.
        bitFields.put(DhcpState.class, new BitField(0, 0x0000000F));
        bitFields.put(IpCoopState.class, new BitField(ipCoopStateOffset, 0x00000003));
        bitFields.put(IpState.class, new BitField(ipStateOffset, 0x00000003));
        bitFields.put(IpAddressChange.class, new BitField(ipAddressChangeOffset, 0x00000001));
        bitFields.put(NetmaskChange.class, new BitField(netmaskChangeOffset, 0x00000001));
        bitFields.put(GatewayChange.class, new BitField(gatewayChangeOffset, 0x00000001));
        bitFields.put(DhcpServerChange.class, new BitField(dhcpServerChangeOffset, 0x00000001));
    }


    /**
     * Example: 0x010A has low nibble 10, so DHCP is BOUND and enabled; bits 4 to 5 and 6 to 7 are
     * 0, giving coop OFF and IP OFF, which are still printed, and bit 8 is set, so the
     * address-changed text is added while the netmask, gateway and server flags add nothing. With
     * a low nibble of 0 the line holds only the hex and the DHCP OFF text, whatever the higher
     * bits hold.
     */
    public static String describe(ApCmdU16 codeValue) {
        int intValue = codeValue.toInt();
        StringBuilder descriptions = new StringBuilder();
        DhcpState dhcpState = getState(DhcpState.class, intValue);
        descriptions.append(TextUtils.bracket((Object) codeValue.toHexExtended())).append(" ").append(dhcpState.getDescription());
        if(dhcpState.isEnabled()) {
            appendChanges(intValue, descriptions);
        }
        return descriptions.toString();
    }

    private static void appendChanges(int intValue, StringBuilder descriptions) {
        // This list fixes the order of the appended parts; IpCoopState and IpState keep the
        // default shouldReport, so they are appended every time, while the four change enums
        // appear only when their bit is 1.
        List<Class<? extends LoggedState>> classes = Arrays.asList(
                IpCoopState.class, IpState.class, IpAddressChange.class, NetmaskChange.class, GatewayChange.class, DhcpServerChange.class
        );
        for (Class<? extends LoggedState> stateClass : classes) {
            LoggedState state = getState(stateClass, intValue);
            if(state.shouldReport()) {
                descriptions.append(", ").append(state.getDescription());
            }
        }
    }

    /**
     * Shifts the value right by the field's offset, masks it, and uses the result as an index into
     * the enum's constants in declaration order rather than matching their value fields. For
     * example, NetmaskChange with 0x0200: 0x0200 >> 9 = 1, then 1 & 1 = 1, giving CHANGED. The
     * returned type is whatever the caller's context infers.
     */
    public static <T extends Enum<T> & LoggedState> T getState(Class<? extends LoggedState> stateClass, int value) {
        BitField bitField = bitFields.get(stateClass);
        // Catches a class missing from bitFields, which would otherwise fail with a
        // NullPointerException when the shift is read.
        if(bitField == null) {
            throw new IllegalArgumentException("Unknown state class: " + stateClass.getName());
        }
        int valueShifted = value >> bitField.shift;
        int index = valueShifted & bitField.mask;
        return (T) stateClass.getEnumConstants()[index];
    }

    /**
     * Offset of a field's lowest bit, plus a mask of the field's width applied after shifting.
     */
    private static class BitField {
        final int shift;
        final int mask;

        BitField(int shift, int mask) {
            this.shift = shift;
            this.mask = mask;
        }
    }

    /**
     * Constants are declared in value order 0 to 12 so that each ordinal equals its value, which
     * getState relies on; reordering or skipping a number changes the decoding.
     */
    enum DhcpState implements LoggedState {
        OFF(0, "comhub.event.data.dhcp.state.off"),
        REQUESTING(1, "comhub.event.data.dhcp.state.requesting"),
        INIT(2, "comhub.event.data.dhcp.state.init"),
        REBOOTING(3, "comhub.event.data.dhcp.state.rebooting"),
        REBINDING(4, "comhub.event.data.dhcp.state.rebinding"),
        RENEWING(5, "comhub.event.data.dhcp.state.renewing"),
        SELECTING(6, "comhub.event.data.dhcp.state.selecting"),
        INFORMING(7, "comhub.event.data.dhcp.state.informing"),
        CHECKING(8, "comhub.event.data.dhcp.state.checking"),
        PERMANENT(9, "comhub.event.data.dhcp.state.permanent"),
        BOUND(10, "comhub.event.data.dhcp.state.bound"),
        RELEASING(11, "comhub.event.data.dhcp.state.releasing"),
        BACKING_OFF(12, "comhub.event.data.dhcp.state.backing-off");

        private final int value;
        private final String description;

        DhcpState(int value, String key) {
            this.value = value;
            this.description = ResourceBundlePAP.TRANSLATOR.translate(key);
        }

        public int getValue() {
            return value;
        }

        @Override
        public String getDescription() {
            return description;
        }

        /**
         * Only OFF counts as disabled; describe uses this to decide whether any of the remaining
         * fields are shown.
         */
        public boolean isEnabled() {
            return this != OFF;
        }
    }

    /**
     * Two-bit field at bit 4, decoded by ordinal; ordinals 0 to 2 match the declared values.
     */
    enum IpCoopState implements LoggedState {
        OFF(0, "comhub.event.data.auto.ip_coop_state.off"),
        ON(1, "comhub.event.data.auto.ip_coop_state.on"),
        HOLD_OFF(2, "comhub.event.data.auto.ip_coop_state.hold-off");

        private final int value;
        private final String description;

        IpCoopState(int value, String key) {
            this.value = value;
            this.description = ResourceBundlePAP.TRANSLATOR.translate(key);
        }

        public int getValue() {
            return value;
        }

        @Override
        public String getDescription() {
            return description;
        }

    }

    /**
     * Two-bit field at bit 6; all four patterns 0 to 3 have a constant in matching order.
     */
    enum IpState implements LoggedState {
        OFF(0, "comhub.event.data.auto.ip_state.off"),
        PROBING(1, "comhub.event.data.auto.ip_state.probing"),
        ANNOUNCING(2, "comhub.event.data.auto.ip_state_announcing"),
        BOUND(3, "comhub.event.data.auto.ip_state.bound");

        private final int value;
        private final String description;

        IpState(int value, String key) {
            this.value = value;
            this.description = ResourceBundlePAP.TRANSLATOR.translate(key);
        }

        public int getValue() {
            return value;
        }

        @Override
        public String getDescription() {
            return description;
        }
    }

    /**
     * One-bit flag at bit 8; NOT_CHANGED is decoded but never printed, because shouldReport is
     * true only for CHANGED.
     */
    enum IpAddressChange implements LoggedState {
        NOT_CHANGED(0, "comhub.event.data.new.ip.address.not.changed"),
        CHANGED(1, "comhub.event.data.new.ip.address.changed");

        private final int value;
        private final String description;

        IpAddressChange(int value, String key) {
            this.value = value;
            this.description = ResourceBundlePAP.TRANSLATOR.translate(key);
        }

        public int getValue() {
            return value;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public boolean shouldReport() {
            return this == CHANGED;
        }
    }

    /**
     * One-bit flag at bit 9, printed only when set.
     */
    enum NetmaskChange implements LoggedState {
        NOT_CHANGED(0, "comhub.event.data.netmask.not.changed"),
        CHANGED(1, "comhub.event.data.netmask.changed");

        private final int value;
        private final String description;

        NetmaskChange(int value, String key) {
            this.value = value;
            this.description = ResourceBundlePAP.TRANSLATOR.translate(key);
        }

        public int getValue() {
            return value;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public boolean shouldReport() {
            return this == CHANGED;
        }
    }

    /**
     * One-bit flag at bit 10, printed only when set.
     */
    enum GatewayChange implements LoggedState {
        NOT_CHANGED(0, "comhub.event.data.gateway.not.changed"),
        CHANGED(1, "comhub.event.data.gateway.changed");

        private final int value;
        private final String description;

        GatewayChange(int value, String key) {
            this.value = value;
            this.description = ResourceBundlePAP.TRANSLATOR.translate(key);
        }

        public int getValue() {
            return value;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public boolean shouldReport() {
            return this == CHANGED;
        }
    }

    /**
     * One-bit flag at bit 11, printed only when set.
     */
    enum DhcpServerChange implements LoggedState {
        NOT_CHANGED(0, "comhub.event.data.dhcp.server.not.changed"),
        CHANGED(1, "comhub.event.data.dhcp.server.changed");

        private final int value;
        private final String description;

        DhcpServerChange(int value, String key) {
            this.value = value;
            this.description = ResourceBundlePAP.TRANSLATOR.translate(key);
        }

        public int getValue() {
            return value;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public boolean shouldReport() {
            return this == CHANGED;
        }
    }

}
