/*
 * Edits the second-format LEGIC SOAA setup through three inputs: a check-box bit mask of allowed
 * card types, a start segment and a hex search string. Each input is created lazily by its getter,
 * but buildUi calls every getter from the constructor, so the fields exist before any other method
 * runs; getResult relies on this when it reads the fields directly. setModel loads an
 * ApCmdSoaaLegicCfg2 into the inputs and getResult builds one back. The key listeners, the
 * check-box listener and each loader all call updateOkButton.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.soaalegic;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicAllowedCardType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.EnumBitMaskCheckBoxPanel;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8ArrayHexTextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8TextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.wizard.AbstractOfflineRfidConfigurationPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHash;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg2;

import javax.swing.JPanel;

public class LegicSoaa2ConfigPanel extends AbstractOfflineRfidConfigurationPanel<LegicSoaa2Credential> {

	private EnumBitMaskCheckBoxPanel<ApCmdParamLegicAllowedCardType> allowedTypesTable;
	private U8TextField startSegmentField;
	private U8ArrayHexTextField searchField;
	private static final int COLUMNS = 30;

	public LegicSoaa2ConfigPanel() {
		super( HelpIDKey.UNKNOWN );
		buildUi();
		// Runs after buildUi, so the OK button's first state is computed from the freshly built
		// inputs.
		updateOkButton();
	}

	private void buildUi() {
		final PapPanelBuilder b = new PapPanelBuilder( this );
		b.addMargin();
		b.addField( buildCardTypesPanel() );
		b.addField( "legic-configuration.search.startsegment", getStartSegmentField() );
		b.addField( "legic-configuration.search.string", getSearchField() );
		b.add( getButtonPanel() ).south().growx();
		b.finish();
	}

	@Override
	public boolean areAllPanelFieldsValid() {
		// All three must hold: at least one card type checked, a valid start segment and a valid
		// search string. An unchecked table alone makes the panel invalid.
		return getAllowedTypesTable().isAnyChecked() && getStartSegmentField().hasValidValue() && getSearchField().hasValidValue();
	}

	/**
	 * Only refreshes the OK button; unlike the first-format panel's refresh, it fires no change
	 * event.
	 */
	public void refresh() {
		updateOkButton();
	}

	@Override
	public void setModel( final LegicSoaa2Credential credential ) {
		// A null credential throws NullPointerException here, before any field changes.
		final ApCmdSoaaLegicCfg2 cfg = credential.getCardSetup();

		// The order of the setters is unimportant. updateOkButton runs once at the end, after all
		// three fields are set.
		getAllowedTypesTable().setSelected( cfg.getAllowedCardTypesBitMask() );
		getStartSegmentField().setValue( cfg.getStartSegment() );
		getSearchField().setValue( cfg.getSearchStamp() );
		updateOkButton();
	}

	public CredentialType getCredentialType() {
		return CredentialType.OSS_LEGIC;
	}

	public LegicSoaa2ConfigPanel copy() {
		final LegicSoaa2ConfigPanel panel = new LegicSoaa2ConfigPanel();

		// Each input is copied only when it is checked or valid, so a half-filled panel copies
		// into one whose other inputs stay at their new-panel state. The card types travel as the
		// bit mask from getU8.
		if ( getAllowedTypesTable().isAnyChecked() ) {
			panel.getAllowedTypesTable().setSelected( getAllowedTypesTable().getU8() );
		}

		if ( getStartSegmentField().hasValidValue() ) {
			panel.getStartSegmentField().setValue( getStartSegmentField().getValue() );
		}

		if ( getSearchField().hasValidValue() ) {
			panel.getSearchField().setValue( getSearchField().getValue() );
		}

		// setValue fires no key events, so the copy's OK button is refreshed here.
		panel.updateOkButton();
		return panel;
	}

	@Override
	public LegicSoaa2Credential getResult() {
		// Reads the fields rather than the getters, which works because the constructor has
		// already created them. A BitHash over every ApCmdParamLegicAllowedCardType value, not
		// only the two offered, parses the checked mask. The result is combined with the start
		// segment and the search value into a new ApCmdSoaaLegicCfg2.
		return new LegicSoaa2Credential(
				new ApCmdSoaaLegicCfg2(
						new BitHash<>( ApCmdParamLegicAllowedCardType.values(), true ).parseBits( allowedTypesTable.getU8() ),
						startSegmentField.getValue(), searchField.getValue() )
		);
	}

	@Override
	public String getTitleTranslationKey() {
		// Uses the same key as the first-format panel's getConfigKey.
		return "soaa.legic.configuration";
	}

	@Override
	public String toString() {
		return ResourceBundlePAP.TRANSLATOR.translate( "soaa.legic" );
	}

	private JPanel buildCardTypesPanel() {
		final JPanel panel = new JPanel();
		final PapPanelBuilder b = new PapPanelBuilder( panel );
		// The titled border wraps the instruction panel, whose construction calls
		// getAllowedTypesTable. So the card-type table is created here during buildUi, before the
		// start-segment field.
		b.addTitledBorderPanel( "legic-configuration.common.allowedcardtypes", buildInstructionPanel() );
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

	private EnumBitMaskCheckBoxPanel<ApCmdParamLegicAllowedCardType> getAllowedTypesTable() {
		if ( allowedTypesTable == null ) {
			// The choices offered are limited to LegicSoaa2Credential.getAllowedTypes(). Changing
			// the selection updates the OK button right away.
			allowedTypesTable = new EnumBitMaskCheckBoxPanel<>( LegicSoaa2Credential.getAllowedTypes() );
			allowedTypesTable.setName( "AllowedCardTypesSelectionTable" );
			allowedTypesTable.addActionListener( e -> updateOkButton() );
		}
		return allowedTypesTable;
	}

	private U8TextField getStartSegmentField() {
		if ( startSegmentField == null ) {
			startSegmentField = new U8TextField();
			startSegmentField.setName( "StartSegmentTextField" );
			// Typing in the field updates the OK button through this listener.
			startSegmentField.addKeyListener( getOkButtonUpdater() );
		}
		return startSegmentField;
	}

	private U8ArrayHexTextField getSearchField() {
		if ( searchField == null ) {
			// The field takes up to 12 bytes, entered as hex, the search stamp's maximum.
			searchField = U8ArrayHexTextField.newWithMaxNumberOfBytes( ApCmdSoaaLegicCfg2.MAX_SEARCH_STRING_BYTES );
			searchField.setName( "SearchStringTextField" );
			// COLUMNS sets only the display width; the byte limit comes from the factory method
			// above.
			searchField.setColumns( COLUMNS );
			searchField.addKeyListener( getOkButtonUpdater() );
		}
		return searchField;
	}
}
