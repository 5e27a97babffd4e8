/*
 * Represents a lock whose type is not yet known, created from either a USB device key or a BLE MAC
 * address. It is never paired and has no hub. It throws IllegalStateException for info, status and
 * log requests and reports no firmware support. Commands run through a main-application session,
 * which gets an ordinary release after each response.
 */
package com.assaabloy.stg.aperio.pap.domain.lock;

import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;

import com.assaabloy.stg.aperio.pap.domain.logs.zip.LogExportRequest;
import com.assaabloy.stg.aperio.pap.integration.usb.cable.UsbDeviceKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CompositeRadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.MainApplicationSession;
import com.assaabloy.stg.aperio.pap.service.session.SessionOpener;
import com.assaabloy.stg.aperio.pap.service.security.session.SecurityKeys;
import com.assaabloy.stg.aperio.pap.service.step.ServiceStep;
import com.assaabloy.stg.aperio.pap.service.step.request.SystemRequest;

import java.util.Collection;

public class UnknownLock extends BaseLock {

    private UnknownLock(UsbDeviceKey key) {
        super(key);
    }

    public static UnknownLock fromConnection(UsbDeviceKey key) {
        return new UnknownLock(key);
    }

    private UnknownLock(ApCmdBleMacAddress macAddress) {
        super(macAddress);
    }

    public static UnknownLock fromMacAddress(ApCmdBleMacAddress macAddress) {
        return new UnknownLock(macAddress);
    }

    /**
     * Always throws, because this lock is never paired to a hub.
     */
    @Override
    public Device getHub() {
        throw new IllegalStateException(this + " does not have a connection device");
    }

    @Override
    public boolean isPaired() {
        return false;
    }

    @Override
    String getDisplayName() {
        return "Unknown Lock";
    }

    /**
     * The type code and the type key are both "lock".
     */
    @Override
    public String getTypeCode() {
        return "lock";
    }

    /**
     * Returns false for every file format and type list, so no firmware file ever qualifies.
     */
    @Override
    public boolean supportsFirmware(FileExtension fileFormat, Collection fileTypes) {
        return false;
    }

    @Override
    public SystemRequest<UnknownLock, MainApplicationSession> createInfoRequest() {
        throw new IllegalStateException("It's not possible to retrieve system information from " + this);
    }

    @Override
    public SystemRequest<UnknownLock, MainApplicationSession> createStatusRequest() {
        throw new IllegalStateException("It's not possible to retrieve system information from " + this);
    }

    @Override
    public ServiceStep<MainApplicationSession, Void> createLogRetriever(LogExportRequest logExportRequest) {
        throw new IllegalStateException("It's not possible to retrieve all logs from " + this);
    }

    @Override
    public MainApplicationSession executeCommand(SessionOpener<?> sh, SecurityKeys keys, CompositeRadioListener listener) {
        return sh.openMainApplication(this, keys, listener);
    }

    /**
     * Uses the ordinary release, whereas OnlineLock force-releases its session outside demo mode.
     */
    @Override
    public void dispatchResponse(SessionOpener sh, AbstractDeviceSession abstractDeviceSession) {
        sh.release(abstractDeviceSession);
    }

    @Override
    public String getTypeKey() {
        return "lock";
    }
}
