/*
 * Lists USB cable locks filtered by a security mode code. Both list methods re-read the locks from
 * UsbLockService and replace the store's devices before answering, one with the store's keys and
 * one with its summary entries.
 */
package com.assaabloy.stg.aperio.pap.reader.command;

import com.assaabloy.stg.aperio.pap.webservice.operations.UsbCableLockCache;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.common.UiConstants;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.service.UsbLockService;
import com.assaabloy.stg.aperio.pap.web.reader.command.model.ModeCommand;

import java.util.Locale;

class SecurityModeHandler implements StidCredentialDataHandler {

    private final UsbLockService service;
    private final UsbCableLockCache store;

    SecurityModeHandler(UsbLockService service, UsbCableLockCache store) {
        this.service = service;
        this.store = store;
    }

    private static ApCmdSecurityMode parseMode(String securityMode) {
        // The unknown check ignores case by comparing with Locale.ROOT, so unknown and UNKNOWN
        // both map to UNKNOWN. A null mode fails at toUpperCase. Other text is parsed as an
        // ApCmdU8 code.
        if (UiConstants.UNKNOWN_UPPER.equals(securityMode.toUpperCase(Locale.ROOT))) {
            return ApCmdSecurityMode.UNKNOWN;
        }
        return ApCmdSecurityMode.fromCode(ApCmdU8.parse(securityMode));
    }

    @Override
    public String[] listDeviceNames(String filterMode) {
        // The store is overwritten on each call, so the keys returned always come from this read.
        store.setDevices(service.readLocks(ListenerProxy.EMPTY, parseMode(filterMode)));
        return TextUtils.toArray(store.getKeys());
    }

    @Override
    public ModeCommand[] listDeviceEntries(String filterMode) {
        store.setDevices(service.readLocks(ListenerProxy.EMPTY, parseMode(filterMode)));
        return store.toSummaries().toArray(new ModeCommand[0]);
    }
}
