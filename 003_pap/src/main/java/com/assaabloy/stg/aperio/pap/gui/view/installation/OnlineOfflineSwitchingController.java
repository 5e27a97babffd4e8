/*
 * Runs an Aperio online/offline mode switch for one lock. launchDialog shows a dialog and hands it
 * executeSwitch as the action to run for the lock. The switch runs in a background communication
 * worker that is started through executeIfCommunicationStackIsNotBusy. On completion the worker
 * reports success with a translated message that names the target mode. The communication service
 * type is generic, so any CommunicationService subtype can be supplied.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.view.component.onlineofflineswitching.OnlineOfflineSwitchingDialog;
import com.assaabloy.stg.aperio.pap.service.CommunicationService;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.Window;
import java.util.concurrent.ExecutionException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OnlineOfflineSwitchingController<CommunicationServiceType extends CommunicationService<?>> {

    private static final Log LOGGER = LogFactory.getLog(OnlineOfflineSwitchingController.class);

    private final UsefulWindowUtils usefulWindowUtils;
    private final CommunicationServiceType communicationService;

    public OnlineOfflineSwitchingController(UsefulWindowUtils usefulWindowUtils, CommunicationServiceType communicationService) {
        this.communicationService = communicationService;
        this.usefulWindowUtils = usefulWindowUtils;
    }

    void launchDialog(Window parentWindow, Lock<?> lock) throws ServiceException {
        // Passing executeSwitch as a method reference lets the dialog decide when the switch runs.
        // A ServiceException from building or showing the dialog propagates to the caller.
        new OnlineOfflineSwitchingDialog(parentWindow, lock, this::executeSwitch).showDialog();
    }

    private void executeSwitch(final Lock<?> lock) {
        new CommunicationSwingWorker<Void>(usefulWindowUtils, communicationService, "button.text.online-offline-switching") {
            @Override
            protected Void communicate() throws ServiceException {
                return communicationService.executeOnlineOfflineSwitching(lock, getListenerProxy());
            }

            @Override
            protected void showResultInGui() throws ExecutionException, InterruptedException {
                // Called first so that a failed switch throws ExecutionException here and no
                // success dialog or log line follows.
                getResult();
                // The target mode is the opposite of the lock's current kind: an offline lock
                // switches to online, and any other lock switches to offline.
                String switchingTo = DeviceHelper.isOfflineLock(lock) ? ResourceBundlePAP.TRANSLATOR.translate("text.online") : ResourceBundlePAP.TRANSLATOR.translate("text.offline");

                LOGGER.debug("Successfully sent update commands to " + lock.getName() + " to switch to Aperio " + switchingTo);
                usefulWindowUtils.showSuccessDialogForMessage(buildSuccessMessage(lock, switchingTo),
                        "dialog.success.info.online-offline-switching",
                        OnlineOfflineSwitchingDialog.createLockNameForDialog(lock), switchingTo);
            }

            @Override
            public String toString() {
                return "OnlineOfflineSwitchingControllerSwingWorker";
            }
        }.executeIfCommunicationStackIsNotBusy();
    }

    /**
     * Joins three translated parts in order: the main success text, an optional hub-unpairing
     * note, then the instructions for the target mode.
     */
    private String buildSuccessMessage(Lock<?> lock, String switchingTo) {
        StringBuilder successMessageBuilder = new StringBuilder();
        successMessageBuilder.append(ResourceBundlePAP.TRANSLATOR.translate("dialog.success.info.online-offline-switching", OnlineOfflineSwitchingDialog.createLockNameForDialog(lock), switchingTo));
        appendSuccessMessageIfLockIsPairedWithHub(successMessageBuilder, lock);
        successMessageBuilder.append(ResourceBundlePAP.TRANSLATOR.translate("dialog.success.info.online-offline-switching.instructions", switchingTo));
        return successMessageBuilder.toString();
    }

    private void appendSuccessMessageIfLockIsPairedWithHub(StringBuilder successMessageBuilder, Lock<?> lock) {
        // The unpairing note is added only when the lock is paired and its connection device is a
        // ComHub.
        if(lock.isPaired() && DeviceHelper.isComHub(lock.getConnectionDevice())) {
            successMessageBuilder.append(ResourceBundlePAP.TRANSLATOR.translate("dialog.success.info.online-offline-switching.comhub-unpair",
                    OnlineOfflineSwitchingDialog.createLockNameForDialog(lock)));
        }
    }
}
