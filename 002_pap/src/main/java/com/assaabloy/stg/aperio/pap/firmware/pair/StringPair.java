/*
 * Mutable holder for two strings with bean-style accessors; the no-argument constructor leaves
 * both values null until the setters assign them.
 */
package com.assaabloy.stg.aperio.pap.firmware.pair;

public class StringPair {

    private String first;
    private String second;

    public StringPair() {
    }

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

}
