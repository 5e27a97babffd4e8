/*
 * Holds the Apple Wallet ECP reader configuration, made of the authorization mode, terminal
 * subtype, TCI bytes and an enabled flag, with the reader type fixed to APCMD_APPLE_WALLET_ECP.
 * toApCmd encodes the reader type, authorization and subtype, then appends the TCI array. The
 * presentation methods turn the same fields into ValuePair rows, and the enabled flag decides
 * whether detail rows appear at all.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdParamAppleWalletEcpCfg")
public class ApCmdParamAppleWalletEcpCfg extends ApCmd implements Presentable, ApCmdDataType {
	private static final long serialVersionUID = 4113529264787853802L;

	/**
	 * Fixed for every instance and written first by toApCmd.
	 */
	private final ApCmdReaderType readerType = ApCmdReaderType.APCMD_APPLE_WALLET_ECP;

	private final AppleAuthMode terminalRequestedAuthorization;
	private final AppleTerminalSubtype terminalSubtype;

	@XStreamConverter(ApCmdU8ArrayConverter.class)
	private final ApCmdU8[] tci;

	private final boolean enabled;

	public ApCmdParamAppleWalletEcpCfg(
			AppleAuthMode terminalRequestedAuthorization, 
			AppleTerminalSubtype terminalSubtype,
			ApCmdU8[] tci, boolean enabled) {
		this.terminalRequestedAuthorization = terminalRequestedAuthorization;
		this.terminalSubtype = terminalSubtype;
		// The array is stored as given, and getTci returns that same array.
		this.tci = tci;
		this.enabled = enabled;
	}

	@Override
	public ConvertToApCmd toApCmd() {
		
		// The field order here is the order written to the command: reader type, authorization,
		// subtype, then the TCI bytes.
		return ConvertToApCmd.create(
				readerType,
				terminalRequestedAuthorization,
				terminalSubtype)
				.addArrays(tci);
	}
	
	@Override
	public boolean isUnknown() {
		return false;
	}

	/**
	 * Shows the translated title, while getTitleTranslationKey returns the untranslated key.
	 */
	@Override
	public String toString() {
		return ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.apple.wallet.ecp.title");
	}

	@Override
	public String getTitleTranslationKey() {
		return "rfid-configuration.apple.wallet.ecp.title";
	}
	
	public ApCmdReaderType getReaderType() {
		return readerType;
	}

	public AppleAuthMode getRequestedAuthorization() {
		return terminalRequestedAuthorization;
	}

	public ApCmdU8[] getTci() {
		return tci;
	}
	
	public AppleTerminalSubtype getTerminalSubtype() {
		return terminalSubtype;
	}

	/**
	 * When enabled, the result is a card-type row followed by the three detail rows, four in all.
	 * When disabled, it is a single row holding the disable label key with an empty value.
	 */
	@Override
	public List<ValuePair> getValuePairs() {
		List<ValuePair> messages = new ArrayList<>();
		if (this.isEnabled()) {
			messages.add(new ValuePair("rfid-configuration.cardtype", getReaderType()));
			addValuePairs(messages);
		} else {
			messages.add(new ValuePair(getDisableLabelKey(), ""));
		}
		return messages;
	}

	/**
	 * Gives the same detail rows as getValuePairs but without the card-type row. A disabled
	 * configuration gets an immutable empty list.
	 */
	public List<ValuePair> getDetailMessages() {
		if (this.isEnabled()) {
			List<ValuePair> messages = new ArrayList<>();
			addValuePairs(messages);
			return messages;
		} else {
			return Collections.emptyList();
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Adds rows in a fixed order: the TCI as hex, then the subtype label, then the authorization
	 * label.
	 */
	private void addValuePairs(List<ValuePair> messages) {
		messages.add(new ValuePair("rfid-configuration.apple.wallet.tci", ApCmdHelper.toHex(tci)));
		messages.add(ValuePairFactory.createSingleValuePair(getTerminalSubtype().toString()));
		messages.add(ValuePairFactory.createSingleValuePair(getRequestedAuthorization().toString()));
	}

	public String getDisableLabelKey() {
		return "command.rfid-configuration.disable.apple.wallet";
	}

	
}
