/*
 * Maps the LEGIC segment types used by ApCmdParamLegicSearch to one-byte codes and display labels.
 * getCode and toApCmd both use the same stored value. The label for NONE is translated once, when
 * the enum is initialised.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum LegicSegmentType implements ApCmdEnumHelper.BaseEnum, ApCmdDataType {

	/**
	 * This is the segment type in ApCmdParamLegicSearch.DEFAULT.
	 */
	APCMD_LEGIC_SEG_TYPE_NONE(0x00, ResourceBundlePAP.TRANSLATOR.translate("text.none")),
	APCMD_LEGIC_SEG_TYPE_DATA(0x40, "Data"),
	APCMD_LEGIC_SEG_TYPE_ACCESS(0x50, "Access");

	private final ApCmdU8 value;
	private final String label;

	LegicSegmentType(int value, String label) {
		this.value = new ApCmdU8(value);
		this.label = label;
	}

	@Override
	public ConvertToApCmd toApCmd() {
		return ConvertToApCmd.create(value);
	}

	@Override
	public String toString() {
		// This label is what ApCmdParamLegicSearch.getMessages shows for the segment type.
		return label;
	}

	@Override
	public ApCmdUBaseValue getCode() {
		return value;
	}
}
