/*
 * Lists the parameter-id categories that are sent as one byte ahead of an extended id. Each
 * constant routes a 16-bit id code to the id enum of its own category through resolveParamId. The
 * legacy category maps the code through ParamId, the extended category maps it through
 * ExtendedParamId, and the undefined category throws. Both toApCmd and getBaseValue expose the
 * byte code, and ApCmdParamId writes that byte ahead of the id.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum ParamIdCategory implements ApCmdEnumHelper.BaseEnum, ApCmdDataType {

	APPAR_EXT_CAT_LEGACY(0x00l) {
		@Override
		CategorizedParamId resolveParamId(ApCmdU16 paramId) {
			return ParamId.fromU16(paramId);
		}

		@Override
		public ApCmdUBaseValue getBaseValue() {
			return super.getCode();
		}
	},

	APPAR_EXT_CAT_EXTENDED(0x01l) {
		@Override
		CategorizedParamId resolveParamId(ApCmdU16 paramId) {
			return ExtendedParamId.fromCode(paramId);
		}

		@Override
		public ApCmdUBaseValue getBaseValue() {
			return super.getCode();
		}

	},

	APPAR_EXT_CAT_UNDEFINED(0xFFl) {
		@Override
		CategorizedParamId resolveParamId(ApCmdU16 code) {
			// Reaching this means the category was the undefined one, so no id table applies. The
			// exception message carries the rejected code.
			throw new IllegalStateException("Invalid " + this + " for paramId-code: " + code);
		}

		@Override
		public ApCmdUBaseValue getBaseValue() {
			return super.getCode();
		}

	};

	private final ApCmdU8 code;

	private ParamIdCategory(long code) {
		this.code = new ApCmdU8(code);
	}

	/**
	 * Lookup is by the byte code. How an unknown byte is handled is left to ApCmdEnumHelper.findEnum.
	 */
	public static ParamIdCategory fromCode(ApCmdU8 code) {
		return ApCmdEnumHelper.getValueByCode(ParamIdCategory.values(), code);
	}

	/**
	 * Resolves the given code to a param id of this category.
	 * @param code the param id code
	 */
	abstract CategorizedParamId resolveParamId(ApCmdU16 code);

	@Override
	public ConvertToApCmd toApCmd() {
		return ConvertToApCmd.create(code);
	}

	public ApCmdU8 getCode() {
		return code;
	}

	@Override
	public String toString() {
		// ParamIdStringBuilder embeds this text, which gives descriptions such as "Category:
		// APPAR_EXT_CAT_EXTENDED".
		return "Category: " + name();
	}

	@Override
	public ApCmdUBaseValue getBaseValue() {
		return getCode();
	}
}
