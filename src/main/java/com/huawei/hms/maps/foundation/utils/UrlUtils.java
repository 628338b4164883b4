package com.huawei.hms.maps.foundation.utils;

import java.util.StringJoiner;

public final class UrlUtils {
    private UrlUtils() {
    }

    /**
     * Joins the non-empty parts with single slashes and no leading slash, e.g. ("/a/", "b") gives
     * "a/b", to follow an address that ends with "/".
     */
    public static String buildPath(String... parts) {
        final StringJoiner path = new StringJoiner("/");
        for (String part : parts) {
            // Only the outer slashes go, so "a//b" keeps its inner pair; null, "" and "/" all drop
            // out.
            final String trimmed = part == null ? "" : part.replaceAll("^/+|/+$", "");
            if (!trimmed.isEmpty()) {
                path.add(trimmed);
            }
        }
        return path.toString();
    }
}
