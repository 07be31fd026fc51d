/*
 * Checks ObjectType.getType: 12 and 0.5 are NUMBER, true and FALSE are both BOOLEAN, and hello is
 * STRING.
 */
package com.Zennomex.Colonel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.Zennomex.Colonel.ObjectType.Type;

class ObjectTypeTest {

    @Test
    void tellsNumbersBooleansAndStrings() {
        assertEquals(Type.NUMBER, ObjectType.getType("12"));
        assertEquals(Type.NUMBER, ObjectType.getType("0.5"));
        assertEquals(Type.BOOLEAN, ObjectType.getType("true"));
        assertEquals(Type.BOOLEAN, ObjectType.getType("FALSE"));
        assertEquals(Type.STRING, ObjectType.getType("hello"));
    }
}
