/*
 * Timeout exception that swaps the generic timeout key for a USB-radio one; the second constructor
 * forwards any key unchanged.
 */
package com.assaabloy.stg.aperio.pap.error.exception;

public class UsbRadioTimeoutException extends TimeoutException
{

    public UsbRadioTimeoutException(String message)
    {
        super(message, "service-exception.usb.radio.timeout");
    }

    public UsbRadioTimeoutException(String message, String key, Object... args)
    {
        super(message, key, args);
    }
}
