/*
 * Builds a one-line description of a param id constant in the constructor, such as
 * EXTENDED_STATUS_VOLTAGE (Category: APPAR_EXT_CAT_EXTENDED, ParamId: ...), so the text is ready
 * as soon as the builder exists.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;

class ParamIdStringBuilder<P extends Enum<P> & CategorizedParamId> extends PapStringBuilder {

	private final P constant;

	ParamIdStringBuilder(P constant) {
		this.constant = constant;
		buildDescription();
	}

	private void buildDescription() {
		// This relies on ApCmdExtendedParameterCategory.toString adding the "Category: " prefix.
		append(constant.name())
				.appendSpace()
				.appendParentheses(constant.getCategory() + ", " + paramIdText());
	}

	private String paramIdText() {
		return "ParamId: " + constant.getBaseValue().toHexExtended();
	}
}
