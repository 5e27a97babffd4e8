/*
 * Contract for a log that names its output file and renders itself as text.
 */
package com.assaabloy.stg.aperio.pap.domain.logs;

import java.time.LocalDateTime;

public interface Log {

    String generateFileName();

    String generateFileName(LocalDateTime pollTimeStamp);

    String toText();

    String getTitle();

}
