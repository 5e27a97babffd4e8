/*
 * Holds the on/off fixed-polling setting, code 0 for DISABLED and 1 for ENABLED, with a
 * description translated once at class initialization. fromCommand reads one U8 from a
 * ReadAperioCommand and resolves it through ApCmdEnumHelper, so it must be called when the reader
 * sits at this field. toApCmd and getValue give the code back for writing. The Presentable methods
 * supply a title key and a single value pair built from the translated description.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdFixedPollIntervalConf")
public enum FixedPollingConf implements Presentable, ApCmdEnumHelper.BaseEnum, ApCmdDataType {

    DISABLED(new ApCmdU8(0L), "extended.conf.fixed-polling.disabled"),
    ENABLED(new ApCmdU8(1L), "extended.conf.fixed-polling.enabled");

    private final ApCmdU8 code;
    private final String description;

    FixedPollingConf(ApCmdU8 code, String description) {
        this.code = code;
        this.description = ResourceBundlePAP.TRANSLATOR.translate(description);
    }

    public boolean isEnabled() {
        return this == ENABLED;
    }

    public ApCmdU8 getCode() {
        return code;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }

    public static String getTitle() {
        // Returns the untranslated key; getTitleTranslationKey forwards to it, so the static and
        // instance routes give the same key.
        return "status-fixed-polling-configuration";
    }

    @Override
    public String toString() {
        return description;
    }

    @Override
    public String getTitleTranslationKey() {
        return getTitle();
    }

    @Override
    public boolean isUnknown() {
        // Always false: the enum has no unknown constant, so every instance is a recognised
        // setting.
        return false;
    }

    public static FixedPollingConf fromCommand(ReadAperioCommand command) throws ServiceException{
        ApCmdU8 commandCode = command.readU8();
        return ApCmdEnumHelper.getValueByCode(FixedPollingConf.values(), commandCode);
    }

    public String getDescription() {
        return description;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // The list has exactly one entry and is immutable, so callers cannot add to it.
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(description));
    }

    public ApCmdUBaseValue getValue() {
        return getCode();
    }

}
