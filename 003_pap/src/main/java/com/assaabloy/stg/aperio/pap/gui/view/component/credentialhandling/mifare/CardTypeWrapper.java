/*
 * Maps a selectable card type to the ApCmdCredType it stands for, and is Serializable.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;

import java.io.Serializable;

@FunctionalInterface
interface CardTypeWrapper extends Serializable {
    ApCmdCredType getCredType();
}
