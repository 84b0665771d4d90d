/*
 * Stand-in for the sink base class of the host program that loads the sink (the host program is not part of this
 * project): only the members that the sink and its bean metadata use.
 */
package io.debezium.server;

import jakarta.enterprise.inject.Instance;

/**
 * Base of the sinks: the stream name mapping.
 */
public class BaseChangeConsumer {

    protected Instance<StreamNameMapper> customStreamNameMapper;

    protected StreamNameMapper streamNameMapper = destination -> destination;

    /**
     * Runs once the fields are injected: a custom mapper, when one resolves, replaces the default one, which keeps
     * the destination's own name.
     */
    void init() {
        if (customStreamNameMapper.isResolvable()) {
            streamNameMapper = customStreamNameMapper.get();
        }
    }
}
