/*
 * Pairs each of the two command flags with a translated display label, and maps a flag back to its
 * state.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.interventionmedia;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;

public enum InterventionMediaAccessState {
	ENABLED(ApCmdBoolean.TRUE,"intervention-media-access-enabled"),
	DISABLED(ApCmdBoolean.FALSE,"intervention-media-access-disabled"),
	;
	
	private final ApCmdBoolean apCmdValue;
    private final String label;
	
	InterventionMediaAccessState(ApCmdBoolean commandValue, String labelKey) {
		this.apCmdValue = commandValue;
        // Stores the translated text rather than the key, so getTitleTranslationKey and toString
        // both return that text.
        this.label = ResourceBundlePAP.TRANSLATOR.translate(labelKey);
	}
	
	public ApCmdBoolean getCommandValue() {
        return apCmdValue;
    }
	
	public String getTitleTranslationKey() {
		return label;
	}
	
	/**
	 * Checks every constant and keeps the last one whose flag equals the argument; with no match,
	 * the result is null.
	 */
	public static InterventionMediaAccessState fromCommand(ApCmdBoolean commandValue) {
		InterventionMediaAccessState result = null;
		for (InterventionMediaAccessState state : InterventionMediaAccessState.values()) {
			if (state.apCmdValue.equals(commandValue)){
				result = state;
			}
		}
		return result;
	}

	@Override
    public String toString() {
        return label;
    }
}
