/*
 * Orders devices by MAC address alone, without the UHF-address fallback that Device.compareTo
 * uses, so devices whose MACs compare equal tie here.
 */
package com.assaabloy.stg.aperio.pap.domain.device;

import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;

import java.io.Serializable;
import java.util.Comparator;

public class DeviceComparator implements Comparator<Device<?>>, Serializable {
    @Override
    public int compare(final Device<?> device1, final Device<?> device2) {
        UhfMacAddress mac1 = device1.getUhfMacAddress();
        UhfMacAddress mac2 = device2.getUhfMacAddress();
        return mac1.compareTo(mac2);
    }
}
