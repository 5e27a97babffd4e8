/*
 * Shows a single time-to-live field for a model. On getResult it rebuilds the model from the
 * edited time-to-live plus the remote open value captured at construction. Validity checks and
 * field refreshes are handed straight to the component.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;

/**
 * Remote open panel for the time-to-live model. It edits only the time-to-live; the remote open
 * value of the model is passed on unchanged.
 */
public class RemoteOpenDeviceAwareConfigurationSupportTimeToLivePanel
        extends AbstractRemoteOpenConfigurationPanel<RemoteOpenConfigurationSingleValuePairDataModel> {

    /**
     * Transient, so it is not serialized with the panel; it owns the field and its validity check.
     */
    private final transient RemoteOpenWithTimeToLiveConfigurationComponent timeToLiveConfigurationComponent;

    /**
     * Captured once from the constructor's model and put into every result; updateFields does not
     * replace it.
     */
    private final ApCmdRemoteOpen remoteOpen;

    public RemoteOpenDeviceAwareConfigurationSupportTimeToLivePanel(
            RemoteOpenConfigurationSingleValuePairDataModel dataModel) {
        super(true);
        remoteOpen = dataModel.getRemoteOpen();
        // The component gets the panel's key listener for its field.
        timeToLiveConfigurationComponent = new RemoteOpenWithTimeToLiveConfigurationComponent(dataModel, createKeyListener());
    }

    @Override
    void addConfigurationPanel(PapPanelBuilder builder) {
        timeToLiveConfigurationComponent.buildPanel(builder);
    }

    @Override
    protected void updateFields(RemoteOpenConfigurationSingleValuePairDataModel dataModel) {
        timeToLiveConfigurationComponent.updateFields(dataModel);
    }

    @Override
    public RemoteOpenConfigurationSingleValuePairDataModel getResult() {
        // Built through createWithTimeToLive, pairing the newly edited time-to-live with the
        // stored remote open value.
        return RemoteOpenConfigurationSingleValuePairDataModel.createWithTimeToLive(timeToLiveConfigurationComponent.getResult(), remoteOpen);
    }

    @Override
    final protected boolean isResultValid() {
        // Final, so subclasses cannot change how validity is decided.
        return timeToLiveConfigurationComponent.isResultValid();
    }
}
