/*
 * Stand-in for the host program that loads the sink (the change-capture engine and its server are not part of
 * this project): it starts the program, makes the sink named by debezium.sink.type, and hands it the change events
 * read from standard input, one a line, as "destination<TAB>value"; a line with no tab is an event with a null
 * value, and an empty line or the end of input closes a batch.
 */
package io.debezium.server;

import io.debezium.engine.ChangeEvent;
import io.debezium.engine.DebeziumEngine;
import io.quarkus.arc.Arc;
import io.quarkus.arc.InstanceHandle;
import io.quarkus.runtime.Quarkus;
import io.quarkus.runtime.QuarkusApplication;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownListener;
import io.quarkus.runtime.shutdown.ShutdownRecorder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.microprofile.config.ConfigProvider;
import org.jboss.logging.Logger;

public class SinkHost implements QuarkusApplication {

    record Event(String destination, Object value) implements ChangeEvent<Object, Object> {
    }

    public static void main(String... args) {
        Quarkus.run(SinkHost.class, args);
    }

    @Override
    public int run(String... args) throws Exception {
        String type = ConfigProvider.getConfig().getValue("debezium.sink.type", String.class);
        InstanceHandle<DebeziumEngine.ChangeConsumer<ChangeEvent<Object, Object>>> sink = Arc.container().instance(type);
        if (!sink.isAvailable()) {
            throw new IllegalStateException("No sink is named '" + type + "', the value of debezium.sink.type");
        }
        // The sink is destroyed as the program stops, before the start-up steps' shutdown tasks run
        new ShutdownRecorder(Config.ShutdownConfig).setListeners(List.of(new ShutdownListener() {
            @Override
            public void preShutdown(ShutdownNotification notification) {
                sink.destroy();
                notification.done();
            }
        }));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        List<ChangeEvent<Object, Object>> batch = new ArrayList<>();
        String line;
        do {
            line = in.readLine();
            if (line != null && !line.isEmpty()) {
                int tab = line.indexOf('\t');
                batch.add(tab < 0 ? new Event(line, null) : new Event(line.substring(0, tab), line.substring(tab + 1)));
            } else if (!batch.isEmpty()) {
                sink.get().handleBatch(batch, new Committer());
                batch = new ArrayList<>();
            }
        } while (line != null);
        Quarkus.waitForExit();
        return 0;
    }

    /**
     * Counts the events that the sink marks processed, and logs the count when it finishes the batch.
     */
    static class Committer implements DebeziumEngine.RecordCommitter<ChangeEvent<Object, Object>> {

        private static final Logger LOGGER = Logger.getLogger(SinkHost.class);

        private int delivered;

        @Override
        public void markProcessed(ChangeEvent<Object, Object> record) {
            delivered++;
        }

        @Override
        public void markBatchFinished() {
            LOGGER.infof("Delivered a batch of %d change events", delivered);
        }
    }
}
