package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDevice;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;

import java.util.concurrent.ExecutionException;

/**
 * Puts a device into the mode where it searches for a configuration card with the given value; the
 * task returns no data.
 */
class ActivateSearchForConfigCardSwingWorker<C extends AbstractDeviceService<?>> extends DeviceActionTask {

    private final ExtendedDevice<?, ?> setting;
    private final ApCmdU32 configurationValue;

    ActivateSearchForConfigCardSwingWorker(AbstractInstallationActions<C> installationView, ExtendedDevice<?, ?> setting, ApCmdU32 configurationValue) {
        super(installationView, "activate.configuration.card.setting.panel.title");
        this.setting = setting;
        this.configurationValue = configurationValue;
    }

    @Override
    protected Void blockedMessage() {
        getService().activateConfigCardSearch(setting, getRadio(), configurationValue);
        return null;
    }

    @Override
    protected void handleResult() throws ExecutionException, InterruptedException {
        // Called only to surface any exception from the background call; if it fails, the success
        // message is never shown.
        getResult();
        getProgressDisplay().showInfo(ResourceBundlePAP.TRANSLATOR.translate("activate.search.for.config.card.success.dialog.text", configurationValue.getValue()), "activate.configuration.card.setting.panel.title");
    }

    @Override
    public String toString() {
        return "ActivateSearchForConfigCardSwingWorker";
    }

}
