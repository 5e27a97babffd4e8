package com.assaabloy.stg.aperio.pap.datagram;

/**
 * The configuration view that a reader configuration panel belongs to, handed to the panel as its
 * parent configuration.
 */
public interface DatagramView {
}
