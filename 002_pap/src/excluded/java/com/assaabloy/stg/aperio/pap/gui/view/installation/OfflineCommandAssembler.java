/*
 * Adds commands to an update command list for locks that work offline. Both public methods change
 * the list they are given and return that same list rather than a copy, so the list must accept
 * additions. addOfflineDoorCommands compares the RFID configuration implied by the commands with
 * the ComHub's supported configurations, and adds default door information commands when the hub
 * lacks that configuration. addConfirmRandomUidCommand adds one confirm random UID command when
 * the firmware allows it and a credential cache is enabled. Each method first checks for its own
 * command, so repeated calls do not add duplicates.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.domain.lock.RadioDevice;
import com.assaabloy.stg.aperio.pap.util.ComHubUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.CredentialCacheMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.service.command.CredentialConfigMap;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateDoorInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedSoaaDoorIdCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedSoaaDoorInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateSoaaDoorInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfCredentialCacheCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfCredentialCacheDynamicCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfCredentialCacheConfirmRandomUidCommand;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class OfflineCommandAssembler {

	private OfflineCommandAssembler() {
	}

	public static List<UpdateCommand> addOfflineDoorCommands(final List<UpdateCommand> commands, final Device device) {
		final List<UpdateCommand> result = commands;

		// Only devices with a ComHub are handled, and nothing is added if any door info or SOAA
		// door id command is already in the list.
		if (ComHubUtils.hasComHub(device) && !hasDoorInfoCommand(commands)) {
			final ComHub comHub = ComHubUtils.getComHub(device);
			final ApCmdExtendedRfidConfigurations.RfidConfiguration rfidType = findRfidConfiguration(commands);

			// Example: if the commands imply OFFLINE_STD_CLASSIC and the hub lists only
			// OFFLINE_STD_DESFIRE, the type counts as unsupported and one UpdateDoorInfoCommand
			// with zero values is added. The firmware version passed on comes from the device.
			if (isRfidTypeUnsupported(rfidType, comHub)) {
				final List<AbstractOfflineCommand> doorInfoCommands = createDoorInfoCommands(rfidType, device.getFirmwareVersion());

				result.addAll(doorInfoCommands);
			}
		}

		return result;
	}

	public static List<UpdateCommand> addConfirmRandomUidCommand(final List<UpdateCommand> commands, final Device device) {
		final List<UpdateCommand> result = commands;

		// All four conditions must hold: radio firmware exists, it accepts
		// CRED_CACHE_CONFIRM_RANDOM_UID, some command enables the credential cache, and no confirm
		// command is present yet.
		if (ComHubUtils.hasRadioFirmware(device)
				&& ComHubUtils.getRadioFirmware(device).accept(FirmwareFeature.CRED_CACHE_CONFIRM_RANDOM_UID)
				&& hasEnabledCredentialCache(commands) && !hasConfirmRandomUidCommand(commands)) {
			result.add(new UpdateExtendedConfCredentialCacheConfirmRandomUidCommand(CredentialCacheMode.ENABLED));
		}

		return result;
	}

	private static boolean hasEnabledCredentialCache(final List<UpdateCommand> commands) {
		return commands.stream().anyMatch(OfflineCommandAssembler::isCredentialCacheEnabled);
	}

	/**
	 * The static cache command reports its cache flag and the dynamic command reports its dynamic
	 * cache flag; every other command type counts as not enabling the cache.
	 */
	private static boolean isCredentialCacheEnabled(final UpdateCommand command) {
		if (command instanceof UpdateConfCredentialCacheCommand) {
			return ((UpdateConfCredentialCacheCommand) command).isCacheFlagSet();
		} else if (command instanceof UpdateConfCredentialCacheDynamicCommand) {
			return ((UpdateConfCredentialCacheDynamicCommand) command).isDynamicCacheFlagSet();
		}
		return false;
	}

	private static boolean hasConfirmRandomUidCommand(final List<UpdateCommand> commands) {
		return commands.stream().anyMatch(OfflineCommandAssembler::isConfirmRandomUidCommand);
	}

	private static boolean isConfirmRandomUidCommand(final UpdateCommand command) {
		return command instanceof UpdateExtendedConfCredentialCacheConfirmRandomUidCommand;
	}

	private static boolean hasDoorInfoCommand(final List<UpdateCommand> updateCommands) {
		return updateCommands.stream().anyMatch(OfflineCommandAssembler::isDoorInfoCommand);
	}

	private static boolean isDoorInfoCommand(final UpdateCommand candidate) {
		return candidate instanceof UpdateDoorInfoCommand || candidate instanceof UpdateSoaaDoorInfoCommand ||
				candidate instanceof UpdateExtendedSoaaDoorInfoCommand || candidate instanceof UpdateExtendedSoaaDoorIdCommand;
	}

	/**
	 * Commands are checked in list order, and the first one whose class maps to a configuration
	 * other than NONE decides; NONE is returned when no command maps to one.
	 */
	private static ApCmdExtendedRfidConfigurations.RfidConfiguration findRfidConfiguration(final List<UpdateCommand> commands) {
		for (final UpdateCommand command : commands) {
			final ApCmdExtendedRfidConfigurations.RfidConfiguration config = CredentialConfigMap.getConfig(command.getClass());

			if (config != ApCmdExtendedRfidConfigurations.RfidConfiguration.NONE) {
				return config;
			}
		}

		return ApCmdExtendedRfidConfigurations.RfidConfiguration.NONE;
	}

	/**
	 * Builds default door information for the RFID type. Standard types get one door info command
	 * with both values zero. SOAA types get either the extended info and door id pair or the
	 * single older SOAA door info, depending on whether the firmware accepts
	 * EXTENDED_SOAA_DOOR_INFO.
	 */
	private static List<AbstractOfflineCommand> createDoorInfoCommands(final ApCmdExtendedRfidConfigurations.RfidConfiguration rfidType,
			final ApCmdRfIfcVersion firmware) {

		if (isStdType(rfidType)) {
			return Collections.singletonList(new UpdateDoorInfoCommand(new ApCmdDoorInfo(ApCmdU16.ZERO, ApCmdU16.ZERO)));
		} else if (isSoaaType(rfidType)) {
			if (firmware.accept(FirmwareFeature.EXTENDED_SOAA_DOOR_INFO)) {
				return Arrays.asList(new UpdateExtendedSoaaDoorInfoCommand(ApCmdExtendedSoaaDoorInfo.DEFAULT),
						new UpdateExtendedSoaaDoorIdCommand(new ApCmdExtendedSoaaDoorId(ApCmdU16.ZERO)));
			} else {
				return Collections
						.singletonList(
								new UpdateSoaaDoorInfoCommand(new ApCmdSoaaDoorInfo(ApCmdU16.ZERO, Collections.emptySet())));
			}
		}

		// Reached for any type that is neither standard nor SOAA; NONE never gets here, because
		// isRfidTypeUnsupported rejects it first.
		throw new IllegalStateException("Unable to create Door Information for the rfid type: " + rfidType);
	}

	private static boolean isSoaaType(final ApCmdExtendedRfidConfigurations.RfidConfiguration rfidType) {
		return (rfidType == ApCmdExtendedRfidConfigurations.RfidConfiguration.OFFLINE_MIFARE_CLASSIC_SOAA) ||
				(rfidType == ApCmdExtendedRfidConfigurations.RfidConfiguration.OFFLINE_MIFARE_DESFIRE_SOAA);
	}

	private static boolean isStdType(final ApCmdExtendedRfidConfigurations.RfidConfiguration rfidType) {
		return (rfidType == ApCmdExtendedRfidConfigurations.RfidConfiguration.OFFLINE_STD_CLASSIC) ||
				(rfidType == ApCmdExtendedRfidConfigurations.RfidConfiguration.OFFLINE_STD_DESFIRE);
	}

	/**
	 * True only when the type is not NONE, the hub reports at least one supported configuration,
	 * and the type is not among them. A hub with an empty list therefore never gets door commands
	 * added.
	 */
	private static boolean isRfidTypeUnsupported(final ApCmdExtendedRfidConfigurations.RfidConfiguration rfidType,
			final RadioDevice comHub) {
		final List supportedConfigurations = comHub.getCapabilities().getRfidConfigurations();

		return rfidType != ApCmdExtendedRfidConfigurations.RfidConfiguration.NONE && !supportedConfigurations.isEmpty()
				&& !supportedConfigurations.contains(rfidType);
	}
}
