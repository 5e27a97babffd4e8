/*
 * Contract for applying a channel selection and then committing it.
 */
package com.assaabloy.stg.aperio.pap.device.control;

public interface ChannelSelector {

    String[] selectChannels(String... channels);

    void commit();
}
