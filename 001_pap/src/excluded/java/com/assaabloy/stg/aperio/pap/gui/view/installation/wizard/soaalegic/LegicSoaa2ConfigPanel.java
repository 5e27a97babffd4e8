package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.soaalegic;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicAllowedCardType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.table.SelectionTable;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedNumberField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.HexTextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.common.AbstractCredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.common.CredentialPanelCopy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg2;

import javax.swing.JPanel;

/**
 * Editor for the second configuration format. Allowed card types, start segment and search stamp
 * must all be valid before the panel reports a valid configuration.
 */
public class LegicSoaa2ConfigPanel extends AbstractCredentialConfigPanel {

	private SelectionTable<ApCmdParamLegicAllowedCardType> allowedTypesTable;
	private BoundedNumberField startSegmentField;
	private HexTextField searchField;
	private static final int COLUMNS = 30;

	public LegicSoaa2ConfigPanel() {
		super( HelpIDKey.UNKNOWN );
		buildUi();
	}

	private void buildUi() {
		final PapPanelBuilder b = new PapPanelBuilder( this );
		b.addMargin();
		b.addField( buildCardTypesPanel() );
		b.addLabelAndField( "legic-configuration.search.startsegment", getStartSegmentField() );
		b.addLabelAndField( "legic-configuration.search.string", getSearchField() );
		b.addComponent( createContentPanel() ).south().growx();
		b.finish();
	}

	@Override
	public boolean isConfigValid() {
		// At least one card type has to be selected. A configuration with no allowed card types is
		// rejected here.
		return getAllowedTypesTable().hasSelection() && getStartSegmentField().isValueValid() && getSearchField().isValueValid();
	}

	@Override
	public void refresh() {
		fireChange();
	}

	public void setConfig( final LegicSoaa2Credential credential ) {
		final ApCmdSoaaLegicCfg2 cfg = credential.getConfig();

		// The order of the setters is unimportant. fireChange runs once at the end, after all
		// three fields are set.
		getAllowedTypesTable().setSelection( cfg.getAllowedCardTypes() );
		getStartSegmentField().setValue( cfg.getStartSegment() );
		getSearchField().setValue( cfg.getSearchStamp() );
		fireChange();
	}

	@Override
	public CredentialType getCredentialType() {
		return CredentialType.OSS_LEGIC;
	}

	public LegicSoaa2ConfigPanel copy() {
		final LegicSoaa2ConfigPanel panel = new LegicSoaa2ConfigPanel();

		// Copies field by field, so a copy only takes over selections and values that are valid.
		// The other fields stay at their defaults.
		if ( getAllowedTypesTable().hasSelection() ) {
			panel.getAllowedTypesTable().setSelection( getAllowedTypesTable().getSelection() );
		}

		if ( getStartSegmentField().isValueValid() ) {
			panel.getStartSegmentField().setValue( getStartSegmentField().getValue() );
		}

		if ( getSearchField().isValueValid() ) {
			panel.getSearchField().setValue( getSearchField().getValue() );
		}

		return panel;
	}

	public LegicSoaa2Credential toConfig() {
		// This reads the fields directly rather than through the lazy getters, so it throws
		// NullPointerException if called before buildUi has created them. The constructor always
		// calls buildUi, so this does not happen in practice.
		return new LegicSoaa2Credential(
				new ApCmdSoaaLegicCfg2( allowedTypesTable.getSelection(), (ApCmdU8)startSegmentField.getValue(), searchField.getValue() )
		);
	}

	@Override
	public String getConfigKey() {
		return "soaa.legic.configuration";
	}

	@Override
	public String toString() {
		return ResourceBundlePAP.TRANSLATOR.translate( "soaa.legic" );
	}

	private JPanel buildCardTypesPanel() {
		final JPanel panel = new JPanel();
		final PapPanelBuilder b = new PapPanelBuilder( panel );
		b.addTitledField( "legic-configuration.common.allowedcardtypes", buildInstructionPanel() );
		b.finish();

		return panel;
	}

	private JPanel buildInstructionPanel() {
		final JPanel panel = new JPanel();
		final PapPanelBuilder b = new PapPanelBuilder( panel );
		b.addLabel( "legic-configuration.common.allowedcardtypes.instruction" );
		b.newLine();
		b.addField( getAllowedTypesTable() );
		b.finish();

		return panel;
	}

	private SelectionTable<ApCmdParamLegicAllowedCardType> getAllowedTypesTable() {
		if ( allowedTypesTable == null ) {
			// The choices offered are limited to LegicSoaa2Credential.getAllowedTypes(). Changing
			// the selection fires a panel change right away.
			allowedTypesTable = new SelectionTable<>( LegicSoaa2Credential.getAllowedTypes() );
			allowedTypesTable.setName( "AllowedCardTypesSelectionTable" );
			allowedTypesTable.addChangeListener( e -> fireChange() );
		}
		return allowedTypesTable;
	}

	private BoundedNumberField getStartSegmentField() {
		if ( startSegmentField == null ) {
			startSegmentField = new BoundedNumberField( "StartSegmentTextField" );
			startSegmentField.addKeyListener( getKeyListener() );
		}
		return startSegmentField;
	}

	private HexTextField getSearchField() {
		if ( searchField == null ) {
			// The field takes 12 hex digits, two per byte, for a 6-byte search stamp.
			searchField = HexTextField.create( 6 * 2 );
			searchField.setName( "SearchStringTextField" );
			searchField.setColumns( COLUMNS );
			searchField.addKeyListener( getKeyListener() );
		}
		return searchField;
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

	@Override
	public void setValue( final Object value ) {
		// Any value that is not a LegicSoaa2Credential causes a ClassCastException.
		setConfig( (LegicSoaa2Credential)value );
	}
}
