/*
 * Chainable wrapper over StringBuilder for building labelled, separated text. Each method appends
 * and returns this, so calls chain. The IfNotEmpty variants test the whole buffer, so the first
 * item written gets no leading separator or newline.
 */
package com.assaabloy.stg.commons.util;

public class StgStringBuilder {

    /**
     * Platform-dependent, e.g. "\n" on Unix or "\r\n" on Windows.
     */
    private static final String NEW_LINE = System.getProperty("line.separator");
    private final StringBuilder stringBuilder = new StringBuilder();

    public StgStringBuilder append(String s) {
        stringBuilder.append(s);
        return this;
    }

    public StgStringBuilder append(Object obj) {
        stringBuilder.append(obj);
        return this;
    }

    public StgStringBuilder newLine() {
        return append(NEW_LINE);
    }

    public StgStringBuilder addTab() {
        // A "tab" here is two spaces, not a tab character.
        return append("  ");
    }

    public StgStringBuilder addSpace() {
        return append(" ");
    }

    public StgStringBuilder addColon() {
        return append(":");
    }

    public StgStringBuilder addColonAndSpace() {
        return addColon().addSpace();
    }

    public StgStringBuilder addSeparator() {
        return append(",").addSpace();
    }

    public boolean isEmpty() {
       return stringBuilder.length() == 0; 
    }

    public StgStringBuilder addSeparatorIfNotEmpty() {
        return !isEmpty() ? addSeparator() : this;
    }

    public StgStringBuilder addNewLineIfNotEmpty() {
        return !isEmpty() ? newLine() : this;
    }

    public StgStringBuilder addParentheses(Object objectToFormat) {
        // A null argument throws NullPointerException from toString.
        return addParentheses(objectToFormat.toString());
    }

    public StgStringBuilder addParentheses(String textToFormat) {
        return append("(" + textToFormat + ")");
    }

    @Override
    public String toString() {
        return stringBuilder.toString();
    }
}
