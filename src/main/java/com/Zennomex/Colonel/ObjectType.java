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
            try {
                Boolean.parseBoolean(input);
                return Type.BOOLEAN;
            } catch (NumberFormatException nfe1) {
                return Type.STRING;
            }
        }
    }
}
