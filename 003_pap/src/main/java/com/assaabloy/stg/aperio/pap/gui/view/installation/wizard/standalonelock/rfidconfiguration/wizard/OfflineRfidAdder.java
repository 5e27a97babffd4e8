/*
 * Chooses which technology tabs a panel gets from the lock it reports. If the lock's version
 * supports the feature that lists configured RFID technologies, only the SOAA tabs the lock says
 * it supports are added, in the order classic, DESFire, Legic. Otherwise four fixed tabs are
 * added.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.wizard;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;

public interface OfflineRfidAdder
{
	static void add( final OfflineRfidAdder panel )
	{
		final OfflineLock offlineLock = panel.getLock();
	    // With a supporting version and only DESFire SOAA supported, exactly one tab is added.
	    if ( AperioFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES
	    		.isSupportedBy( offlineLock.getRfifVersion() ) )
		{
			if ( offlineLock.isRfidConfigurationSupported(
					ApCmdExtendedRfidConfigurations.Type.OFFLINE_MIFARE_CLASSIC_SOAA
			) )
			{
				panel.addSoaaMifareClassic();
			}

	        if ( offlineLock.isRfidConfigurationSupported(
	        		ApCmdExtendedRfidConfigurations.Type.OFFLINE_MIFARE_DESFIRE_SOAA
	        ) )
	        {
	            panel.addSoaaMifareDesfire();
	        }

	        if ( offlineLock.isRfidConfigurationSupported(
	        		ApCmdExtendedRfidConfigurations.Type.OFFLINE_LEGIC_SOAA
	        ) )
	        {
	            panel.addSoaaLegic();
	        }
	    }
	    else
	    {

	        // Without that feature the Legic tab is not offered, and the two plain offline tabs
	        // are added only on this path.
	        panel.addMifareClassicOffline();
	        panel.addMifareDesfireOffline();

			panel.addSoaaMifareClassic();
			panel.addSoaaMifareDesfire();
	    }
	}

	OfflineLock getLock();
	
    void addMifareClassicOffline();
    void addMifareDesfireOffline();
    void addSoaaMifareClassic();
    void addSoaaMifareDesfire();
    void addSoaaLegic();
}
