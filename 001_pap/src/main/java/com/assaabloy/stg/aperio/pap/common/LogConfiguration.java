/*
 * Builds a flat map of logging writer settings: one rolling trace file, the console, one file per
 * LogChannel, and an autoshutdown flag read from PapProfile. Each LogBuilder fills its own map.
 * The writer type goes under the key "writer<name>" and each option under "writer<name>.<option>",
 * where name is the level property with ".log.level" removed. Every builder's map is merged into
 * the first one, and the levels themselves are read through Configuration2.
 */
package com.assaabloy.stg.aperio.pap.common;

import com.assaabloy.stg.aperio.pap.domain.PapProfile;
import com.assaabloy.stg.aperio.pap.service.PacketLogger.LogChannel;
import com.assaabloy.stg.aperio.pap.service.PacketLogger.LogVisibility;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LogConfiguration {

    private LogConfiguration() {
    }

    public static Map<String, String> logConfiguration() {
        // The trace file rolls at 2MB and keeps 20 backups; "{count}" in the file name is left for
        // the writer to fill.
        final LogBuilder logBuilder = new LogBuilder("RollingFile.log.level", LogTarget.ROLLING_FILE)
                .withFile("trace.{count}.log")
                .with(LogOption.FORMAT, "{date: yyyy-MM-dd HH:mm:ss.SSS} {level} {message}"
                        + "      [{thread}]({class-name}.{method}:{line})")
                .with(LogOption.POLICIES, "size: 2MB")
                .with(LogOption.BACKUPS, "20");

        // This is the builder's own map, so the putAll calls below grow it in place.
        Map<String, String> log4jSettings = logBuilder.getSettings();

        // Keys carry a per-writer prefix, so merging overwrites nothing unless two writer names
        // coincide, for example a channel named "Console".
        log4jSettings.putAll(new LogBuilder("Console.log.level", LogTarget.CONSOLE)
                .with(LogOption.FORMAT, "{date: yyyy-MM-dd HH:mm:ss.SSS} {level} {message}"
                        + "      [{thread}]({class-name}.{method}:{line})")
                .getSettings());

        // Each channel's writer is named after the channel, is tagged with that name, writes to
        // logs/<name>.log in append mode, and rolls at 1000KB.
        for (LogChannel logChannel : LogChannel.values()) {
            Map<String, String> tempLogSetting = new LogBuilder(logChannel.getChannelName() + ".log.level",
                    LogTarget.FILE)
                    .withDefaultTag()
                    .withFile(logChannel.getChannelName() + ".log")
                    .with(LogOption.FORMAT, patternFor(logChannel.getVisibility()))
                    .with(LogOption.POLICIES, "size: 1000KB")
                    .getSettings();
            log4jSettings.putAll(tempLogSetting);
        }
        
        // Stored as "true" or "false" under a key with no writer prefix.
        boolean shutdown = PapProfile.readFlag("autoShutdown");
        log4jSettings.put("autoshutdown", Boolean.toString(shutdown));
        return log4jSettings;
    }
    
    private static String patternFor(LogVisibility visibility) {
        // Only DO_SHOW channels get the thread and caller location appended to the message.
        return (visibility == LogVisibility.DO_SHOW) ? LOG_ENTRY_PATTERN_STACKTRACE : LOG_ENTRY_PATTERN_SHORT;
    }
    
    private static final String LOG_ENTRY_PATTERN_STACKTRACE = "{date: yyyy-MM-dd HH:mm:ss.SSS} {message}"
            + "        [{thread}]({class-name}.{method}:{line})";

    private static final String LOG_ENTRY_PATTERN_SHORT = "{date: yyyy-MM-dd HH:mm:ss.SSS} {message}";

    /**
     * The label is the writer type, stored under the bare prefix key.
     */
    private enum LogTarget {
        CONSOLE("console"), FILE(

                "file"), ROLLING_FILE("rolling file");

        private final String label;

        private LogTarget(String label) {
            this.label = label;
        }

    }

    /**
     * Names become lowercase key suffixes; for example, BACKUPS becomes ".backups".
     */
    private enum LogOption {
        FORMAT, LEVEL, POLICIES, FILE, APPEND, BACKUPS, TAG, CHARSET
    }

    private static class LogBuilder {

        private final Map<String, String> settings = new HashMap<>();

        private final String loggerName;

        /**
         * "RollingFile.log.level" gives the name "RollingFile", which yields "writerRollingFile" =
         * "rolling file" and "writerRollingFile.level" = the configured level. Every writer starts
         * with charset UTF-8 and tag "-"; withDefaultTag can replace the tag.
         */
        public LogBuilder(String propertyName, LogTarget target) {
            this.loggerName = propertyName.replace(".log.level", "");

            this.settings.put(prefix(), target.label);
            this.with(LogOption.LEVEL, Configuration2.getProperty(propertyName))
                    .with(LogOption.CHARSET, "UTF-8")
                    .with(LogOption.TAG, "-");
        }

        public LogBuilder withDefaultTag() {
            return with(LogOption.TAG, loggerName);
        }

        public LogBuilder with(LogOption key, String value) {
            settings.put(keyOf(key), value);
            return this;
        }

        private String keyOf(LogOption subKey) {
            // Locale.ROOT keeps the key spelling the same under any default locale, for instance
            // one with a dotless i.
            return prefix() + "." + subKey.name().toLowerCase(Locale.ROOT);
        }

        private String prefix() {
            return "writer" + this.loggerName;
        }

        public Map<String, String> getSettings() {
            return settings;
        }

        /**
         * The path is relative to the working directory and uses the platform separator. Setting a
         * file always turns appending on too.
         */
        public LogBuilder withFile(String name) {
            return with(LogOption.FILE, "logs" + File.separatorChar + name).with(LogOption.APPEND, "true");
        }
    }

}
