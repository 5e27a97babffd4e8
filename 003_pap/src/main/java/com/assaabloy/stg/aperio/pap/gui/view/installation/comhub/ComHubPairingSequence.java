/*
 * Runs one pairing round for a com hub: it turns pairing mode on through the USB radio service,
 * shows a wait dialog, queues the result dialog, turns pairing mode off, then reports which locks
 * are new. getNewlyPairedLocks is the one public method and drives these steps in a fixed order.
 * The two panels are built on the Swing event thread in the constructor and are then shared by
 * every later step. New locks are the difference between the hub's paired-lock list before and
 * after a refresh, and the text describing them is written into the result panel that was already
 * queued.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.comhub;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.view.installation.pairing.PairingResultPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.pairing.PairingWaitPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.service.UsbRadioCommunicationService;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ComHubPairingSequence {

    private static final Log LOGGER = LogFactory.getLog(ComHubPairingSequence.class);

    private final UsbRadioCommunicationService usbRadioCommunicationService;
    private final ComHub comHub;
    private final ListenerProxy listenerProxy;
    /**
     * Not final because they are assigned inside the invokeAndWait lambda, and Java does not allow
     * a final field to be assigned there.
     */
    private PairingWaitPanel pairingWaitPanel;
    private PairingResultPanel pairingResultPanel;
    private final UsefulWindowUtils usefulWindowUtils;

    public ComHubPairingSequence(UsbRadioCommunicationService usbRadioCommunicationService,
                                 ComHub comHub,
                                 ListenerProxy listenerProxy,
                                 UsefulWindowUtils usefulWindowUtils) throws InvocationTargetException,
                                                                             InterruptedException {
        this.usbRadioCommunicationService = usbRadioCommunicationService;
        this.comHub = comHub;
        this.listenerProxy = listenerProxy;
        this.usefulWindowUtils = usefulWindowUtils;
        // Blocks the calling thread until both panels exist on the event thread. Swing throws an
        // Error if invokeAndWait is called from the event thread itself, so this object must be
        // built off that thread.
        SwingUtilities.invokeAndWait(() -> {
            pairingWaitPanel = new PairingWaitPanel();
            pairingResultPanel = new PairingResultPanel();
        });
    }

    public List<OnlineLock> getNewlyPairedLocks() throws ServiceException, InvocationTargetException, InterruptedException {
        // If enabling fails, the ServiceException leaves before any dialog is shown. The result
        // dialog is queued before pairing is disabled and results are read, so it is already on
        // screen when its message is filled in.
        enablePairingMode();
        showPairingWaitPanel();
        showPairingResultPanel();
        disablePairingMode();
        return retrieveAndShowResult();
    }

    private void enablePairingMode() throws ServiceException {
        try {
            usbRadioCommunicationService.enablePairingMode(comHub, listenerProxy);
        } catch (ServiceException exception) {
            // Rewraps the failure with a translation key and the hub's short name as its argument.
            // Nothing has been shown yet, so the sequence ends here.
            throw new ServiceException("Failed to enable pairing mode in " + comHub, exception,
                    "enable.pairing.mode.failed.dialog.message", comHub.getShortNameInLowerCase());
        }
    }

    private void showPairingWaitPanel() {
        // The progress bar is started before the dialog call, which may not return until the
        // dialog closes.
        pairingWaitPanel.startProgressBar();
        usefulWindowUtils.showModalDialogWithCustomCloseOperation(pairingWaitPanel, pairingWaitPanel.getWindowAdapter());
    }

    private void disablePairingMode() {
        try {
            // The caller's listener is not passed here. A failure only logs and warns, so the
            // paired locks are still retrieved afterwards.
            usbRadioCommunicationService.disablePairingMode(comHub, ListenerProxy.NULL);
        } catch (ServiceException se) {
            LOGGER.warn("Failed to disable pairing mode in com hub " + comHub, se);
            usefulWindowUtils.showWarningDialog("disable.pairing.mode.failed.dialog.message",
                    "disable.pairing.mode.failed.dialog.title",
                    comHub.getShortNameInLowerCase(),
                    ResourceBundlePAP.TRANSLATOR.translate("locksorsensors"));
        }
    }

    private List<OnlineLock> retrieveAndShowResult() throws InvocationTargetException, InterruptedException {
        // Starts empty so that, if retrieval fails, the caller receives an empty list rather than
        // null.
        List<OnlineLock> pairedLocks = new ArrayList<>();

        try {
            pairedLocks = retrievePairedLocks();
            showPairingResult(buildResultMessage(pairedLocks));
        } catch (ServiceException se) {
            LOGGER.error("Failed to retrieve paired locks/sensors from com hub " + comHub, se);
            showPairingResult(ResourceBundlePAP.TRANSLATOR.translate("could.not.retrieve.pairing.result",
                    comHub.getShortNameInLowerCase()));
        }

        // Close buttons are enabled only after a success or failure message has been set, so the
        // result dialog cannot be dismissed before it shows an outcome.
        SwingUtilities.invokeAndWait(() -> pairingResultPanel.enableCloseButtons());

        return pairedLocks;
    }

    /**
     * Interruption or an event-thread failure is only logged, so retrieveAndShowResult still goes
     * on to enable the close buttons.
     */
    private void showPairingResult(final String pairingResultMessage) {
        try {
            SwingUtilities.invokeAndWait(() -> pairingResultPanel.setPairingResultMessage(pairingResultMessage));
        } catch (InterruptedException | InvocationTargetException e) {
            LOGGER.error("Failed to show pairing result.", e);
        }
    }

    private List<OnlineLock> retrievePairedLocks() throws ServiceException {
        // The list is read before the service refreshes the hub and read again after it. Only
        // entries that appear in the second read are reported.
        List<OnlineLock> locksBeforePair = comHub.getPairedLocks();
        usbRadioCommunicationService.updatePairedLocks(comHub, ListenerProxy.NULL);
        List<OnlineLock> locksAfterPair = comHub.getPairedLocks();

        List<OnlineLock> pairedLocks = retrieveListDifference(locksBeforePair, locksAfterPair);

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Retrieved " + pairedLocks.size() + " paired locks/sensors from com hub " + comHub);
        }

        return pairedLocks;
    }

    /**
     * Returns the elements of list2 that list1 does not contain, compared with equals and kept in
     * list2's order. For example, before [A, B] and after [A, B, C] gives [C]. Locks that dropped
     * out of list2 are not reported.
     */
    private <T> List<T> retrieveListDifference(List<T> list1, List<T> list2) {
        return list2.stream()
                .filter(objectInList -> !list1.contains(objectInList))
                .collect(Collectors.toList());
    }

    /**
     * An empty collection gives a single translated line. Otherwise the text is a translated
     * header followed by one truncated UHF MAC address per line.
     */
    private String buildResultMessage(Collection<OnlineLock> pairedLocks) {
        if (pairedLocks.isEmpty()) {
            return ResourceBundlePAP.TRANSLATOR.translate("no.locks.or.sensors.were.paired");
        }

        PapStringBuilder builder = new PapStringBuilder();
        builder.appendTranslate("wizard.page.pairing.success").newLine();
        for (OnlineLock lock : pairedLocks) {
            builder.append(lock.getUhfMacAddress().truncated()).newLine();
        }
        return builder.toString();
    }

    private void showPairingResultPanel() {
        // Shown later on the EDT so the modal dialog does not block the rest of the sequence
        SwingUtilities.invokeLater(() ->
                usefulWindowUtils.showModalDialogWithCustomCloseOperation(pairingResultPanel, pairingResultPanel.getWindowAdapter()));
    }

}
