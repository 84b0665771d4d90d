/*
 * Stand-in for the change-event type of the change-capture engine that hosts the sink (the host program is not
 * part of this project): only the members that the sink calls.
 */
package io.debezium.engine;

/**
 * One change event: the value to deliver and the name of the destination it was captured for.
 */
public interface ChangeEvent<K, V> {

    V value();

    String destination();
}
