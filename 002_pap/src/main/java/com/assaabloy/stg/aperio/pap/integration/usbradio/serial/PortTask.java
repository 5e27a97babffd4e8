/*
 * A no-argument, no-result unit of work; usable as a lambda.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.serial;

@FunctionalInterface
public interface PortTask {

    void execute();

}
