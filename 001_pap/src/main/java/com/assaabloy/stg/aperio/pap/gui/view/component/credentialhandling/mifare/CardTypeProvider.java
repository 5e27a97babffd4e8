package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import java.io.Serializable;

/**
 * Provider for {@link ApCmdCredType} of card types.
 */
@FunctionalInterface
interface CardTypeProvider extends Serializable {
	/**
	 * Credential type sent in the datagram for this card type.
	 */
	ApCmdCredType getDatagramType();
}
