/*
 * A stateless singleton that writes a whole string to a file, replacing any previous content.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component;

import com.assaabloy.stg.aperio.pap.common.Preconditions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class TextFileWriter {

    public static final TextFileWriter INSTANCE = new TextFileWriter();

    /**
     * Singleton
     */
    private TextFileWriter() {
    }

    public void writeText(final File file, final String content) throws IOException {
        // The messages are built lazily, only when a check fails.
        Preconditions.checkNotNull(file, () -> "Give file was null, " + content);
        Preconditions.checkNotNull((Object) content, () -> "Given content was null, " + file.getName());

        // Creates the file if it is absent. The FileWriter with append=false truncates an existing
        // file, and try-with-resources flushes and closes the writer even if write throws.
        file.createNewFile();

        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file, false))) {

            writer.write(content);
        }
    }

}
