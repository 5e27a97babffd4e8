/*
 * Common view of a decoded reply result: did it succeed, and may it be retried?
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

public interface ResultInterface {

    boolean isSuccess();

    boolean isRetryingAllowedWhenError();
}
