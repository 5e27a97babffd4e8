/*
 * Opens buffered file streams, loads classpath resources as streams or UTF-8 text, and builds file
 * names and wildcard patterns from FileExtension values. resourceStream turns a relative file path
 * into an absolute classpath path and fails through Validate when the resource is absent;
 * readResourceText builds on it. toPatternList appends each extension to the wildcard through
 * FileNameHelper, joins the results with semicolons and wraps them in parentheses.
 */
package com.assaabloy.stg.aperio.pap.common;

import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.gui.util.FileNameHelper;
import org.apache.commons.lang.Validate;
import static com.assaabloy.stg.aperio.pap.common.UiConstants.WILDCARD;

import com.assaabloy.stg.aperio.pap.gui.util.CommaSeparatedValueWriter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.stream.Collectors;

public final class IoUtils {

    private IoUtils() {
    }

    /**
     * The caller owns the returned stream and must close it.
     */
    public static BufferedInputStream openInput(Path file) throws IOException {
        return new BufferedInputStream(newInputStream(file));
    }

    public static BufferedInputStream openInput(File file) throws IOException {
        return openInput(file.toPath());
    }

    private static InputStream newInputStream(Path file) throws IOException {
        return Files.newInputStream(file);
    }

    public static BufferedOutputStream openOutput(File file) throws IOException {
        return new BufferedOutputStream(newOutputStream(file));
    }

    public static OutputStream newOutputStream(File file) throws IOException {
        return Files.newOutputStream(file.toPath());
    }

    public static InputStream resourceStream(String relativeFileName) {
        // Platform separators become '/' and a leading '/' is added, so the lookup starts at the
        // classpath root rather than this class's package. For example, on Windows "conf\x.txt"
        // becomes "/conf/x.txt".
        String syntheticResoucePath = "/" + relativeFileName.replace(File.separator, "/");
        InputStream maybeStream = IoUtils.class.getResourceAsStream(syntheticResoucePath);
        // A missing resource throws IllegalArgumentException here instead of returning null.
        Validate.notNull(maybeStream,
                "Unable to get resource as stream for file \"" + relativeFileName + "\"");
        return maybeStream;
    }

    /**
     * Only builds a new path with the extension added; nothing is created on disk.
     */
    public static File resolve(File origin, FileExtension fileType) {
        return new File(FileNameHelper.addExtensionToFileName(origin.getPath(), fileType));
    }

    public static String toPatternList(FileExtension... fileTypes) {
        // Null or empty input is rejected. Two extensions give two wildcard patterns, joined by
        // ";" inside one pair of parentheses.
        Validate.notEmpty(fileTypes, "Invalid parameters to the API");
        String joined = CommaSeparatedValueWriter.toSeparatedString(wildcardPatterns(fileTypes), ";");
        return TextUtils.parenthesize(joined);
    }

    private static Collection<String> wildcardPatterns(FileExtension... fileTypes) {
        Collection<String> result = new ArrayList<>(fileTypes.length);
        for (FileExtension fileType : fileTypes) {
            result.add(FileNameHelper.addExtensionToFileName(WILDCARD, fileType));
        }

        return result;
    }

    public static String readResourceText(String resourcePath) throws IOException {
        InputStream inputStream = IoUtils.resourceStream(resourcePath);
        // Closing the reader also closes the resource stream.
        try (BufferedReader reader =
                     new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            // Lines are joined with "\n", so "\r\n" endings are normalised and a final line break
            // is dropped.
            return reader.lines().collect(Collectors.joining("\n"));
        }
    }

}
