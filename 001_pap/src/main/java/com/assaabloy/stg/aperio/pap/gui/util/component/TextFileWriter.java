/*
 * Writes a string to a file through one shared instance, rejecting a null file or text before
 * touching the disk.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component;


import org.apache.commons.lang.Validate;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class TextFileWriter
{
    public static final TextFileWriter INSTANCE = new TextFileWriter();

    private TextFileWriter()
    {
    }

    public void write(final File file, final String text) throws IOException
    {
        Validate.notNull(file, "Give file was null, " + text);
        Validate.notNull((Object) text, "Given content was null, " + file.getName());

        file.createNewFile();

        // Append flag false truncates any existing content; try-with-resources flushes and closes
        // the writer even if write throws.
        try (final BufferedWriter writer = new BufferedWriter(new FileWriter(file, false)))
        {
            writer.write(text);
        }
    }
}
