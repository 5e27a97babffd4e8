/*
 * The remote-open panel for the full data model. It holds two lazily created components, one for
 * the default unlock duration and one for the time-to-live. The inherited isTimeToLiveSupported
 * flag is fixed in the constructor from the data model. That flag decides whether the time-to-live
 * component is built, filled and included in the result. getResult reads the default duration
 * first and shows a warning if that duration is above a threshold. It then builds the result with
 * or without the time-to-live. Each component gets its own key listener from createKeyListener.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;

public class RemoteOpenConfigurationPanel extends AbstractRemoteOpenConfigurationPanel<RemoteOpenConfigurationDataModel> {

    private final transient UsefulWindowUtils usefulWindowUtils = new UsefulWindowUtils(this);

    private final RemoteOpenConfigurationDataModel dataModel;

    private transient RemoteOpenWithTimeToLiveConfigurationComponent timeToLiveConfigurationComponent;

    private transient RemoteOpenWithWiegandDefaultDurationConfigurationComponent defaultDurationConfigurationComponent;

    public RemoteOpenConfigurationPanel(RemoteOpenConfigurationDataModel dataModel) {
        // Passes the support flag to the superclass before the model is stored, so the flag is
        // fixed for the panel's whole lifetime.
        super(dataModel.isTimeToLiveSupported());
        this.dataModel = dataModel;
    }

    @Override
    void addConfigurationPanel(PapPanelBuilder builder) {
        getDefaultDurationConfigurationComponent().buildPanel(builder);
        if (isTimeToLiveSupported) {
            getTimeToLiveConfigurationComponent().buildPanel(builder);
        }
    }

    @Override
    protected void updateFields(RemoteOpenConfigurationDataModel dataModel) {
        getDefaultDurationConfigurationComponent().updateFields(dataModel);
        if (isTimeToLiveSupported) {
            getTimeToLiveConfigurationComponent().updateFields(dataModel);
        }
    }

    @Override
    public RemoteOpenConfigurationDataModel getResult() {
        ApCmdRemoteOpen apCmdRemoteOpen = getDefaultDurationConfigurationComponent().getResult();
        // The warning is raised while the result is being read, so it appears each time getResult
        // is called.
        getDefaultDurationConfigurationComponent().showWarningIfDurationAboveThreshold(apCmdRemoteOpen, usefulWindowUtils);

        if (isTimeToLiveSupported) {
            // The time-to-live is read only when supported; otherwise the model stores UNKNOWN
            // through createWithTimeToLiveNotSupported.
            return RemoteOpenConfigurationDataModel.create(apCmdRemoteOpen, getTimeToLiveConfigurationComponent().getResult());
        }
        return RemoteOpenConfigurationDataModel.createWithTimeToLiveNotSupported(apCmdRemoteOpen);
    }

    @Override
    final protected boolean isResultValid() {
        // Both components' checks are combined whatever the support flag is, so this also creates
        // the time-to-live component if it does not exist yet.
        return getDefaultDurationConfigurationComponent().isResultValid()
            && getTimeToLiveConfigurationComponent().isResultValid();
    }

    /**
     * Built on first use with the same data model, so panels without time-to-live create it only
     * when something asks for it.
     */
    private RemoteOpenWithTimeToLiveConfigurationComponent getTimeToLiveConfigurationComponent() {
        if (timeToLiveConfigurationComponent == null) {
            timeToLiveConfigurationComponent = new RemoteOpenWithTimeToLiveConfigurationComponent(dataModel, createKeyListener());
        }
        return timeToLiveConfigurationComponent;
    }

    private RemoteOpenWithWiegandDefaultDurationConfigurationComponent getDefaultDurationConfigurationComponent() {
        if (defaultDurationConfigurationComponent == null) {
            defaultDurationConfigurationComponent = new RemoteOpenWithWiegandDefaultDurationConfigurationComponent(dataModel, createKeyListener());
        }
        return defaultDurationConfigurationComponent;
    }

}
