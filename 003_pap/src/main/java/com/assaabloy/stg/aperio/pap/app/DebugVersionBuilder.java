package com.assaabloy.stg.aperio.pap.app;

import com.assaabloy.stg.aperio.pap.ApplicationVersion;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;

/**
 * The version details that support needs from a trace log package: the program's versions and the
 * Java runtime it ran on, one "name: value" line each.
 */
public class DebugVersionBuilder {

    @Override
    public String toString() {
        PapStringBuilder sb = new PapStringBuilder();
        appendLine(sb, "Application version", ApplicationVersion.PAP_VERSION);
        appendLine(sb, "Configuration version", ApplicationVersion.PAP_CONFIGURATION_VERSION);
        appendLine(sb, "USB firmware version", ApplicationVersion.PAP_USB_FIRMWARE_VERSION);
        // The runtime properties are read again on every call.
        appendLine(sb, "Java version", System.getProperty("java.version"));
        appendLine(sb, "Java vendor", System.getProperty("java.vendor"));
        return sb.toString();
    }

    private static void appendLine(PapStringBuilder sb, String name, String value) {
        // A newline goes only between entries. Example: "Application version: 1.0" on the first
        // line, with no blank line before it or after the last entry.
        sb.addNewLineIfNotEmpty().append(name).addColonAndSpace().append(value);
    }
}
