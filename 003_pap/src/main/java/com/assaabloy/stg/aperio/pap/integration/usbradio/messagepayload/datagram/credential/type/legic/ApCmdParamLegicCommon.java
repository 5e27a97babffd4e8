/*
 * Holds the common LEGIC settings: whether only the UID is read or the UID and data, and a bit
 * mask of allowed card types. It is built directly, where a zero mask is refused, or parsed from a
 * reader. toApCmd writes the boolean first and then the mask byte, which is the order the reading
 * constructor expects. getValuePairs renders the mask as a comma-separated list of card-type names
 * together with a translated mode label.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.util.StgStringBuilder;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.Validate;

public class ApCmdParamLegicCommon extends ApCmd implements ApCmdDataType, ValuePairProvider
{
	/**
	 * Goes through the checking constructor, so ApCmdU8.UNKNOWN must not be zero or this class
	 * fails to initialise.
	 */
	public static final ApCmdParamLegicCommon UNKNOWN = new ApCmdParamLegicCommon(true, ApCmdU8.UNKNOWN);

	private final boolean uidOnly;
	private final ApCmdU8 allowedCardTypes;

	public ApCmdParamLegicCommon(boolean uidOnly, ApCmdU8 allowedCardTypes)
	{
		super();

		// A zero mask throws IllegalArgumentException. The reading constructor performs no such
		// check, so a parsed instance can carry a zero mask.
		Validate.isTrue(!allowedCardTypes.isZero(), "At least one card type must be selected.");
		this.uidOnly = uidOnly;
		this.allowedCardTypes = allowedCardTypes;
	}

	public ApCmdParamLegicCommon(ReadAperioCommand aperioCommandReader) throws ServiceException
	{
		super();
		this.uidOnly = aperioCommandReader.readBoolean().isTrue();
		this.allowedCardTypes = aperioCommandReader.readU8();
		// Called after exactly two reads, so any extra input bytes are detected.
		aperioCommandReader.checkAllIsRead(getClass());
	}

	public boolean isUidOnly()
	{
		return this.uidOnly;
	}

	public ApCmdU8 getAllowedCardTypes()
	{
		return this.allowedCardTypes;
	}

	@Override
	public ConvertToApCmd toApCmd()
	{
		return ConvertToApCmd.create(new ApCmdUBaseValue[] { ApCmdBoolean.instantiateApCmdBoolean(this.uidOnly), getAllowedCardTypes() });
	}

	private String getAllowedCardTypesAsCommaSeparatedString()
	{
		StgStringBuilder sb = new StgStringBuilder();
		for (ApCmdParamLegicAllowedCardType cardType : ApCmdParamLegicAllowedCardType.values())
		{
			// A type is listed when its bit is set in the mask. For mask 0x05, Prime (0x01) and
			// ISO/IEC 14443 A (0x04) match and ISO/IEC 15693 (0x02) does not. Names appear in the
			// enum's declaration order.
			if ((cardType.getCode().toLong() & this.allowedCardTypes.toLong()) == cardType.getCode().toLong())
			{
				sb.addSeparatorIfNotEmpty();
				sb.append(cardType);
			}
		}
		return sb.toString();
	}

	@Override
	public boolean isUnknown()
	{
		return UNKNOWN.equals(this);
	}

	@Override
	public List<ValuePair> getValuePairs()
	{
		// Returns a fixed-size two-element list, so callers that need to append must copy it
		// first.
		return Arrays.asList(new ValuePair("legic-configuration.common.allowedcardtypes", getAllowedCardTypesAsCommaSeparatedString()),
				new ValuePair("legic-configuration.type", ResourceBundlePAP.TRANSLATOR.translate(this.uidOnly ? "legic-configuration.type.uid" : "legic-configuration.type.uidanddata")));
	}
}
