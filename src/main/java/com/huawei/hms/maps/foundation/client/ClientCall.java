package com.huawei.hms.maps.foundation.client;

import java.util.function.Supplier;

/**
 * What BaseClient.createCall returns: run times the task that performs the request, then has the
 * client log the request, whatever the task's outcome.
 */
public final class ClientCall {
    private final BaseClient client;
    private final ClientRequest request;

    ClientCall(BaseClient client, ClientRequest request) {
        this.client = client;
        this.request = request;
    }

    @SuppressWarnings("unchecked")
    public <R> R run(Supplier<R> task) {
        // Wall-clock ms; the end minus the start is the duration logRequest prints.
        request.getLogParam().setStartTime(System.currentTimeMillis());
        try {
            return task.get();
        } finally {
            // Runs even when task throws. The exception still propagates after the request is
            // logged.
            request.getLogParam().setEndTime(System.currentTimeMillis());
            client.logRequest(request);
        }
    }
}
