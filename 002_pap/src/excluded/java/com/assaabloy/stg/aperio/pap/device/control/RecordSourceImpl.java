/*
 * Detects connected locks over USB with a security mode given as a string and stores them in
 * UhfMacLockRegistry. Both public methods redo detection and replace the whole registry before
 * reading from it. listIds returns the UHF MACs, and loadRecords returns the registry's summaries
 * as StringPair values.
 */
package com.assaabloy.stg.aperio.pap.device.control;

import com.assaabloy.stg.aperio.pap.common.UiConstants;

import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;

import com.assaabloy.stg.aperio.pap.firmware.pair.StringPair;
import com.assaabloy.stg.aperio.pap.h.registry.UhfMacLockRegistry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CompositeRadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SecurityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.service.UsbLockService;

import java.util.Locale;

class RecordSourceImpl implements RecordSource {

    private final UsbLockService service;
    private final UhfMacLockRegistry store;

    RecordSourceImpl(final UsbLockService usbLockService, final UhfMacLockRegistry macLockRegistry) {

        this.service = usbLockService;
        this.store = macLockRegistry;
    }

    @Override
    public String[] listIds(final String policy) {
        // replaceAll discards locks from earlier calls, so the ids reflect only this detection.
        store.replaceAll(service.detectConnectedLocks(CompositeRadioListener.INSTANCE, toByteValue(policy)));
        return GlobalFunctions.toStringArray(store.getUhfMacs());
    }

    @Override
    public StringPair[] loadRecords(final String policy) {
        store.replaceAll(service.detectConnectedLocks(CompositeRadioListener.INSTANCE, toByteValue(policy)));
        // Same detection as listIds, but the summaries are returned instead of the MAC list.
        return store.getSummaries().toArray(new StringPair[0]);
    }

    private static SecurityMode toByteValue(final String policy) {
        // Upper-cases with Locale.ROOT before comparing, so "unknown" in any case matches whatever
        // the default locale is. Other text is parsed as a decimal number, so "3" gives
        // SecurityMode.of(ApCmdU8(3)).
        if (UiConstants.UNKNOWN_UPPER.equals(policy.toUpperCase(Locale.ROOT))) {
            return SecurityMode.UNKNOWN;
        } else {
            return SecurityMode.of(new ApCmdU8(Long.parseLong(policy)));
        }
    }
}
