/*
 * Reads the number of unauthorized readings as one unsigned 32-bit value and shows it as a single
 * labeled entry. The title key is also used as the label key. The value counts as empty only while
 * it is UNKNOWN. The class has no payload encoding and only decodes a response.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.ConfigProperty;
import com.assaabloy.stg.aperio.pap.common.Describable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * Number of unauthorized readings that were done.
 */
@XStreamAlias("ApCmdCountFailedAuthorizations")
public class ApCmdCountFailedAuthorizations extends AbstractDatagram implements Describable {

	private static final long serialVersionUID = 1L;
	@XStreamAlias("numberOfUnauthorizedReadings")
	private final ApCmdU32 numberOfUnauthorizedReadings;

	/**
	 * Constructor.
	 *
	 * @param cmd Aperio command.
	 */
	public ApCmdCountFailedAuthorizations(ReadAperioCommand cmd) {
		// Takes four bytes from the reader.
		this.numberOfUnauthorizedReadings = cmd.readU32();
	}

	@Override
	public String getTitle() {
		return titleKey();
	}

	public static String titleKey() {

		return "device-info.text.unauthorized-readings";
	}

	@Override
	public List<ConfigProperty> toLabels() {

		// The label key is the same key that getTitle returns.
		return Collections.singletonList(new ConfigProperty(getTitle(), numberOfUnauthorizedReadings));
	}

	@Override
	public boolean isEmpty() {
		// Empty only when the count is the UNKNOWN sentinel; a count of zero is a real value.
		return numberOfUnauthorizedReadings.isUnknown();
	}
}
