/*
 * Carries the one-byte sensor event enable mask, either decoded from a device payload or built
 * from a given mask, and encodes it back with toApCmd. For display it only reports whether the
 * handle sensor bit is set, shown as enabled, disabled or unknown. The shared UNKNOWN instance
 * marks a mask that could not be obtained.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.CommonTranslatedMessages;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdConfEnableSensorEvents")
public class ApCmdConfEnableSensorEvents extends ApCmd implements ApCmdDataType, Presentable {
   
    private final ApCmdU8 sensorEventsBitMask;

    /**
     * Sentinel compared against by isUnknown. It wraps ApCmdU8.UNKNOWN, which is also what
     * ApCmdConfEnableSensorEventBitMask.parseCode returns for an empty set.
     */
    public static final ApCmdConfEnableSensorEvents UNKNOWN = new ApCmdConfEnableSensorEvents(ApCmdU8.UNKNOWN);
    
    public ApCmdConfEnableSensorEvents(ApCmdU8 sensorEventsBitMask) {
        this.sensorEventsBitMask = sensorEventsBitMask;
    }

    /**
     * Reads exactly one byte, then asks the reader to confirm that the payload held nothing more,
     * so a longer payload is not silently accepted.
     */
    public ApCmdConfEnableSensorEvents(ReadAperioCommand readAperioCommand) throws ServiceException {
        sensorEventsBitMask = readAperioCommand.readU8();
        readAperioCommand.checkAllIsRead(getClass());
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{sensorEventsBitMask});
    }

    /**
     * Only the HANDLE bit, value 4, is tested. For example, the mask 0b1111_1011 (251) gives false
     * and 0b0000_0100 gives true, whatever the other bits are.
     */
    public boolean isHandleSensorEnabled(){
    	return ApCmdConfEnableSensorEventBitMask.parseBits(sensorEventsBitMask).contains(ApCmdConfEnableSensorEventBitMask.HANDLE_SENSOR_ENABLED);
    }

    // presentable
    
    @Override
    public String getTitleTranslationKey() {
        return "handle.sensor.mode.label";
    }

    @Override
    public List<ValuePair> getValuePairs() {
    
    	String description;
    	// The unknown check must come first, so that the sentinel is shown as unknown and its mask
    	// is never decoded as a handle sensor state.
    	if (isUnknown())
    		description = CommonTranslatedMessages.UNKNOWN;
    	else if (isHandleSensorEnabled())
    		description = ResourceBundlePAP.TRANSLATOR.translate("boolean.field.description.enabled");
    	else
    		description = ResourceBundlePAP.TRANSLATOR.translate("boolean.field.description.disabled");
        
    	return Collections.singletonList(ValuePairFactory.createSingleValuePair(description));
    }
    
    @Override
    public boolean isUnknown() {
        // The result depends on how equals is defined for this type. The UNKNOWN constant itself
        // always matches, because equals is reflexive.
        return UNKNOWN.equals(this);
    }
}
