/*
 * Event object that carries one integer in its public, mutable number field.
 */
package com.vellenia.tank.event;

public class ReceivedEvent {

    public int number;

    public ReceivedEvent(int number) {
        this.number = number;
    }

}
