/*
 * Encodes a parameter id for an Aperio command payload and decodes one from a read stream, picking
 * the wire layout from the ParameterMode. Under the legacy protocol an id is a single unsigned
 * byte. Otherwise it is a category byte followed by a 16-bit id, and fromReadCommand reads them in
 * the same order that toBytes writes them. The constructor refuses a legacy protocol paired with a
 * non-legacy category, so toBytes never has to fit an extended id into one byte.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ParameterMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public class ApCmdParamId extends ApCmdDatagram implements Encodable {
	private static final long serialVersionUID = -6595114633483634254L;

	private final ParameterMode deviceCommunicationProtocol;
	private final CategorizedParamId paramId;

	public ApCmdParamId(ParameterMode deviceCommunicationProtocol, CategorizedParamId paramId) {
		// Only the legacy protocol is restricted: when isLegacy is false, any category passes.
		Preconditions.requireCondition(!deviceCommunicationProtocol.isLegacy() ||
						paramId.getCategory() == ParamIdCategory.APPAR_EXT_CAT_LEGACY,
				() -> "ParamId: " + paramId + " is incompatible with the legacy protocol.");
		this.deviceCommunicationProtocol = deviceCommunicationProtocol;
		this.paramId = paramId;
	}

	public static CategorizedParamId fromReadCommand(ParameterMode deviceCommunicationProtocol, ReadAperioCommand reader) {
		if (deviceCommunicationProtocol.isLegacy()) {
			return ParamId.fromU8(reader.readU8());
		} else {
			// The category byte must be read before the id, and Java evaluates arguments left to
			// right. Swapping the two calls would misread the stream.
			return fromCodes(reader.readU8(), reader.readU16());
		}
	}

	public static CategorizedParamId fromCodes(ApCmdU8 paramIdCategory, ApCmdU16 paramId) {
		// A category byte of 0xFF resolves to the undefined category, whose resolveParamId throws
		// IllegalStateException. Example: category 0x01 and id 0x0118 resolve to
		// EXTENDED_STATUS_VOLTAGE.
		ParamIdCategory params = ParamIdCategory.fromCode(paramIdCategory);
		return params.resolveParamId(paramId);
	}

	@Override
	public ApCmdPayload toBytes() {
		long code = paramId.getBaseValue().getEffectiveValue();
		// Legacy protocol carries only an 8-bit id; otherwise the category precedes a 16-bit id
		if (deviceCommunicationProtocol.isLegacy()) {
			return ApCmdPayload.fromValues(ApCmdU8.of(code));
		} else {
			return ApCmdPayload.fromDatagrams(paramId.getCategory())
					.appendValues(ApCmdU16.of(code));
		}
	}
}
