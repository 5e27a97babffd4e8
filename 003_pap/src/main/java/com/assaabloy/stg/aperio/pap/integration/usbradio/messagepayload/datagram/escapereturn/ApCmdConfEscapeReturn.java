/*
 * Models the escape-and-return configuration as two bytes: a mode byte and a default unlock time.
 * The unlock time must be 0 to 240 seconds, or 255 to disable automatic relocking. Instances come
 * from the static factories or from a device reader, and both paths validate the unlock time
 * before the object is used. toApCmd writes the mode and then the time. The presentation methods
 * derive enabled and relock states from these two bytes to build one to three display rows.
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
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

@XStreamAlias("ApCmdConfEscapeReturn")
public class ApCmdConfEscapeReturn extends ApCmd implements ApCmdDataType, Presentable {
   
    public static final int MIN_DEFAULT_UNLOCK_TIME_VALUE = 0; 
    public static final int MAX_DEFAULT_UNLOCK_TIME_VALUE = 240;
    
    //valid values for default Unlock Time: 0x00-0xF0 = 0 to 240 seconds, 0xFF = Disable automatic re-locking
    private static final int AUTOMATIC_RELOCK_DISABLED_INT = 255;
    /**
     * Compared with defaultUnlockTime by isAutomaticRelockEnabled, so 255 is the only unlock time
     * that turns relocking off.
     */
    public static final ApCmdU8 AUTOMATIC_RELOCK_DISABLED = new ApCmdU8(AUTOMATIC_RELOCK_DISABLED_INT); // automatic relock disabled
    
    private final ApCmdU8 escapeAndReturnMode;
    private final ApCmdU8 defaultUnlockTime;
    
    public static ApCmdConfEscapeReturn createEnabledWithAutomaticRelockDisabled() {
    	return createEnabled(AUTOMATIC_RELOCK_DISABLED);
    }
    
    public static ApCmdConfEscapeReturn createEnabled(ApCmdU8 defaultUnlockTime) {
    	return new ApCmdConfEscapeReturn(ApCmdEscapeAndReturnMode.ENABLED, defaultUnlockTime);
    }
    
    public static ApCmdConfEscapeReturn createDisabled() {
    	// The disabled configuration still has to send an unlock time, so it uses the maximum
    	// regular value of 240, which passes validation.
    	return new ApCmdConfEscapeReturn(ApCmdEscapeAndReturnMode.DISABLED, new ApCmdU8(240L));
    }
    
    /**
     * Validation runs after the fields are assigned but still inside the constructor, so a value
     * out of range throws IllegalArgumentException from Validate and no instance escapes.
     */
    private ApCmdConfEscapeReturn(ApCmdEscapeAndReturnMode escapeAndReturnMode, ApCmdU8 defaultUnlockTime) {
        this.escapeAndReturnMode = escapeAndReturnMode.getCode();
        this.defaultUnlockTime = defaultUnlockTime;
       	validateDefaultUnlockTimeValue(defaultUnlockTime);
    }

    /**
     * The unlock time is validated before checkAllIsRead. A device value such as 250 therefore
     * fails with IllegalArgumentException rather than ServiceException, and callers handling only
     * ServiceException will not catch it.
     */
    public ApCmdConfEscapeReturn(ReadAperioCommand readAperioCommand) throws ServiceException {
        escapeAndReturnMode = readAperioCommand.readU8();
        defaultUnlockTime = readAperioCommand.readU8();
       	validateDefaultUnlockTimeValue(defaultUnlockTime);
       	
        readAperioCommand.checkAllIsRead(getClass());
    }

    /**
     * Accepted values are 0 to 240 and 255, so 241 to 254 are rejected. The mode byte is not
     * checked here.
     */
    private void validateDefaultUnlockTimeValue(ApCmdU8 unlockTime){
    	int unlockTimeIntValue = unlockTime.toInt();
    	
    	Validate.isTrue(
    		unlockTimeIntValue == AUTOMATIC_RELOCK_DISABLED_INT || 
    			( unlockTimeIntValue >= MIN_DEFAULT_UNLOCK_TIME_VALUE && unlockTimeIntValue <= MAX_DEFAULT_UNLOCK_TIME_VALUE),
    		"Default Unlock time value should be "+AUTOMATIC_RELOCK_DISABLED_INT+" or between "+MIN_DEFAULT_UNLOCK_TIME_VALUE+" and "+MAX_DEFAULT_UNLOCK_TIME_VALUE);
    	
    }
    
    public ApCmdU8 getDefaultUnlockTime(){
    	return defaultUnlockTime;
    }
    
    
    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{escapeAndReturnMode, defaultUnlockTime});
    }

    // presentable
    
    @Override
    public String getTitleTranslationKey() {
        return "escape.return.mode.label";
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

    @Override
    public List<ValuePair> getValuePairs() {
    	
    	List<ValuePair> valuePairs = new ArrayList<>();
    	
    	// When enabled, the result has a mode row and a relock row, plus an unlock time row only
    	// while relocking is on: three rows for a time of 30, two for 255. When disabled, there is
    	// a single untitled row.
    	if (isEscapeReturnEnabled()){
                valuePairs.add(new ValuePair( getTitleTranslationKey(), ApCmdEscapeAndReturnMode.ENABLED.getDescription()) );
                valuePairs.add(new ValuePair( "automatic.relock.mode.label", getDescriptionForAutomaticLocking()) );
             if (isAutomaticRelockEnabled())
                valuePairs.add(new ValuePair( "default.unlock.time.field.label", defaultUnlockTime) );
    	}
        else{
            valuePairs.add(ValuePairFactory.createSingleValuePair(ApCmdEscapeAndReturnMode.DISABLED.getDescription()));
        }
        
        
        return valuePairs;
    }

    /**
     * Only the DISABLED code counts as disabled, so any other mode byte read from the device, such
     * as 2, is treated as enabled.
     */
    public boolean isEscapeReturnEnabled(){
    	return !ApCmdEscapeAndReturnMode.isEscapeReturnDisabled(escapeAndReturnMode);
    }
    
    /**
     * Relocking counts as enabled only when escape-and-return is enabled and the unlock time is
     * not 255. A disabled configuration therefore reports relocking off whatever its stored time
     * is.
     */
    public boolean isAutomaticRelockEnabled(){
    	return isEscapeReturnEnabled() && !defaultUnlockTime.equals(AUTOMATIC_RELOCK_DISABLED);
    }
    
    private String getDescriptionForAutomaticLocking(){
    	if (isAutomaticRelockEnabled())
    		return ResourceBundlePAP.TRANSLATOR.translate("boolean.field.description.enabled");
    	else
    		return ResourceBundlePAP.TRANSLATOR.translate("boolean.field.description.disabled");
    }
    
}
