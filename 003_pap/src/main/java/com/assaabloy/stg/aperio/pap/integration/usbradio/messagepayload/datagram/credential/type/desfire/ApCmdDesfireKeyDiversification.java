/*
 * Holds one DESFire key diversification setting, a diversification type paired with an IV type,
 * and turns it into command data and display rows. toApCmd passes both enum values to
 * ConvertToApCmd.create, the type first and then the IV. getValuePairs builds what the user sees:
 * an algorithm row from DiversificationAlgorithm, followed by the type's own row unless the type
 * is NONE. Both fields are final, so a setting keeps its values after construction.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs a diversification type with an IV type; without an IV argument the IV is DEFAULT_IV.
 */
@XStreamAlias("ApCmdDesfireKeyDiversification")
public class ApCmdDesfireKeyDiversification extends ApCmd implements ApCmdDataType, Presentable {
	
	private static final long serialVersionUID = 1L;
	
	private final ApCmdDesfireKeyDiversificationType keyDiversificationType;
	private final ApCmdDesfireIvType ivType;
	
	public ApCmdDesfireKeyDiversification(final ApCmdDesfireKeyDiversificationType keyDiversificationType) {
		
		this.keyDiversificationType = keyDiversificationType;
		this.ivType = ApCmdDesfireIvType.DEFAULT_IV;
	}

	public ApCmdDesfireKeyDiversification(final ApCmdDesfireKeyDiversificationType keyDiversificationType,
			final ApCmdDesfireIvType ivType) {
		this.keyDiversificationType = keyDiversificationType;
		this.ivType = ivType;
	}

	public ApCmdDesfireKeyDiversificationType getKeyDiversificationType() {
		return keyDiversificationType;
	}

	public ApCmdDesfireIvType getIvType() {
		return ivType;
	}
	
	@Override
	public ConvertToApCmd toApCmd() {
		
		// The type is passed before the IV, so any change to this argument order changes the order
		// in which the two values are handed on.
		return ConvertToApCmd.create(keyDiversificationType, ivType);
	}

	@Override
	public String getTitleTranslationKey() {
		return "rfid-configuration.desfire.key.diversification";
	}

	@Override
	public List<ValuePair> getValuePairs() {
		
		// A fresh list is built on each call, so callers can add to the result without affecting
		// later calls.
		final List<ValuePair> valuePairs = new ArrayList<>();
		
		// NONE gives a single row, the "none" algorithm. Any other type gives two rows: the NXP
		// algorithm row, then the type's row. For example, AES128 yields the NXP row followed by
		// the AES128 label row.
		if(keyDiversificationType == ApCmdDesfireKeyDiversificationType.NONE) {
			valuePairs.addAll(DiversificationAlgorithm.NONE.getValuePairs());
		} else {
			valuePairs.addAll(DiversificationAlgorithm.NXP.getValuePairs());
			valuePairs.addAll(keyDiversificationType.getValuePairs());
		}
		
		return valuePairs;
	}

	@Override
	public boolean isUnknown() {
		return false;
	}
}
