package io.debezium.server.rabbitmq;

import io.debezium.engine.ChangeEvent;
import io.debezium.engine.DebeziumEngine;
import io.debezium.server.BaseChangeConsumer;

import com.rabbitmq.stream.Environment;
import com.rabbitmq.stream.EnvironmentBuilder;
import com.rabbitmq.stream.Producer;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.microprofile.config.Config;
import org.eclipse.microprofile.config.ConfigProvider;
import org.jboss.logging.Logger;

/**
 * Sink that sends the value of each change event to a RabbitMQ stream, over the stream protocol, and waits for the
 * broker to confirm each batch before the batch is committed.
 */
public class RabbitMqStreamNativeChangeConsumer extends BaseChangeConsumer
        implements DebeziumEngine.ChangeConsumer<ChangeEvent<Object, Object>> {

    private static final Logger LOGGER = Logger.getLogger(RabbitMqStreamNativeChangeConsumer.class);
    private static final String PROP_PREFIX = "debezium.sink.rabbitmqstream.";

    // Written by the bean metadata from debezium.sink.rabbitmqstream.stream, .ackTimeout and .null.value
    Optional<String> stream;
    int ackTimeout;
    String nullValue;

    private Environment environment;
    /**
     * One producer per stream name, made on the first message to it and kept until close. The map
     * is read and changed only in handleBatch and close.
     */
    private final Map<String, Producer> producers = new HashMap<>();

    /**
     * Opens the stream environment; each connection setting left unset keeps the client's own default.
     */
    void connect() {
        Config config = ConfigProvider.getConfig();
        EnvironmentBuilder builder = Environment.builder();
        config.getOptionalValue(PROP_PREFIX + "connection.host", String.class).ifPresent(builder::host);
        config.getOptionalValue(PROP_PREFIX + "connection.port", Integer.class).ifPresent(builder::port);
        config.getOptionalValue(PROP_PREFIX + "connection.username", String.class).ifPresent(builder::username);
        config.getOptionalValue(PROP_PREFIX + "connection.password", String.class).ifPresent(builder::password);
        // producer() and close() use this environment, so connect has to run before either.
        environment = builder.build();
        LOGGER.infof("Connected to the RabbitMQ stream broker, stream %s", stream.orElse("named by each destination"));
    }

    void close() {
        // The producers close before the environment they were built from.
        producers.values().forEach(Producer::close);
        environment.close();
        LOGGER.info("Closed the RabbitMQ stream sink");
    }

    /**
     * Sends the whole batch, then commits it only if the broker confirmed every message. An empty
     * batch sends nothing, waits not at all and is marked finished.
     */
    @Override
    public void handleBatch(List<ChangeEvent<Object, Object>> records,
            DebeziumEngine.RecordCommitter<ChangeEvent<Object, Object>> committer) throws InterruptedException {
        // There is one count per record. Each send callback counts down once, confirmed or not, so
        // the wait ends as soon as every outcome is known.
        CountDownLatch outcomes = new CountDownLatch(records.size());
        // Messages not yet confirmed, counted by stream; a stream stays here while one of its messages is unconfirmed
        Map<String, Integer> unconfirmed = new ConcurrentHashMap<>();
        for (ChangeEvent<Object, Object> record : records) {
            // A configured stream takes every record. Otherwise the mapper names a stream per
            // record, so one batch can go to several streams.
            String name = stream.orElseGet(() -> streamNameMapper.map(record.destination()));
            Producer producer = producer(name);
            // The count goes up before send, so a confirmation that arrives at once finds the
            // entry to count down.
            unconfirmed.merge(name, 1, Integer::sum);
            producer.send(producer.messageBuilder().addData(bytes(record.value())).build(), status -> {
                if (status.isConfirmed()) {
                    // Two messages to "s" go 2, 1, then the entry is removed. A status that is not
                    // confirmed leaves its count, so that stream stays listed.
                    unconfirmed.computeIfPresent(name, (key, count) -> count == 1 ? null : count - 1);
                }
                outcomes.countDown();
            });
        }
        // The result of await is not used; the map below decides. With ackTimeout 0 this returns
        // at once, so any message not yet confirmed fails the batch.
        outcomes.await(ackTimeout, TimeUnit.MILLISECONDS);
        // This throws before any record is marked, so a failed batch marks none, not even those
        // already confirmed.
        if (!unconfirmed.isEmpty()) {
            throw new IllegalStateException("The broker did not confirm within " + ackTimeout
                    + " ms every message sent to stream " + String.join(", ", unconfirmed.keySet()));
        }
        for (ChangeEvent<Object, Object> record : records) {
            committer.markProcessed(record);
        }
        committer.markBatchFinished();
    }

    /**
     * The producer of a stream, made with the stream itself on its first message.
     */
    private Producer producer(String name) {
        return producers.computeIfAbsent(name, key -> {
            // The stream is created just before its first producer is built.
            environment.streamCreator().stream(key).create();
            return environment.producerBuilder().stream(key).build();
        });
    }

    private byte[] bytes(Object value) {
        if (value == null) {
            value = nullValue;
        }
        // A byte[] goes as it is; anything else goes as the UTF-8 of toString. "thïrd" is 5
        // characters but 6 bytes.
        return value instanceof byte[] ? (byte[]) value : value.toString().getBytes(StandardCharsets.UTF_8);
    }
}
