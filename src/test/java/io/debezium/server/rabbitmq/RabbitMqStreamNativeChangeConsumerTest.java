/*
 * Starts the whole program once, then drives the container's sink bean with hand-built batches and
 * reads each target stream back with a separate stream client to check what arrived. Each test
 * uses a stream name with a random UUID, so runs never see each other's messages. Settings go in
 * as system properties before the sink is looked up, and are cleared after each test. The
 * recording committer lets a test check which records were marked processed and whether the batch
 * was finished.
 */
package io.debezium.server.rabbitmq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.debezium.engine.ChangeEvent;
import io.debezium.engine.DebeziumEngine;
import io.quarkus.arc.Arc;
import io.quarkus.arc.InstanceHandle;
import io.quarkus.runner.ApplicationImpl;

import com.rabbitmq.stream.Consumer;
import com.rabbitmq.stream.Environment;
import com.rabbitmq.stream.OffsetSpecification;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The sink as the program makes it, from the container, against the broker on localhost:5552.
 */
class RabbitMqStreamNativeChangeConsumerTest {

    private static final ApplicationImpl application = new ApplicationImpl();
    private static Environment environment;

    record Event(String destination, Object value) implements ChangeEvent<Object, Object> {
    }

    static class RecordingCommitter implements DebeziumEngine.RecordCommitter<ChangeEvent<Object, Object>> {
        final List<ChangeEvent<Object, Object>> processed = new ArrayList<>();
        boolean finished;

        @Override
        public void markProcessed(ChangeEvent<Object, Object> record) {
            processed.add(record);
        }

        @Override
        public void markBatchFinished() {
            finished = true;
        }
    }

    @BeforeAll
    static void start() throws IOException {
        // Port 0 picks a free port; the socket is closed before start so the program can bind it,
        // and the property is set first because the config roots read it only once.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("quarkus.http.port", String.valueOf(socket.getLocalPort()));
        }
        application.start(new String[0]);
        // A separate client with default settings, used only to read streams back.
        environment = Environment.builder().build();
    }

    @AfterAll
    static void stop() {
        environment.close();
        application.stop();
    }

    @AfterEach
    void clearSettings() {
        System.clearProperty("debezium.sink.rabbitmqstream.stream");
        System.clearProperty("debezium.sink.rabbitmqstream.ackTimeout");
    }

    private static InstanceHandle<RabbitMqStreamNativeChangeConsumer> sink() {
        return Arc.container().instance("rabbitmqstream");
    }

    private static List<String> read(String stream, int count) throws InterruptedException {
        List<String> values = new CopyOnWriteArrayList<>();
        // Reads from the first offset, so messages sent before this consumer opened are still
        // delivered; the handler runs on client threads, hence the copy-on-write list.
        Consumer consumer = environment.consumerBuilder().stream(stream).offset(OffsetSpecification.first())
                .messageHandler((context, message) -> values.add(
                        new String(message.getBodyAsBinary(), StandardCharsets.UTF_8)))
                .build();
        // Polls at most 100 times at 100 ms each, about ten seconds, and leaves early once count
        // values have arrived; a shortfall shows up as an assertion failure on the returned list.
        for (int i = 0; i < 100 && values.size() < count; i++) {
            Thread.sleep(100);
        }
        consumer.close();
        return values;
    }

    @Test
    void batchLandsInTheConfiguredStreamInOrder() throws Exception {
        String stream = "configured-" + UUID.randomUUID();
        System.setProperty("debezium.sink.rabbitmqstream.stream", stream);
        // The destinations differ, but all go to the configured stream. The null value becomes the
        // sink's null.value setting, expected here as "default"; the byte array is sent as it is,
        // and the non-ASCII text checks the UTF-8 encoding.
        List<ChangeEvent<Object, Object>> batch = List.of(new Event("a", "first"), new Event("b", null),
                new Event("a", "second".getBytes(StandardCharsets.UTF_8)), new Event("c", "thïrd"));
        RecordingCommitter committer = new RecordingCommitter();
        try (InstanceHandle<RabbitMqStreamNativeChangeConsumer> sink = sink()) {
            sink.get().handleBatch(batch, committer);
        }
        assertEquals(List.of("first", "default", "second", "thïrd"), read(stream, 4));
        assertEquals(batch, committer.processed);
        assertTrue(committer.finished);
    }

    @Test
    void withNoStreamConfiguredEachDestinationNamesItsStream() throws Exception {
        String customers = "customers-" + UUID.randomUUID();
        String orders = "orders-" + UUID.randomUUID();
        // With no stream property set, each destination's own name is the stream, as the default
        // mapper keeps it; the two customer events must also keep their order.
        List<ChangeEvent<Object, Object>> batch = List.of(new Event(customers, "c1"), new Event(orders, "o1"),
                new Event(customers, "c2"));
        try (InstanceHandle<RabbitMqStreamNativeChangeConsumer> sink = sink()) {
            sink.get().handleBatch(batch, new RecordingCommitter());
        }
        assertEquals(List.of("c1", "c2"), read(customers, 2));
        assertEquals(List.of("o1"), read(orders, 1));
    }

    @Test
    void unconfirmedBatchFailsNamingTheStreamAndMarksNothing() throws Exception {
        String stream = "unconfirmed-" + UUID.randomUUID();
        System.setProperty("debezium.sink.rabbitmqstream.stream", stream);
        // A zero timeout makes the latch wait return at once, so confirmations are very unlikely
        // to have arrived, and both messages still count against the stream.
        System.setProperty("debezium.sink.rabbitmqstream.ackTimeout", "0");
        RecordingCommitter committer = new RecordingCommitter();
        try (InstanceHandle<RabbitMqStreamNativeChangeConsumer> sink = sink()) {
            IllegalStateException error = assertThrows(IllegalStateException.class,
                    () -> sink.get().handleBatch(List.of(new Event("a", "x"), new Event("a", "y")), committer));
            assertTrue(error.getMessage().contains(stream), error.getMessage());
        }
        // The exception is thrown before any marking, so the committer saw nothing.
        assertEquals(List.of(), committer.processed);
        assertFalse(committer.finished);
    }
}
