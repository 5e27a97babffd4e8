/*
 * Models the jammed-indication setting as an ApCmdU8 code plus a translation key and a short
 * token, and converts among the three. fromCode maps a received code to a constant, with UNKNOWN
 * as the default; findByToken and getToken map to and from the token. getSelectedValues and
 * getOptionsFor narrow which constants a caller offers as choices.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.UiConstants;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.util.Arrays;
import java.util.Optional;

public enum JammedIndication implements EnumUtils.CodedValue, ApCmdDataType{

	UNKNOWN(ApCmdU8.UNKNOWN,"text.unknown", UiConstants.UNKNOWN_UPPER),
	APCMD_JAMMEDIND_NONE(0,"indication.text.none","NONE"),
	APCMD_JAMMEDIND_LED(1,"indication.text.led","LED"),
	APCMD_JAMMEDIND_BUZZER(2,"indication.text.buzzer","Buzzer"),
	APCMD_JAMMEDIND_LED_BUZZER(3,"indication.text.led_and_buzzer","LED_Buzzer");
	
	private final ApCmdU8 code;
	private final String text;
	private final String token;
	
	/**
	 * Shared array of the choices other than NONE and UNKNOWN; getSelectedValues hands out a
	 * clone, so callers cannot reorder or overwrite this one.
	 */
	private static final JammedIndication[] selectedValues = new JammedIndication[] {
		APCMD_JAMMEDIND_LED,
		APCMD_JAMMEDIND_BUZZER,
		APCMD_JAMMEDIND_LED_BUZZER
	};



	JammedIndication(int code, String text, String token){
		this(new ApCmdU8(code), text, token);
	}

	JammedIndication(ApCmdU8 code, String text, String token){
		this.text = text;
		this.code = code;
		this.token = token;
	}

	public static JammedIndication[] getSelectedValues() {
		return selectedValues.clone();
	}

	public static JammedIndication[] getOptionsFor(JammedIndication currentOption) {
		// Calling NONE.equals keeps a null argument from throwing: null, UNKNOWN, LED, BUZZER and
		// LED_BUZZER all take the else branch.
		if (APCMD_JAMMEDIND_NONE.equals(currentOption)) {
			// When "NONE" is selected, only "NONE" is selectable
			return new JammedIndication[] {APCMD_JAMMEDIND_NONE};
		}
		else {
			// Otherwise only "LED" is selectable
			return new JammedIndication[] {APCMD_JAMMEDIND_LED};
		}
	}

    public ApCmdU8 getCode() {
        return code;
    }

    public static JammedIndication fromCode(ApCmdU8 code) {
		return EnumUtils.findEnumOrDefault(values(), code, UNKNOWN);
	}
	
	@Override
	public ConvertToApCmd toApCmd() {
		return ConvertToApCmd.create(code);
	}
	
	@Override
	public String toString() {
		// Translated on every call rather than stored, unlike the code and token, which are fixed
		// at construction.
		return ResourceBundlePAP.TRANSLATOR.translate(text);
	}

	/**
	 * String.equals makes matching exact and case-sensitive, for example "LED" finds
	 * APCMD_JAMMEDIND_LED but "led" yields an empty Optional; the first match in declaration order
	 * wins.
	 */
	public static Optional<JammedIndication> findByToken(String token) {
		return Arrays.stream(values())
				.filter(f -> f.token.equals(token))
				.findFirst();
	}

	public static String getToken(JammedIndication indication){
		return indication.token;
	}

	@Override
	public ApCmdUBaseValue getValue() {
		return getCode();
	}

}
