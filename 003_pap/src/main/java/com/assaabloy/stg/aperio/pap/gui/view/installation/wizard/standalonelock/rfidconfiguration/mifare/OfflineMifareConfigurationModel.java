/*
 * Holds the MIFARE key and sector setup for an offline RFID configuration. Both are fixed when the
 * model is built and are exposed through the base class getters. The model checks the sectors
 * against a door group with LockGroupSectorDataValidator and lists value pairs for display.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.mifare;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.LockGroupSectorDataValidator;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.OfflineRfidConfigurationModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareSectors;

import java.util.ArrayList;
import java.util.List;

public class OfflineMifareConfigurationModel extends OfflineRfidConfigurationModel<ApCmdMifareSectors, ApCmdMifareKey>
{

	private final ApCmdMifareKey apCmdMifareKey;
	private final ApCmdMifareSectors apCmdMifareSectors;

	/**
	 * The sector array is cloned, so later writes to the caller's array do not change this model's
	 * sectors. The clone is shallow, so the ApCmdU8 elements themselves are shared.
	 */
	public OfflineMifareConfigurationModel(
			ApCmdU8[] sectorList, ApCmdU8 numberOfAlarmSectors, ApCmdU8 numberOfOfficeSectors,
			ApCmdMifareKey apCmdMifareKey)
	{
		this.apCmdMifareKey = apCmdMifareKey;
		this.apCmdMifareSectors = new ApCmdMifareSectors(
				sectorList.clone(), numberOfAlarmSectors, numberOfOfficeSectors);
	}

	@Override
	public ApCmdMifareKey getKey()
	{
		return apCmdMifareKey;
	}

	@Override
	public ApCmdMifareSectors getCardSetup()
	{
		return apCmdMifareSectors;
	}

	/**
	 * Compatibility is decided only by the sector setup; the key plays no part.
	 */
	@Override
	public boolean isCardSetupCompatibleWithDoorGroup(ApCmdU16 doorGroup)
	{
		return LockGroupSectorDataValidator.validateLockGroupSectorData(apCmdMifareSectors, doorGroup);
	}

	/**
	 * The key's pairs come first and are left out when the key is unknown. The sector pairs are
	 * always added, so the list is never empty only if the sectors return pairs.
	 */
	@Override
	public List<ValuePair> getValuePairs()
	{
		List<ValuePair> valuePairs = new ArrayList<>();
		if (!apCmdMifareKey.isUnknown())
		{
			valuePairs.addAll(apCmdMifareKey.getValuePairs());
		}
		valuePairs.addAll(apCmdMifareSectors.getValuePairs());
		return valuePairs;
	}
}
