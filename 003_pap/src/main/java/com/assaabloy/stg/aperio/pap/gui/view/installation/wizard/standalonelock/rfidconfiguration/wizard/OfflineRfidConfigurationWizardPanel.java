/*
 * Wizard page with one tab per RFID technology for an offline lock. OfflineRfidAdder chooses the
 * tabs from the stored lock. Each tab is an OfflineRfidConfigurationPanel keyed by its model
 * class, which is the key the matching controller later uses to find its panel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.wizard;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RfidConfigurationWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.OfflineRfidConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.desfire.OfflineDesfireConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.mifare.OfflineMifareConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.soaadesfire.SoaaDesFireConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.soaalegic.SoaaLegicConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.soaamifare.SoaaMifareClassicConfigurationModel;

final class OfflineRfidConfigurationWizardPanel
    extends RfidConfigurationWizardPanel< OfflineRfidConfigurationPanel >
	implements
		OfflineRfidAdder
{
    /**
     * DESCRIPTION is derived from TITLE by a suffix, so changing TITLE changes both.
     */
    private final static String TITLE = "wizard." + "dataoncard" + ".rfid.configuration.panel.title";
    private final static String DESCRIPTION = TITLE + ".description";

    /**
     * Transient, so it is left out of serialization along with the panel.
     */
    private transient final OfflineLock offlineLock;

	/**
	 * Construction and buildPanel run together here, so callers receive a built panel. The private
	 * constructor stores the lock before buildPanel runs, and getLock reads it when tabs are
	 * chosen.
	 */
	public static OfflineRfidConfigurationWizardPanel createPanel( final OfflineLock offlineLock )
	{
	    final OfflineRfidConfigurationWizardPanel panel = new OfflineRfidConfigurationWizardPanel(
	    		offlineLock
        );
		panel.buildPanel();
		return panel;
	}

    private OfflineRfidConfigurationWizardPanel( final OfflineLock offlineLock )
    {
        super( TITLE, DESCRIPTION );
        this.offlineLock = offlineLock;
    }

    @Override
    protected void createTabs()
    {
    	// Tab choice comes from the lock through OfflineRfidAdder.add, which calls back the add
    	// methods below.
    	OfflineRfidAdder.add( this );
    }
    
    @Override
    public OfflineLock getLock()
    {
    	return offlineLock;
    }

    @Override
    public void addMifareClassicOffline()
    {
    	createTab( OfflineMifareConfigurationModel.class, "mifareClassic" );
    }
    
    @Override
    public void addMifareDesfireOffline()
    {
    	createTab( OfflineDesfireConfigurationModel.class, "desfire" );
    }

    @Override
    public void addSoaaMifareClassic()
    {
    	createTab( SoaaMifareClassicConfigurationModel.class, "soaa.mifare.classic" );
    }
    
    @Override
    public void addSoaaMifareDesfire()
    {
    	createTab( SoaaDesFireConfigurationModel.class, "soaa.mifare.desfire" );
    }
    
    @Override
    public void addSoaaLegic()
    {
    	createTab( SoaaLegicConfigurationModel.class, "soaa.legic" );
    }
    
    /**
     * The model class becomes the tab key. A controller whose modelType is the same class later
     * finds this panel through the panel map. The title key goes to the new tab panel.
     */
    private void createTab(
    		final Class< ? > modelType,
    		final String titleTranslationKey
	)
    {
    	addTab(
    			modelType,
    			new OfflineRfidConfigurationPanel( titleTranslationKey )
		);
    }

}
