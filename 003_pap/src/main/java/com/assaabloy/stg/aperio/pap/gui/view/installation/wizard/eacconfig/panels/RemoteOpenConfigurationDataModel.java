/*
 * The data model for the full remote-open dialog. It pairs an ApCmdRemoteOpen with an
 * ApCmdParamIdRemoteUnlockTimeToLive. It shows the default unlock duration as a value pair, and
 * adds the time-to-live pair only when the time-to-live value is known. An unknown time-to-live
 * therefore means the device does not support it. UNKNOWN is the sentinel in which both parts are
 * unknown, and isUnknown tests a model against it using the equality the class inherits.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamIdRemoteUnlockTimeToLive;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;

import java.util.ArrayList;
import java.util.List;

public final class RemoteOpenConfigurationDataModel extends AbstractRemoteOpenConfigurationDataModel {

    /**
     * The sentinel that isUnknown compares against; both commands are their UNKNOWN values.
     */
    public static final RemoteOpenConfigurationDataModel UNKNOWN = new RemoteOpenConfigurationDataModel(
        ApCmdRemoteOpen.UNKNOWN, ApCmdParamIdRemoteUnlockTimeToLive.UNKNOWN);

    public static RemoteOpenConfigurationDataModel create(ApCmdRemoteOpen apCmdRemoteOpen,
            ApCmdParamIdRemoteUnlockTimeToLive apCmdParamIdRemoteUnlockTimeToLive) {
        return new RemoteOpenConfigurationDataModel(apCmdRemoteOpen, apCmdParamIdRemoteUnlockTimeToLive);
    }

    /**
     * Stores UNKNOWN as the time-to-live, which makes isTimeToLiveSupported return false for the
     * resulting model.
     */
    static RemoteOpenConfigurationDataModel createWithTimeToLiveNotSupported(ApCmdRemoteOpen apCmdRemoteOpen) {
        return new RemoteOpenConfigurationDataModel(apCmdRemoteOpen, ApCmdParamIdRemoteUnlockTimeToLive.UNKNOWN);
    }

    private RemoteOpenConfigurationDataModel(ApCmdRemoteOpen apCmdRemoteOpen,
            ApCmdParamIdRemoteUnlockTimeToLive apCmdParamIdRemoteUnlockTimeToLive) {
        super(apCmdRemoteOpen, apCmdParamIdRemoteUnlockTimeToLive);
    }

    @Override
    public List<ValuePair> getValuePairs() {
        List<ValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(getDefaultUnlockDurationValuePair());
        if (isTimeToLiveSupported()) {
            valuePairs.add(ValuePairFactory.createValuePairWithTitle(getRemoteUnlockTimeToLive()));
        }
        return valuePairs;
    }

    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }

    boolean isTimeToLiveSupported() {
        return !getRemoteUnlockTimeToLive().isUnknown();
    }
}
