/*
 * Edits the first-format LEGIC SOAA credential through one hex search-string field, and converts
 * between that field and a LegicSoaaCredential. The constructor builds the form, which creates the
 * field, so every later accessor call reuses it. setConfig and setValue load a credential and fire
 * a change; toConfig and getValue read one back. copy serves both duplication methods.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.soaalegic;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.HexTextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.common.AbstractCredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.common.CredentialPanelCopy;

public class LegicSoaaConfigPanel extends AbstractCredentialConfigPanel {

	private static final int COLUMNS = 30;
	private HexTextField searchField;

	public LegicSoaaConfigPanel() {
		super( HelpIDKey.OFFLINE_RFID_OSS_LEGIC );
		buildUi();
	}

	private void buildUi() {
		final FormBuilder b = new FormBuilder( this );
		b.addMargin();
		b.addLabelAndField( "legic-configuration.search.string", getSearchField() );
		b.addComponent( createContentPanel() ).south().growx();
		b.finish();
	}

	/**
	 * Creates the field lazily on first call. buildUi calls this from the constructor, so
	 * afterwards it always returns the same instance. The argument handed to create is 6 * 2, that
	 * is 12.
	 */
	private HexTextField getSearchField() {
		if ( searchField == null ) {
			searchField = HexTextField.create( 6 * 2 );
			searchField.setName( "SearchStringTextField" );
			searchField.setColumns( COLUMNS );
			searchField.addKeyListener( getKeyListener() );
		}
		return searchField;
	}

	@Override
	public boolean isConfigValid() {
		return getSearchField().isValueValid();
	}

	@Override
	public void refresh() {
		fireChange();
	}

	/**
	 * A null credential throws NullPointerException, since getConfig is called on it. fireChange
	 * runs after the value is set, so listeners see the new search stamp.
	 */
	public void setConfig( final LegicSoaaCredential credential ) {
		getSearchField().setValue( credential.getConfig().getSearchStamp() );

		fireChange();
	}

	@Override
	public CredentialType getCredentialType() {
		return CredentialType.OSS_LEGIC;
	}

	public LegicSoaaConfigPanel copy() {
		final LegicSoaaConfigPanel panel = new LegicSoaaConfigPanel();

		// An invalid value is not carried over, and the copy keeps the field as a new panel
		// creates it.
		if ( getSearchField().isValueValid() ) {
			panel.getSearchField().setValue( getSearchField().getValue() );
		}

		return panel;
	}

	public LegicSoaaCredential toConfig() {
		return new LegicSoaaCredential( getSearchField().getValue() );
	}

	@Override
	public String getConfigKey() {
		return "soaa.legic.configuration";
	}

	@Override
	public String toString() {
		return ResourceBundlePAP.TRANSLATOR.translate( "soaa.legic" );
	}

	@Override
	public AbstractCredentialConfigPanel duplicatePanel() {
		return copy();
	}

	@Override
	public CredentialPanelCopy duplicateConfigPanel() {
		return copy();
	}

	@Override
	public Object getValue() {
		return toConfig();
	}

	/**
	 * Anything other than a LegicSoaaCredential fails the cast with ClassCastException. Null
	 * passes the cast and then fails in setConfig.
	 */
	@Override
	public void setValue( final Object value ) {
		setConfig( (LegicSoaaCredential)value );
	}
}
