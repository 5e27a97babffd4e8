/*
 * Chooses which system information dialog to build for a device. Offline locks get the variant
 * with only Save and Close; every other device gets the one with a reset-diagnostics button. The
 * dialog is returned fully built but not yet shown.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.logs.AbstractFormattingLog;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.gui.view.installation.ResetDiagnosticCountersSwingWorker;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class DeviceSystemInformationDialogFactory {

    public JDialog createDialog(final AbstractFormattingLog<?> systemInformation, final ResetDiagnosticCountersSwingWorker resetDiagnosticCountersSwingWorker, final Device<?> device, final JPanel parent) {
        // Any device for which this check is false, online locks included, falls through to the
        // dialog that offers the reset.
        if (DeviceHelper.isOfflineLock(device)) {
            return OfflineDeviceSystemInformationDialog.createDialog(systemInformation, resetDiagnosticCountersSwingWorker, parent);
        }
        return DeviceSystemInformationDialog.createDialog(systemInformation, resetDiagnosticCountersSwingWorker, parent);
    }
}
