/*
 * A unit of work that runs with the id and data it was enqueued with.
 */
package com.hk.zenvenix.common.job;

public interface WorkTask {
    void doWork(int id, Object data);
}
