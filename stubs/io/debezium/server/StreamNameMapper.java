/*
 * Stand-in for the stream name mapping contract of the host program that loads the sink (the host program is
 * not part of this project).
 */
package io.debezium.server;

/**
 * Maps the destination of a change event to the name of the stream it goes to.
 */
public interface StreamNameMapper {

    String map(String destination);
}
