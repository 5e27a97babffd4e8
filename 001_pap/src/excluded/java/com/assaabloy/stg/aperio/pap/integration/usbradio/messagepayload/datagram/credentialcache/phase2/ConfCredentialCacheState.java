/*
 * Maps the static cache running state between a one-byte device code and a constant: 0 for
 * INHIBITED and 1 for RUNNING. fromCommand reads one byte from a command and resolves it through
 * findEnum. getCode and toApCmd give the same byte back for encoding. For display, the enum offers
 * a single title/value pair made of the shared title key and the translated state name.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.CodedValues.findEnum;

import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.CodedValues.CodedValue;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdConfCredentialCacheState")
public enum ConfCredentialCacheState implements Presentable, CodedValue, ApCmdDataType {

    /**
     * Code 0 is INHIBITED and code 1 is RUNNING; fromCommand resolves received bytes against these
     * codes.
     */
    INHIBITED(new ApCmdU8(0L), "smart-credential-cache.static.state.inhibited"),
    RUNNING(new ApCmdU8(1L), "smart-credential-cache.static.state.running");

    private final ApCmdU8 value;
    private final String titleKey;

    ConfCredentialCacheState(final ApCmdU8 value, final String titleKey) {
        this.value = value;
        this.titleKey = titleKey;
    }


    /**
     * Consumes exactly one byte from the command, so it must be called where the state byte sits
     * in the stream.
     */
    public static ConfCredentialCacheState fromCommand(final ReadAperioCommand command) throws ServiceException{
        return findEnum(command.readU8(), values());
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdBaseValue[]{value});
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return value;
    }

    @Override
    public boolean isUnknown() {
        // Always false, because both constants are known states.
        return false;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Gives one pair: the shared cache-state title key and the translated name of this
        // constant, so RUNNING pairs that key with the translated running text.
        return Collections.singletonList(new ValuePair(getTitleTranslationKey(), getDisplayName()));
    }

    @Override
    public String getTitleTranslationKey() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        // The same key serves both constants because it titles the field; titleKey names the
        // value.
        return "smart-credential-cache.cache-state";
    }

    @Override
    public String toString() {
        return getDisplayName();
    }

    private String getDisplayName() {
        // Translates on each call, and both toString and getValuePairs go through this method.
        return ResourceBundlePAP.TRANSLATOR.translate(titleKey);
    }
}
