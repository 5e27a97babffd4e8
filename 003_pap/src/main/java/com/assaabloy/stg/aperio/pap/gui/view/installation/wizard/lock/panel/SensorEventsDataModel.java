/*
 * Holds a sensor-event mode, an unlock-time threshold and two handle-sensor flags for the
 * configuration panel, and converts them into command objects and display rows. The factory
 * methods set the flags after the two-argument constructor has run. The constructor alone leaves
 * both flags false, as it does for DEFAULT. createApCmdConfSensorEvents builds the mode and
 * threshold command. getApCmdConfEnableSensorEvents picks the enable bitmask command, and
 * getValuePairs lists label and value rows.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.panel;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSensorEventMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEnableSensorEventBitMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEnableSensorEvents;

import static com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP.TRANSLATOR;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class SensorEventsDataModel implements ValuePairProvider {

    /**
     * Built with the plain constructor, so DEFAULT reports the handle sensor as unsupported and
     * disabled; the panel reads its threshold to fill the duration when the model's mode carries
     * none.
     */
    public static final SensorEventsDataModel DEFAULT = new SensorEventsDataModel(ApCmdConfSensorEvents.DEFAULT_MODE,
            ApCmdConfSensorEvents.DEFAULT_UNLOCK_TIME_THRESHOLD);
    private final ApCmdSensorEventMode mode;
    private final ApCmdU32 unlockTimeThreshold;
    /**
     * Not final, because the factory methods assign the two handle flags after construction.
     */
    private boolean handleSensorEnabled;
    private boolean handleSensorSupported;

    public static SensorEventsDataModel createModelWithHandleSensor(ApCmdSensorEventMode mode, ApCmdU32 unlockTimeThreshold, boolean handleSensorEnabled) {
        SensorEventsDataModel sensorEventsDataModel = new SensorEventsDataModel(mode, unlockTimeThreshold);
        sensorEventsDataModel.handleSensorEnabled = handleSensorEnabled;
        sensorEventsDataModel.handleSensorSupported = true;
        return sensorEventsDataModel;
    }

    public static SensorEventsDataModel createModelWithHandleSensorNotSupported(ApCmdSensorEventMode mode, ApCmdU32 unlockTimeThreshold) {
        SensorEventsDataModel sensorEventsDataModel = new SensorEventsDataModel(mode, unlockTimeThreshold);
        // handleSensorEnabled keeps its default of false, which decides the bitmask chosen in
        // getApCmdConfEnableSensorEvents.
        sensorEventsDataModel.handleSensorSupported = false;
        return sensorEventsDataModel;
    }

    public SensorEventsDataModel(ApCmdSensorEventMode mode, ApCmdU32 unlockTimeThreshold) {
        this.mode = mode;
        this.unlockTimeThreshold = unlockTimeThreshold;
    }

    public ApCmdSensorEventMode getMode() {
        return mode;
    }

    ApCmdU32 getUnlockTimeThreshold() {
        return unlockTimeThreshold;
    }

    public ApCmdConfSensorEvents createApCmdConfSensorEvents() {
        return new ApCmdConfSensorEvents(mode, unlockTimeThreshold);
    }

    @Override
    public List<ValuePair> getValuePairs() {
        List<ValuePair> valuePairs = new ArrayList<>();
        // The mode and threshold rows come from the command object, so their labels and text
        // follow ApCmdConfSensorEvents; the handle row, if any, is appended last.
        valuePairs.addAll(createApCmdConfSensorEvents().getValuePairs());
        addHandleSensorIfSupported(valuePairs);
        return valuePairs;
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Reflection compares every instance field, the two handle flags included. Equal mode and
        // threshold are therefore not enough: models built by the two factories differ whenever
        // their flags differ.
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    public boolean isHandleSensorSupported() {
        return handleSensorSupported;
    }

    public ApCmdConfEnableSensorEvents getApCmdConfEnableSensorEvents() {
        // Models without handle support keep handleSensorEnabled false, so they always get the
        // mask that leaves out the handle sensor.
        if (this.handleSensorEnabled) {
            return new ApCmdConfEnableSensorEvents(ApCmdConfEnableSensorEventBitMask.ALL_SENSOR_EVENTS_ENABLED);
        } else {
            return new ApCmdConfEnableSensorEvents(ApCmdConfEnableSensorEventBitMask.ALL_SENSOR_EVENTS_ENABLED_EXCEPT_HANDLE_SENSOR);
        }
    }

    boolean isHandleSensorEnabled() {
        return handleSensorEnabled;
    }

    private void addHandleSensorIfSupported(Collection<ValuePair> valuePairs) {
        if (handleSensorSupported) {
            String description;
            if (handleSensorEnabled) {
                description = TRANSLATOR.translate("boolean.field.description.enabled");
            } else {
                description = TRANSLATOR.translate("boolean.field.description.disabled");
            }
            // The label is passed as the raw key string, while the value text is translated above.
            valuePairs.add(new ValuePair("handle.sensor.mode.label", description));
        }
    }
}
