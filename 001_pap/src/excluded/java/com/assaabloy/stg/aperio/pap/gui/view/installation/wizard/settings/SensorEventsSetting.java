/*
 * Holds one sensor events configuration: the event mode, the unlock time threshold and optional
 * handle sensor flags. It turns these into the ApCmdConfSensorEvents and
 * ApCmdConfEnableSensorEvents datagrams and into label/value pairs for display. The factories
 * decide the handle fields: create marks handle sensing supported and records the enabled flag,
 * createUnsupported marks it unsupported, and the plain constructor leaves both flags false. Mode
 * and threshold are final, while the two flags are set only by the factories right after
 * construction. Equality and hash are reflection based over all four fields.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSensorEventMode;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEnableSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.EscapeReturnOption;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class SensorEventsSetting implements ValuePairProvider {
    private static final long serialVersionUID = 1L;
    /**
     * Built with the plain constructor, so the default has handle sensing neither supported nor
     * enabled.
     */
    public static final SensorEventsSetting DEFAULT = new SensorEventsSetting(ApCmdConfSensorEvents.defaultMode, ApCmdConfSensorEvents.defaultUnlockTimeThreshold);

    private final ApCmdSensorEventMode mode;
    private final ApCmdU32 unlockTimeThreshold;

    /**
     * Left false by the constructor; only create sets it.
     */
    private boolean handleSensorEnabled;
    private boolean handleSensorSupported;

    public SensorEventsSetting(ApCmdSensorEventMode mode, ApCmdU32 unlockTimeThreshold) {
        this.mode = mode;
        this.unlockTimeThreshold = unlockTimeThreshold;
    }

    public static SensorEventsSetting create(ApCmdSensorEventMode mode, ApCmdU32 unlockTimeThreshold, boolean handleSensorEnabled) {
        SensorEventsSetting setting = new SensorEventsSetting(mode, unlockTimeThreshold);
        setting.handleSensorEnabled = handleSensorEnabled;
        setting.handleSensorSupported = true;
        return setting;
    }

    public static SensorEventsSetting createUnsupported(ApCmdSensorEventMode mode, ApCmdU32 unlockTimeThreshold) {
        SensorEventsSetting setting = new SensorEventsSetting(mode, unlockTimeThreshold);
        setting.handleSensorSupported = false;
        return setting;
    }

    public ApCmdSensorEventMode getMode() {
        return mode;
    }

    ApCmdU32 getUnlockTimeThreshold() {
        return unlockTimeThreshold;
    }

    public ApCmdConfSensorEvents toConfSensorEvents() {
        return new ApCmdConfSensorEvents(mode, unlockTimeThreshold);
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Copies the datagram's pairs into a new list before appending, so the handle row follows
        // the mode and threshold rows and the datagram's own list is left untouched.
        List<ValuePair> messages = new ArrayList<>(toConfSensorEvents().getValuePairs());
        addHandleSensorLabel(messages);
        return messages;
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

    @Override
    public String toString() {
        return "SensorEventsDataModel{" +
                "mode=" + mode +
                ", unlockTimeThreshold=" + unlockTimeThreshold +
                ", handleSensorEnabled=" + handleSensorEnabled +
                ", handleSensorSupported=" + handleSensorSupported +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // Reflection compares every instance field, the two flags included, so create(m, t, false)
        // and createUnsupported(m, t) are not equal.
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    public boolean isHandleSensorSupported() {
        return handleSensorSupported;
    }

    public ApCmdConfEnableSensorEvents toEnableDatagram() {
       // Only handleSensorEnabled decides the option. An unsupported setting has it false and
       // therefore yields SENSOR_EVENTS_DISABLED.
       if (handleSensorEnabled) {
           return new ApCmdConfEnableSensorEvents(EscapeReturnOption.SENSOR_EVENTS_ENABLED);
       } else {
           return new ApCmdConfEnableSensorEvents(EscapeReturnOption.SENSOR_EVENTS_DISABLED);
       }

    }

    boolean isHandleSensorEnabled() {
        return handleSensorEnabled;
    }

    private void addHandleSensorLabel(Collection<ValuePair> messageList) {

        // Unsupported settings add no handle row, so their pairs match the plain datagram's pairs.
        if (handleSensorSupported) {
            String value;
            if (handleSensorEnabled) {
                value = ResourceBundlePAP.TRANSLATOR.translate("boolean.field.description.enabled");
            } else {
                value = ResourceBundlePAP.TRANSLATOR.translate("boolean.field.description.disabled");
            }
            messageList.add(new ValuePair("handle.sensor.mode.label", value));
        }
    }
}
