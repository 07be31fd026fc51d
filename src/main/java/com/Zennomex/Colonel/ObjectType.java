/*
 * Classifies a string as NUMBER if Double.parseDouble accepts it, as BOOLEAN if it is true or
 * false in any case, and as STRING otherwise.
 */
package com.Zennomex.Colonel;

public class ObjectType {

    public enum Type {

        NUMBER, STRING, BOOLEAN;
    }

    public static Type getType(String input) {
        try {
            Double.parseDouble(input);
            return Type.NUMBER;
        } catch (NumberFormatException nfe) {
            if (input.equalsIgnoreCase("true") || input.equalsIgnoreCase("false")) { //parseBoolean never throws
                return Type.BOOLEAN;
            }
            return Type.STRING;
        }
    }
}
