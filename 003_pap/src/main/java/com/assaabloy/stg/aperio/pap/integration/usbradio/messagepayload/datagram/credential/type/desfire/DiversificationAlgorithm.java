/*
 * Supplies the translated labels for the two diversification algorithms, none and NXP.
 * ApCmdDesfireKeyDiversification shows one of them ahead of the type row. This enum implements
 * only Presentable, so it carries no code and has no command encoding. Its labels are translated
 * once, when the class loads.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.Collections;
import java.util.List;

public enum DiversificationAlgorithm implements Presentable {
	
	NONE("rfid-configuration.desfire.key.diversification-algorithm.none"),
	NXP("rfid-configuration.desfire.key.diversification-algorithm.nxp");
	
	private final String description;

	DiversificationAlgorithm(final String descriptionTranslationKey) {
		this.description = ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey);
	}
	
	@Override
	public String getTitleTranslationKey() {
		return "rfid-configuration.desfire.key.diversification-algorithm";
	}

	@Override
	public List<ValuePair> getValuePairs() {
		// The row value comes from toString, which returns the label fixed in the constructor.
		return Collections.singletonList(new ValuePair(getTitleTranslationKey(), toString()));
	}
	
	@Override
	public boolean isUnknown() {
		return false;
	}

	@Override
	public String toString() {
		return description;
	}
}
