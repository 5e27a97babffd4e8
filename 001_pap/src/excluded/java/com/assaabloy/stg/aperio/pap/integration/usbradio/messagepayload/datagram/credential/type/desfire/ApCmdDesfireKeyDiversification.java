/*
 * Holds a DESFire key-diversification setting, made of a diversification type and an IV type, and
 * encodes both in that order. The single-argument constructor fills in DEFAULT_IV. getMessages
 * builds the display messages by choosing an algorithm's messages from the type and adding the
 * type's own messages, except for NONE. isSatisfied always returns false for this class.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.common.ConfigMessage;
import com.assaabloy.stg.aperio.pap.common.LabeledConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("ApCmdDesfireKeyDiversification")
public class ApCmdDesfireKeyDiversification extends ApCmdDatagram implements LabeledConfig, Encodable {

	private static final long serialVersionUID = 1L;

	private final ApCmdMifareDesfireKeyDiversificationType keyDiversificationType;

	private final ApCmdMifareDesfireIv ivType;

	/**
	 * Uses ApCmdMifareDesfireIv.DEFAULT_IV when no IV type is given.
	 */
	public ApCmdDesfireKeyDiversification(ApCmdMifareDesfireKeyDiversificationType keyDiversificationType) {
		this.keyDiversificationType = keyDiversificationType;
		this.ivType = ApCmdMifareDesfireIv.DEFAULT_IV;
	}

	public ApCmdDesfireKeyDiversification(ApCmdMifareDesfireKeyDiversificationType keyDiversificationType,
			ApCmdMifareDesfireIv ivType) {
		this.keyDiversificationType = keyDiversificationType;
		this.ivType = ivType;
	}

	public ApCmdMifareDesfireKeyDiversificationType getKeyDiversificationType() {
		return keyDiversificationType;
	}

	public ApCmdMifareDesfireIv getIvType() {
		return ivType;
	}

	@Override
	public ApCmdPayload toBytes() {
		return ApCmdPayload.fromEncodables(keyDiversificationType, ivType);
	}

	@Override
	public boolean isSatisfied() {
		return false;
	}

	@Override
	public String getLabel() {
		return "rfid-configuration.desfire.key.diversification";
	}

	/**
	 * NONE contributes only the NONE algorithm's messages. SMART_MAX and SIFER_P each add their
	 * matching algorithm's messages and then the type's own. Every other type, including null,
	 * falls to the NXP algorithm messages followed by the type's messages; a null type fails at
	 * that last getMessages call.
	 */
	@Override
	public List<ConfigMessage> getMessages() {
		List<ConfigMessage> messages = new ArrayList<>();

		if (keyDiversificationType == ApCmdMifareDesfireKeyDiversificationType.NONE) {
			messages.addAll(ApCmdMifareDesfireKeyDiversificationAlgorithm.NONE.getMessages());
		} else if (keyDiversificationType == ApCmdMifareDesfireKeyDiversificationType.SMART_MAX) {
			messages.addAll(ApCmdMifareDesfireKeyDiversificationAlgorithm.SMART_MAX.getMessages());
			messages.addAll(keyDiversificationType.getMessages());
		} else if (keyDiversificationType == ApCmdMifareDesfireKeyDiversificationType.SIFER_P) {
			messages.addAll(ApCmdMifareDesfireKeyDiversificationAlgorithm.SIFER_P.getMessages());
			messages.addAll(keyDiversificationType.getMessages());
		} else {
			messages.addAll(ApCmdMifareDesfireKeyDiversificationAlgorithm.NXP.getMessages());
			messages.addAll(keyDiversificationType.getMessages());
		}
		return messages;
	}

}
