package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;

import java.io.Serializable;

/**
 * Class covers APCMD data type. Classes that implements this interface contains methods for creating APCMD from
 * class instances.
 */
@FunctionalInterface
public interface ApCmdDataType extends Serializable
{
    /**
     * This method create APCMD from class instances.
     *
     * @return APCMD created from class instances.
     */
    ConvertToApCmd toApCmd();

    /**
     * Returns a string representation of object created from class instances.
     *
     * @return A string representation of object.
     */
    @Override
    String toString();
}
