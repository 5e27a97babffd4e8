/*
 * Swing form where the user enters a Mifare Classic Key B or picks the built-in default key and
 * chooses a sector and block. On suitable firmware, the user can also turn on enhanced security
 * with a master key. Components are created lazily by their getters and laid out once in
 * buildPanel; the checkbox listeners reset dependent fields and then call updateValidation.
 * buildConfig turns the form into a MifareClassicConfig, while loadConfig and copy put values back
 * into a form. The overridden getConfiguration, setConfiguration and copy methods route the
 * generic panel contract to these three.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.mifareclassic2;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.soaamifare.SoaaMifareClassicInfoFileConfigurationPanel;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.common.Booleans;
import com.assaabloy.stg.aperio.pap.common.EncryptedConfig;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.HexTextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.common.CopyablePanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.common.RfidConfigurationPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedMifareMasterKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedMifareSecurity;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import javax.swing.JCheckBox;

public class MifareClassicPanel extends RfidConfigurationPanel {

	private final ApCmdRfIfcVersion rfIfcVersion;
	/**
	 * Together with rfIfcVersion, this flag decides in isMifareSecurityEnabled whether the
	 * security checkbox and master key row are shown at all.
	 */
	private final boolean offlineEnabled;
	
	private HexTextField keyField;
	private JCheckBox defaultKeyCheckBox;
	private SoaaMifareClassicInfoFileConfigurationPanel sectorBlockPanel;
	private JCheckBox securityCheckBox;
	private HexTextField masterKeyField;
	
	private static final int COLUMNS = 30;
	/**
	 * Key sent when the default key checkbox is ticked; it is converted once from
	 * EncryptedConfig.SOAA_MIFARE_KEY.
	 */
	private static final ApCmdU8[] DEFAULT_KEY = ApCmdHelper.toU8Array(EncryptedConfig.SOAA_MIFARE_KEY);
	private static final boolean ENABLE_DEFAULT = true;
	
	public MifareClassicPanel(ApCmdRfIfcVersion rfIfcVersion, boolean offlineEnabled) {
		super(HelpIDKey.OFFLINE_RFID_SOAA_MIFARE_CLASSIC);
		this.rfIfcVersion = rfIfcVersion;
		this.offlineEnabled = offlineEnabled;
		buildPanel();
	}

	private void buildPanel() {
		PapPanelBuilder fb = new PapPanelBuilder(this);
		fb.addMargin();
		fb.addLabelAndField("rfid-configuration.mifare.offline.key.default", getDefaultKeyCheckBox());
		fb.addLabelAndField("rfid-configuration.mifare.offline.key.b", getKeyField());
		fb.addSpacer();
		fb.addTitledField("soaa.mifare.classic.info.file", getSectorBlockPanel());
		// Adds the security checkbox and master key field only when isMifareSecurityEnabled holds.
		// Otherwise the form shows only the key and sector/block inputs.
		addMasterKeyRow(fb);
		fb.addComponent(getFooterPanel()).south().growx();
		fb.finish();
	}

	private void addMasterKeyRow(PapPanelBuilder fb) {
		if (isMifareSecurityEnabled()) {
			fb.addField(getSecurityCheckBox());
			fb.addLabelAndField("wizard.offline-mifare-masterkey", getMasterKeyField());
		}
	}
	
	private HexTextField getKeyField() {
		if (keyField == null) {
			keyField = HexTextField.create(6, 6);
			keyField.setName("keyTextField");
			keyField.setColumns(COLUMNS);
			// Hooks typing into the panel's validation listener, so validity is rechecked while
			// the key is edited.
			keyField.addKeyListener(getValidationKeyListener());
		}
		return keyField;
	}
	
	private SoaaMifareClassicInfoFileConfigurationPanel getSectorBlockPanel() {
		if (sectorBlockPanel == null) {
			sectorBlockPanel = new SoaaMifareClassicInfoFileConfigurationPanel(this);
		}
		return sectorBlockPanel;
	}
	
	private JCheckBox getDefaultKeyCheckBox() {
		if (defaultKeyCheckBox == null) {
			defaultKeyCheckBox = new JCheckBox();
			defaultKeyCheckBox.setName("DefaultKeyCheckBox");
			// Ticking or unticking first resets the key and sector/block fields, then revalidates
			// against that new state.
			defaultKeyCheckBox.addActionListener(e -> {
				onDefaultKeyToggled();
				updateValidation();
			});
		}
		
		return defaultKeyCheckBox;
	}

	private void onDefaultKeyToggled() {
		// Toggling in either direction empties the key field and moves sector and block back to
		// ApCmdU8.DEFAULT_SECTOR and DEFAULT_BLOCK. The key field stays editable only while the
		// default key is not chosen.
		getKeyField().setEnabled(!defaultKeyCheckBox.isSelected());
		getKeyField().clearHexValue();
		getSectorBlockPanel().setSector(ApCmdU8.DEFAULT_SECTOR);
		getSectorBlockPanel().setBlock(ApCmdU8.DEFAULT_BLOCK);
	}
	
	final JCheckBox getSecurityCheckBox() {
		if (securityCheckBox == null) {
			securityCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("wizard.enable.offline-mifare-security"));
			securityCheckBox.setName("mifareSecurityCheckBox");
			securityCheckBox.addActionListener(e -> {
				onSecurityToggled();
				updateValidation();
			});
		}
		return securityCheckBox;
	}
	
	private void onSecurityToggled() {
		// Clears the master key on every toggle, so unticking and ticking again never keeps an old
		// key; the field is then enabled only while the box is ticked. The field is read directly
		// here, so getMasterKeyField must already have created it.
		masterKeyField.clearHexValue();
		
		masterKeyField.setEnabled(isSecurityEnabled());
		
	}

	private boolean isSecurityEnabled() {
		return getSecurityCheckBox().isSelected();
	}

	private HexTextField getMasterKeyField() {
		if (masterKeyField == null) {
			masterKeyField = HexTextField.create(16, 16);
			// Starts disabled because the security box starts unticked; onSecurityToggled and
			// loadConfig enable it.
			masterKeyField.setEnabled(false);
			masterKeyField.setName("masterKeyField");
			masterKeyField.setColumns(COLUMNS);
			masterKeyField.addKeyListener(getValidationKeyListener());
		}
		return masterKeyField;
	}

	@Override
	public boolean isInputValid() {
		// With the default key the key field is ignored; otherwise it must hold a hex value. In
		// both cases sector and block must be chosen. A master key is demanded only when the
		// security row is shown and ticked. Example: default key ticked, sector and block chosen,
		// and security shown but unticked gives true.
		if (getDefaultKeyCheckBox().isSelected())
			return Booleans.allTrue(getSectorBlockPanel().isComplete(), !isMifareSecurityEnabled() || !isSecurityEnabled() || getMasterKeyField().hasHexValue());
		else 
			return Booleans.allTrue(getKeyField().hasHexValue(), getSectorBlockPanel().isComplete(), !isMifareSecurityEnabled() || !isSecurityEnabled() || getMasterKeyField().hasHexValue());
	}

	@Override
	public void refresh() {
		updateValidation();
	}

	public void loadConfig(MifareClassicConfig c) {
		// Fills the key and sector/block from the config; the default key checkbox is not touched
		// here.
		getKeyField().setHexValue(c.getKey().getKey());
		getSectorBlockPanel().setValues(c.getCfg());

		if (isMifareSecurityEnabled()) {
			// setSelected does not fire ActionListeners, so onSecurityToggled does not run and the
			// master key is not cleared. That is why the field's enabled state is set explicitly
			// on the next line.
			getSecurityCheckBox().setSelected(c.getSecurity().isEnabled());
			getMasterKeyField().setEnabled(c.getSecurity().isEnabled());
			getMasterKeyField().setHexValue(c.getMasterKey().getMifareMasterKey());
		}
		
		updateValidation();
	}

	@Override
	public CredentialType getType() {
		return CredentialType.OSS_MIFARE_CLASSIC;
	}

	public MifareClassicPanel copy() {
		// Builds a fresh panel with the same firmware version and offline flag, then transfers
		// state field by field. Values are copied only when present, so unset fields stay unset.
		MifareClassicPanel copy = new MifareClassicPanel(rfIfcVersion, offlineEnabled);
		copy.getDefaultKeyCheckBox().setSelected(getDefaultKeyCheckBox().isSelected());
		// The enabled state is set directly because setSelected does not trigger
		// onDefaultKeyToggled, which would also clear the key and reset sector and block.
		copy.getKeyField().setEnabled(!getDefaultKeyCheckBox().isSelected());
		
		if (getKeyField().hasHexValue())
			copy.getKeyField().setHexValue(getKeyField().getHexValue());

		if (getSectorBlockPanel().hasSector())
			copy.getSectorBlockPanel().setSector(getSectorBlockPanel().getSector());	
		
		if (getSectorBlockPanel().hasBlock())
			copy.getSectorBlockPanel().setBlock(getSectorBlockPanel().getBlock());
		
		if (isMifareSecurityEnabled()) {
			copy.getSecurityCheckBox().setSelected(getSecurityCheckBox().isSelected());
			copy.getMasterKeyField().setEnabled(getSecurityCheckBox().isSelected());
			if (getMasterKeyField().hasHexValue())
				copy.getMasterKeyField().setHexValue(getMasterKeyField().getHexValue());
		}
		
		return copy;
	}
	
	public MifareClassicConfig buildConfig() {
		// Example: with the default key ticked, the config carries DEFAULT_KEY and is skippable.
		// With a typed key it carries the field's hex value and is not skippable, and the key
		// field is read only in this second case.
		if (getDefaultKeyCheckBox().isSelected())
			return createConfig(DEFAULT_KEY, true);
		
		return createConfig(getKeyField().getHexValue(), false);
	}

	@Override
	public String getIdentifier() {
		return "soaa.mifare.classic.configuration";
	}

	@Override
	public String toString() {
		return ResourceBundlePAP.TRANSLATOR.translate("soaa.mifare.classic");
	}

	private MifareClassicConfig createConfig(ApCmdU8[] key, boolean skippable) {
		// isRequired comes from the superclass and becomes the config's required flag, which
		// MifareClassicStep uses to decide whether door info is reset.
		return new MifareClassicConfig(key, getSectorBlockPanel().getSector(), getSectorBlockPanel().getBlock(), getSecurityMode(), getMasterKeyValue(), isRequired(), skippable);
	}

	private ApCmdExtendedMifareSecurity getSecurityMode() {
		// Three outcomes are possible: DISABLED when the security row is not offered, otherwise
		// ENHANCED if the box is ticked and STANDARD if it is not.
		if (!isMifareSecurityEnabled())
			return ApCmdExtendedMifareSecurity.DISABLED;
		
		return getSecurityCheckBox().isSelected() ? ApCmdExtendedMifareSecurity.ENHANCED : ApCmdExtendedMifareSecurity.STANDARD;
	}


	private ApCmdExtendedMifareMasterKey getMasterKeyValue() {
		// A typed master key is used only when security is offered and ticked. In every other case
		// DEFAULT is used, matching a config built from a lock.
		if (isMifareSecurityEnabled() && getSecurityCheckBox().isSelected())
			return new ApCmdExtendedMifareMasterKey(getMasterKeyField().getHexValue());
		
		return ApCmdExtendedMifareMasterKey.DEFAULT;
	}

	private boolean isMifareSecurityEnabled() {
		// Both conditions are needed: firmware support for MIFARE_SECURITY in rfIfcVersion, and
		// the offline flag from the configurator.
		return AperioFeature.MIFARE_SECURITY.isSupportedBy(rfIfcVersion) && offlineEnabled;
	}

	@Override
	public RfidConfigurationPanel copyConfigurationPanel() {
		return copy();
	}

	@Override
	public CopyablePanel copyPanel() {
		return copy();
	}

	@Override
	public Object getConfiguration() {
		return buildConfig();
	}

	@Override
	public void setConfiguration(Object config) {
		loadConfig((MifareClassicConfig) config);
	}
	
}
