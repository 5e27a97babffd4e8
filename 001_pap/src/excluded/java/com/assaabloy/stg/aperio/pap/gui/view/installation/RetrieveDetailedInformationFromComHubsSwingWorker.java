/*
 * Reads detailed information for a list of com hubs, replaces the installation table rows with the
 * returned hubs and reports hubs that failed. The table is cleared before the work starts, and the
 * service reads the hubs over the radio in runInBackground. handleResult uses the radio's settings
 * map, keyed by hub with an exception as value, as the shared record of failures. Hubs with unmet
 * requirements are added to that map first, so the error dialog shown next includes them, and the
 * rows are set last.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.ComHubService;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.ComHubRequirements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.tinylog.Logger;

/**
 * Reads detailed information from a collection of com hubs.
 *
 */
class RetrieveDetailedInformationFromComHubsSwingWorker extends InstallationSwingWorker {

    private final List<ComHub> devices;

    /**
     * Constructs the swing worker for detailed information.
     *
     * @param dialogHelper the dialog helper
     * @param service the service
     * @param installationController the installation controller
     * @param comHubs the com hubs to use
     * @param titleKey the messages key for the title
     */
    RetrieveDetailedInformationFromComHubsSwingWorker(final UsefulWindowUtils dialogHelper, final ComHubService service,
                                                      final InstallationController installationController,
                                                      final List<ComHub> comHubs, final String titleKey) {
        super(dialogHelper, service, installationController, titleKey);
        // Copied, so later changes to the caller's list do not alter the hubs read in the
        // background.
        devices = new ArrayList<>(comHubs);
    }

    @Override
    protected void onBeforeExecute() {
        getInstallationPanel().clearRows();
    }

    @Override
    protected List<ComHub> runInBackground() throws ServiceException {
        Logger.trace(() -> "Retrieving detailed information from com hubs.");
        return ((ComHubService) getService()).retrieveDetailedInformation(getRadio(), devices);
    }

    @Override
    protected void handleResult() throws ExecutionException, InterruptedException {
        // Must run before showFailures so that the entries it adds appear in the dialog.
        markMissingParameters(getRadio());
        showFailures(getRadio());
        getInstallationPanel().setRows((Collection<ComHub>) getResult());
    }

    private void showFailures(ListenerProxy radio) {
        Map settings = radio.getSettings();
        // An empty map means no failures and no dialog.
        if (!settings.isEmpty()) {
            ScanOperationErrorDisplayDialog dialog = new ScanOperationErrorDisplayDialog(getInstallationPanel().getWindow(),
                                                                             settings);
            dialog.showDialog();
        }
    }

    private void markMissingParameters(ListenerProxy radio) throws ExecutionException, InterruptedException {
        List<ComHubRequirements> comHubRequirementsList;
        comHubRequirementsList = ((ComHubService) getService()).getRequirements();
        List<ComHub> result = (List<ComHub>) getResult();
        if (comHubRequirementsList != null && !comHubRequirementsList.isEmpty() && result != null
                && !result.isEmpty()) {
            // Requirements and hubs are paired by index, only up to the shorter list; with three
            // requirements and two hubs, only indices 0 and 1 are checked.
            int length = Math.min(comHubRequirementsList.size(), result.size());
            for (int i = 0; i < length; i++) {
                ComHubRequirements requirements = comHubRequirementsList.get(i);
                ComHub comHub = result.get(i);
                // A hub already in the settings keeps its existing error; only hubs without an
                // entry get the missing-parameters exception.
                if (requirements != null && requirements.hasUnmetRequirements()
                        && !radio.getSettings().containsKey(comHub)) {
                    radio.putSettings(comHub, new ApplicationException("Some parameters were not retrieved",
                                                                       "device-info.warning.dialog.parameter-failed.text"));
                }
            }
        }
    }

    @Override
    public String toString() {
        return "RetrieveDetailedInformationFromComHubsSwingWorker";
    }
}
