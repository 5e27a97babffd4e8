/*
 * Tracks whether a Gallagher DESFire credential has been added, using property change events whose
 * property name matches a MobileCredentialState name, and passes each change to the registered
 * listeners in the order they were added. It also reads the lock service code parameter from the
 * lock. Combined with the DESFire state, that code decides whether DESFire setup is needed, which
 * the BLE page and the settings model use to drop the lock service code.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ble;

import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential.MobileCredentialState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleLockServiceCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Model keeping track of the Gallagher DESFire state reported by property change events
 * and notifying its listeners about changes.
 *
 */
public class GallagherDesfireStatusModel implements PropertyChangeListener {

    private final List<MobileCredentialListener> listeners = new ArrayList<>();
    private final OnlineLock configInfo;
    /**
     * Starts as not added until a matching event arrives.
     */
    private MobileCredentialState desfireStatus = MobileCredentialState.GALLAGHER_DESFIRE_NOT_ADDED;

    public GallagherDesfireStatusModel(OnlineLock configInfo) {
        this.configInfo = configInfo;
    }

    public void addListener(MobileCredentialListener listener) {
        listeners.add(listener);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only the event's property name is read; events with other names are ignored. Repeated
        // events notify listeners again even when the state is unchanged.
        if (MobileCredentialState.GALLAGHER_DESFIRE_ADDED.name().equals(evt.getPropertyName())) {
            setDesfireStatus(MobileCredentialState.GALLAGHER_DESFIRE_ADDED);
        } else if (MobileCredentialState.GALLAGHER_DESFIRE_NOT_ADDED.name().equals(evt.getPropertyName())) {
            setDesfireStatus(MobileCredentialState.GALLAGHER_DESFIRE_NOT_ADDED);
        }
    }

    private void setDesfireStatus(MobileCredentialState newState) {
        desfireStatus = newState;
        for (MobileCredentialListener listener : listeners) {
            // Listeners run synchronously on the thread that delivered the event.
            listener.onMobileCredentialStateChanged(newState);
        }
    }

    boolean isDesfireAdded() {
        return desfireStatus.isAdded();
    }

    boolean isLockCodeEnabled() {
        // Throws IllegalStateException when the lock has no lock service code parameter.
        return lockServiceCode().isGallagher();
    }

    boolean needsDesfireSetup() {
        // Example: a Gallagher service code in the lock means setup is needed even while no
        // DESFire has been added.
        return isLockCodeEnabled() || isDesfireAdded();
    }

    ApCmdExtendedBleLockServiceCode.ServiceCodeType lockServiceCode() {
        return configInfo.getParameter(ExtendedParamId.EXTENDED_BLE_LOCK_SERVICE_CODE, ApCmdExtendedBleLockServiceCode.class)
                .orElseThrow(() -> new IllegalStateException("ExtendedBleLockServiceCode is not present in lock"))
                .getServiceCode();
    }

}
