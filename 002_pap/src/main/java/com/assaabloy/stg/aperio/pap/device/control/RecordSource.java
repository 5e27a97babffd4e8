/*
 * Contract for listing detected record ids, or their summaries, for a given policy.
 */
package com.assaabloy.stg.aperio.pap.device.control;

import com.assaabloy.stg.aperio.pap.firmware.pair.StringPair;

public interface RecordSource {

    String[] listIds(String policy);

    StringPair[] loadRecords(String policy);
}
