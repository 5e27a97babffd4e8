/*
 * Holds a sensor-event setting: a mode and an unlock-time threshold in seconds. It is either built
 * from given values or decoded from a command reader, and toApCmd encodes it back as the mode
 * followed by the threshold. The value constructor forces the threshold to zero whenever the mode
 * is enabled. toFormattedString turns the pair into one translated line, which is the single value
 * shown under the sensor-events header.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.ApCmdTimeWrapper;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdConfSensorEvents")
public class ApCmdConfSensorEvents extends ApCmd implements ApCmdDataType, Presentable
{
    /**
     * Default mode for a new setting; with this mode the value constructor discards any threshold
     * it is given.
     */
    public static final ApCmdSensorEventMode DEFAULT_MODE = ApCmdSensorEventMode.APCMD_SENSOR_EV_MODE_ENABLED;
    /**
     * Default threshold, which toFormattedString reads as seconds, so 3600 is one hour.
     */
    public static final ApCmdU32 DEFAULT_UNLOCK_TIME_THRESHOLD = new ApCmdU32(3600L);

    private final ApCmdSensorEventMode mode;
    private final ApCmdU32 unlockTimeThreshold;

    public ApCmdConfSensorEvents(ApCmdSensorEventMode mode, ApCmdU32 unlockTimeThreshold)
    {
        this.mode = mode;
        if (mode == ApCmdSensorEventMode.APCMD_SENSOR_EV_MODE_ENABLED)
        {
            // Set the unlockTime to zero if APCMD_SENSOR_EV_MODE_ENABLED is set
            this.unlockTimeThreshold = ApCmdU32.ZERO;
        }
        else
        {
            // Every mode other than enabled keeps the argument as given, with no range check and
            // no replacement of null. For example, (DISABLED_AT_UNLOCK, 600) stores 600, while
            // (ENABLED, 600) stores ZERO.
            this.unlockTimeThreshold = unlockTimeThreshold;
        }
    }

    /**
     * Decodes the mode first and then a U32, the same order toApCmd writes them in. Unlike the
     * value constructor, it stores the threshold exactly as read, even when the mode is enabled.
     */
    public ApCmdConfSensorEvents(ReadAperioCommand readAperioCommand) throws ServiceException
    {
        this.mode = ApCmdSensorEventMode.create(readAperioCommand);
        this.unlockTimeThreshold = readAperioCommand.readU32();
    }

    @Override
    public ConvertToApCmd toApCmd()
    {
        // The argument order fixes the wire order, so it must match the order read in the reader
        // constructor.
        return ConvertToApCmd.create(mode, unlockTimeThreshold);
    }

    /**
     * Builds the display text: enabled shows the mode itself, and disabled-at-unlock shows either
     * an "always" text or a formatted duration. Any other mode appends nothing and yields an empty
     * string.
     */
    public String toFormattedString()
    {
        PapStringBuilder stringBuilder = new PapStringBuilder();
        if (ApCmdSensorEventMode.APCMD_SENSOR_EV_MODE_ENABLED == this.mode)
        {
            stringBuilder.append(this.mode);
        }
        else if (ApCmdSensorEventMode.APCMD_SENSOR_EV_MODE_DISABLED_AT_UNLOCK == this.mode)
        {
            // A zero threshold means events stay disabled with no time limit. A nonzero one, such
            // as 3600, is handed to ApCmdTimeWrapper as seconds and inserted into the "with time"
            // text.
            if (unlockTimeThreshold.toLong() == 0)
            {
                stringBuilder.append(ResourceBundlePAP.TRANSLATOR.translate("sensor-events.mode.disabled.always"));
            }
            else
            {
                stringBuilder.append(ResourceBundlePAP.TRANSLATOR.translate("sensor-events.mode.disabled.with.time", ApCmdTimeWrapper.setSeconds(unlockTimeThreshold.toLong()).getFormattedString()));
            }
        }
        return stringBuilder.toString();
    }

    public ApCmdSensorEventMode getMode()
    {
        return mode;
    }

    public ApCmdU32 getUnlockTimeThreshold()
    {
        return unlockTimeThreshold;
    }

    @Override
    public String getTitleTranslationKey()
    {
        return "wizard.sensor-events.header";
    }

    @Override
    public List<ValuePair> getValuePairs()
    {
        // The formatted string is the whole value, so the pair carries no separate label.
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(toFormattedString()));
    }

    @Override
    public boolean isUnknown()
    {
        // A decoded or built setting is never reported as unknown, whatever its fields hold.
        return false;
    }
}
