/*
 * Checks that StateMachineImpl starts in the descriptor's initial state and follows the
 * transitions the descriptor defines. It also checks that an event with no transition throws
 * EventNotDefinedException with the event's name in its message.
 */
package com.bosch.mtprotocol.util.statemachine.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.bosch.mtprotocol.util.statemachine.exc.EventNotDefinedException;
import org.junit.Test;

public class StateMachineImplTest {

    @Test
    public void eventsMoveTheMachineAndUnknownEventsAreRefused() throws Exception {
        // As the assertions show, defineTransition takes the source state, the target state and
        // then the event, and the constructor argument is the starting state.
        StateMachineImpl machine = new StateMachineImpl(new DescriptorImpl("idle")
                .defineTransition("idle", "waiting", "send")
                .defineTransition("waiting", "idle", "receive"));
        assertEquals("idle", machine.getCurrentState());
        machine.processEvent("send");
        assertEquals("waiting", machine.getCurrentState());
        machine.processEvent("receive");
        assertEquals("idle", machine.getCurrentState());
        // "reset" has no transition from "idle", so processEvent refuses it.
        EventNotDefinedException refused =
                assertThrows(EventNotDefinedException.class, () -> machine.processEvent("reset"));
        assertEquals("Event reset not defined", refused.getMessage());
    }
}
