package com.assaabloy.stg.aperio.pap.gui.util.component;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.lang.Validate;

/**
 * Convenience class which writes a given {@link String} to a given {@link File}
 * instance.
 */
public class TextFileSaver {

    /**
     * Only one instance is needed.
     */
    public static final TextFileSaver INSTANCE = new TextFileSaver();

    private TextFileSaver() {
        super();
    }

    /**
     * Writes the given file with the given content. If the file does not exists it
     * will create it.
     *
     * @param file
     *            the {@link File} instance where the content should be written.
     * @param content
     *            the content to be written.
     * @throws IOException
     *             if any problem occurs on writing to the given file.
     */
    public void write(File file, String content) throws IOException {
        // Null arguments fail fast with IllegalArgumentException before touching the file system.
        Validate.notNull(file, "Give file was null");
        Validate.notNull(content, "Given content was null");

        // The result is ignored; FileWriter would create the file anyway.
        file.createNewFile();
        // Append false overwrites existing content; the writer uses the platform default charset.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file, false))) {
            writer.write(content);
        }
    }
}
