/*
 * The remote-open editing panel for a single-value-pair model that uses only the default unlock
 * duration. It passes false to the superclass, so time-to-live is never offered. The constructor
 * creates the duration component at once with the given model and a new key listener, and every
 * later step delegates to that component. getResult reads the duration, shows a warning if it is
 * above a threshold, and wraps it with createWithRemoteOpen.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;

public class RemoteOpenDeviceAwareConfigurationSupportDefaultDurationPanel
        extends AbstractRemoteOpenConfigurationPanel<RemoteOpenConfigurationSingleValuePairDataModel> {

    private final transient UsefulWindowUtils usefulWindowUtils = new UsefulWindowUtils(this);

    private final transient RemoteOpenWithWiegandDefaultDurationConfigurationComponent defaultDurationConfigurationComponent;

    public RemoteOpenDeviceAwareConfigurationSupportDefaultDurationPanel(
            RemoteOpenConfigurationSingleValuePairDataModel dataModel) {
        super(false);
        // Created eagerly rather than lazily, so the component exists before any build, fill or
        // validity call.
        defaultDurationConfigurationComponent = new RemoteOpenWithWiegandDefaultDurationConfigurationComponent(dataModel, createKeyListener());
    }

    @Override
    void addConfigurationPanel(PapPanelBuilder builder) {
        defaultDurationConfigurationComponent.buildPanel(builder);
    }

    @Override
    protected void updateFields(RemoteOpenConfigurationSingleValuePairDataModel dataModel) {
        defaultDurationConfigurationComponent.updateFields(dataModel);
    }

    @Override
    public RemoteOpenConfigurationSingleValuePairDataModel getResult() {
        ApCmdRemoteOpen remoteOpen = defaultDurationConfigurationComponent.getResult();
        // The warning runs each time a result is read, before the new model is returned.
        defaultDurationConfigurationComponent.showWarningIfDurationAboveThreshold(remoteOpen, usefulWindowUtils);

        // The result is always the default-duration variant, whatever variant the panel was given.
        return RemoteOpenConfigurationSingleValuePairDataModel.createWithRemoteOpen(remoteOpen);
    }

    @Override
    final protected boolean isResultValid() {
        return defaultDurationConfigurationComponent.isResultValid();
    }

    @Override
    public String getTitleTranslationKey() {
        return "change.remote-open";
    }
}
