package com.fenvolia.join;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTargetTest {
    @Test
    public void parsesAddressAndPortAndRejectsOtherForms() {
        PushTarget target = PushTarget.Companion.parse("tcp://broker.local:1883");
        assertEquals("broker.local", target.getIp());
        assertEquals(1883, target.getPort());
        assertEquals("broker.local:1883", target.toString());
        // the message is the string whose id the code holds as a literal
        IllegalArgumentException noPort = assertThrows(IllegalArgumentException.class, () -> PushTarget.Companion.parse("broker.local"));
        assertEquals("Enter the address and port as address:port", noPort.getMessage());
        assertThrows(IllegalArgumentException.class, () -> PushTarget.Companion.parse("a:b:1883"));
    }
}
