/*
 * Describes the Mifare Ultralight RFID reader configuration as a command parameter that encodes
 * itself for the radio link and also presents itself in the GUI. The reader type is fixed to the
 * Ultralight UID configuration, so the enable state given at construction is the only part that
 * varies.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.ultralight;

import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdParamRfidCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdMifareUltralightCfg")
public class ApCmdMifareUltralightCfg extends ApCmd implements ApCmdParamRfidCfg, Presentable {
	/**
	 * Set the same for every instance, so it is not passed in; both toApCmd and the enabled
	 * display row use it.
	 */
	private final ApCmdReaderType mifareReaderType = ApCmdReaderType.APCMD_MIFARE_ULTRALIGHT_CFG_UID;
	private final ApCmdCfgState configState;

	public ApCmdMifareUltralightCfg(ApCmdCfgState enable) {
		this.configState = enable;
	}

	@Override
	public ApCmdCfgState getApCmdCfgState() {
		return configState;
	}

	@Override
	public ConvertToApCmd toApCmd() {
		return ConvertToApCmd.create(mifareReaderType, configState);
	}

	@Override
	public String getTitleTranslationKey() {
		return "rfid-configuration.mifare.ultralight.title";
	}

	@Override
	public List<ValuePair> getValuePairs() {
		return Collections.singletonList(createValuePair());
	}

	/**
	 * An enabled config shows the reader type under the card type key; a disabled one shows only
	 * the disable message key with an empty value.
	 */
	private ValuePair createValuePair() {
		if (configState.isEnabled()) {
			return new ValuePair("rfid-configuration.cardtype", mifareReaderType);
		} else {
			return new ValuePair("command.rfid-configuration.disable.mifareultralight", "");
		}
	}

	@Override
	public boolean isUnknown() {
		return false;
	}
}
