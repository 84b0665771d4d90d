/*
 * Stand-in for the engine API of the change-capture engine that hosts the sink (the host program is not part of
 * this project): only the consumer and committer contracts that the sink implements and calls.
 */
package io.debezium.engine;

import java.util.List;

/**
 * The engine, seen from a sink: it hands batches of records to a {@link ChangeConsumer}.
 */
public interface DebeziumEngine<R> {

    /**
     * Takes each batch of records; it marks a record processed once the record is delivered, then the batch
     * finished.
     */
    interface ChangeConsumer<R> {

        void handleBatch(List<R> records, RecordCommitter<R> committer) throws InterruptedException;
    }

    /**
     * Tells the engine which records of a batch are delivered.
     */
    interface RecordCommitter<R> {

        void markProcessed(R record) throws InterruptedException;

        void markBatchFinished() throws InterruptedException;
    }
}
