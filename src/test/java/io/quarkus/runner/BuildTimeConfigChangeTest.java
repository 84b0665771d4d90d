package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * A build-time fixed property changed at run time, with the check set to fail the start.
 */
class BuildTimeConfigChangeTest {

    @Test
    void changedRootPathFailsTheStartNamingTheProperty() {
        // These properties are never cleared, so they stay set for the rest of the JVM.
        System.setProperty("quarkus.http.root-path", "/changed");
        System.setProperty("quarkus.configuration.build-time-mismatch-at-runtime", "fail");
        IllegalStateException error = assertThrows(IllegalStateException.class,
                () -> new ApplicationImpl().start(new String[0]));
        assertTrue(error.getMessage().contains("quarkus.http.root-path is set to '/changed'"), error.getMessage());
    }
}
