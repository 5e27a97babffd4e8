package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Helper class for handling information about Device depending on its class.
 * 
 */
public final class DeviceHelper {

    private DeviceHelper() {
    }

	public static boolean isLock(Device<?> device) {
		return (device instanceof Lock);
	}

	public static boolean isComHub(Device<?> device) {
		return (device instanceof ComHub);
	}

	public static boolean isOfflineLock(Device<?> device) {
		return device instanceof OfflineLock;
	}

	public static boolean isOnlineLock(Device<?> device) {
		return device instanceof OnlineLock;
	}

	/**
	 * Return the ComHub class without using Cast operator in the java code. Only
	 * casted if the device is an ComHub otherwise a validation error will occur.
	 * 
	 * @param device
	 *            device to cast to ComHub
	 * @return the casted ComHub
	 * @throws IllegalArgumentException
	 *             if the class isn't ComHub
	 */
	public static ComHub castToComHub(Device<?> device) {
		// The message calls getClass, so a null device throws NullPointerException before the
		// check runs.
		Validate.isTrue(isComHub(device), "Cannot extract ComHub from class " + device.getClass());

		return (ComHub) device;
	}

	public static boolean isIPHub(Device<?> device) {
		return (device instanceof IPComHub);
	}

	public static IPComHub castToIPComHub(Device<?> device) {
		Validate.isTrue(isIPHub(device), "Cannot extract IP HUB from class " + device.getClass());
		return (IPComHub) device;
	}

	/**
	 * For a ComHub, picks a mask that differs from the hub's own. For a device connected through a
	 * ComHub, picks one that differs from the device's own. Otherwise the device's own mask is
	 * returned unchanged.
	 */
	public static ApCmdChannelMask getPreferredChannelMask(Device<?> device) {
		if (isComHub(device)) {
			ComHub comHub = DeviceHelper.castToComHub(device);
			return getFirstLockMaskThatNotIsTheSame(comHub, comHub.getChannelMask());
		}

		if (DeviceHelper.isComHub(device.getConnectionDevice())) {
			return getFirstLockMaskThatNotIsTheSame(DeviceHelper.castToComHub(device.getConnectionDevice()), device.getChannelMask());
		}

		return device.getChannelMask();
	}

	/**
	 * Method to retrieve the channel mask of the ComHubs paired locks that differ
	 * from the given mask, if all those locks share one single mask. Otherwise it
	 * returns the ComHubs channel mask.
	 * 
	 * @param comHub
	 *            the ComHub that will be checked
	 * @param currentMask
	 *            the channel mask to compare the paired locks with
	 * @return the channel mask that is not the same as others
	 */
	private static ApCmdChannelMask getFirstLockMaskThatNotIsTheSame(ComHub comHub, ApCmdChannelMask currentMask) {
		// Counts each paired-lock mask that differs from currentMask; the counts are stored but
		// never read.
		Map<ApCmdChannelMask, Integer> foundChannelMasksDiffer = new LinkedHashMap<ApCmdChannelMask, Integer>();

		for (OnlineLock lock : comHub.getPairedLocks()) {
			if (!currentMask.equals(lock.getChannelMask())) {
				int numberOfMasks = 0;

				if (foundChannelMasksDiffer.containsKey(lock.getChannelMask())) {
					numberOfMasks = foundChannelMasksDiffer.get(lock.getChannelMask());
				}
				numberOfMasks = numberOfMasks + 1;

				foundChannelMasksDiffer.put(lock.getChannelMask(), numberOfMasks);
			}
		}

		if (!foundChannelMasksDiffer.isEmpty()) {
			// A mask is returned only when exactly one distinct differing mask exists. Zero, or
			// two or more, fall back to the hub's own mask.
			if (foundChannelMasksDiffer.size() < 2) {
				for (ApCmdChannelMask channelMask : foundChannelMasksDiffer.keySet()) {
					if (!channelMask.equals(currentMask)) {
						return channelMask;
					}
				}
			}
		}

		return comHub.getChannelMask();
	}
}
