package com.huawei.hms.maps.provider.copyright;

import com.huawei.hms.maps.foundation.logpush.LogPushManager;
import com.huawei.hms.maps.foundation.logpush.dto.LogPushEvent;

/**
 * Reports how a copyright action ended, e.g. ("logo", "success"), through the log push.
 */
public final class CopyrightReporter {
    private CopyrightReporter() {
    }

    /**
     * Each call sends one event that holds one action and its result.
     */
    public static void report(String action, String result) {
        final LogPushEvent event = new LogPushEvent();
        event.setEventName("COPYRIGHT");
        // Stamped when reported, not when the action began.
        event.setStartTime(System.currentTimeMillis());
        event.putResult(action, result);
        LogPushManager.report(event);
    }
}
