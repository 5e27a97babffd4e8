/*
 * Base type for firmware flavour values: an ApCmd that can say whether its flavour is unknown,
 * name its protocol, and order itself against T.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;

public abstract class AbstractApCmdFlavour<T> extends ApCmd implements Comparable<T>
{

    public abstract boolean isFlavourUnknown();

    @Override
    public abstract int compareTo(T o);

    public abstract String getProtocolName();
}
