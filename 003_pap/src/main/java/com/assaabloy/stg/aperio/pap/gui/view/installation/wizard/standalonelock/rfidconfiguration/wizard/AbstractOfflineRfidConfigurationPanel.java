/*
 * Base for an RFID configuration tab whose OK button and result validity both follow one subclass
 * check, areAllPanelFieldsValid.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.wizard;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.AbstractRfidModelPanel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public abstract class AbstractOfflineRfidConfigurationPanel< RfidConfigurationDataModel >
	extends AbstractRfidModelPanel< RfidConfigurationDataModel >
{
	/**
	 * Created lazily and transient, so it is left out of serialization and rebuilt on the next
	 * request.
	 */
	transient private KeyListener okButtonUpdater;

	protected AbstractOfflineRfidConfigurationPanel( final HelpIDKey helpIDKey )
	{
		super( helpIDKey );
	}

	public final void updateOkButton()
	{
		getOkButton().setEnabled( areAllPanelFieldsValid() );
	}

	public abstract boolean areAllPanelFieldsValid();

	/**
	 * Returns one listener per panel so it can be attached to many fields. Each key release
	 * rechecks all fields and enables or disables the OK button.
	 */
	protected KeyListener getOkButtonUpdater()
	{
		if ( okButtonUpdater == null )
		{
			okButtonUpdater = new KeyAdapter()
			{
				@Override
				public void keyReleased( final KeyEvent e )
				{
					updateOkButton();
				}
			};
		}
		return okButtonUpdater;
	}

	@Override
	protected boolean isResultValid()
	{
		return areAllPanelFieldsValid();
	}
}
