/*
 * Tells a lock, through the communication service, to start searching for a configuration card
 * with the given value. The service reports progress to the listener proxy. showResultInGui then
 * shows a success dialog that names the value, under the same title used for the progress text.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;

import java.util.concurrent.ExecutionException;

class ActivateSearchForConfigCardSwingWorker extends CommunicationSwingWorker<Void> {

    private final Lock<?> setting;
    private final ApCmdU32 configurationValue;

    ActivateSearchForConfigCardSwingWorker(InstallationViewController<?> installationView, Lock<?> setting, ApCmdU32 configurationValue) {
        super(installationView.getUsefulWindowUtils(), installationView.getCommunicationService(), "activate.configuration.card.setting.panel.title");
        this.setting = setting;
        this.configurationValue = configurationValue;
    }

    @Override
    protected Void communicate() throws ServiceException {
        getCommunicationService().activateConfigCardSearch(setting, getListenerProxy(), configurationValue);
        return null;
    }

    @Override
    protected void showResultInGui() throws ExecutionException, InterruptedException {
        // The value is discarded. The call is kept so that a failure in communicate, surfacing as
        // an ExecutionException, stops the method before the success dialog.
        getResult();
        getUsefulWindowUtils().showSuccessDialogForMessage(ResourceBundlePAP.TRANSLATOR.translate("activate.search.for.config.card.success.dialog.text", configurationValue.getValue()), "activate.configuration.card.setting.panel.title");
    }

    @Override
    public String toString() {
        return "ActivateSearchForConfigCardSwingWorker";
    }

}
