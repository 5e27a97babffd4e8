/*
 * Pairs each colour with the text placed in an HTML font color attribute: either a colour name or
 * a hex RGB code.
 */
package com.assaabloy.stg.aperio.pap.common;

public enum HtmlColor {
    
    GRAY("GRAY"), 
    DARK_GRAY("#808080"), 
    BLACK("BLACK"), 
    BLUE("BLUE"), 
    DARK_BLUE("#0000A0"), 
    LIGHT_DARK_BLUE("#0964C0"),  
    RED("#B32317"), 
    DARK_GREEN("#254117"), 
    DARK_YELLOW("#DB9600");

    private final String code;

    private HtmlColor(String color) {
        this.code = color;
    }

    public String getCode() {
        return code;
    }
}
