package com.huawei.hms.maps.provider.copyright;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.BaseUrlCache;
import com.huawei.hms.maps.foundation.utils.RequestSwitch;
import com.huawei.hms.maps.provider.client.copyright.CopyrightClient;
import com.huawei.hms.maps.provider.client.copyright.dto.CopyrightResponseDTO;
import com.huawei.hms.maps.utils.LogM;

import java.util.concurrent.Callable;

import async.AsyncSource;

import disposal.DisposableHandle;

import functions.ValueConsumer;

import mainthread.MainThreadSchedulers;

import observers.ConsumerObserver;

import schedulers.SchedulerPool;

import scheduling.WorkScheduler;

import sources.CallableSource;

import util.StringUtils;

public class CopyrightRequest {
    private final String statementUrl;
    private String cachedResponse;
    private String cachedResponseAlt;
    private DisposableHandle disposable;

    public CopyrightRequest() {
        cachedResponse = null;
        cachedResponseAlt = null;
        // The statement URL is fixed here from the host cached at construction; an empty host
        // leaves it empty, and deliverUrl then reports an error.
        String hostAddress = BaseUrlCache.getHostUrl();
        if (TextUtils.isEmpty(hostAddress)) {
            hostAddress = "";
        } else {
            String statementPath = "consumer/en/doc/development/HMSCore-Guides/map-data-copyright-statement-0000001050166543";
            hostAddress = StringUtils.concat(hostAddress, statementPath);
        }
        statementUrl = hostAddress;
    }

    private static CopyrightResponseDTO fetchCopyright(boolean isAlt) {
        return new CopyrightClient().queryCopyright(isAlt);
    }

    public static void dispatchError(CopyrightRequest request, CopyrightCallback callback, Throwable throwable) {
        request.onError(callback, throwable);
    }

    private void requestCopyright(boolean isAlt, CopyrightCallback callback) {
        String cached = this.cachedResponse;
        // Traced cases: non-alt with cached text returns it directly. Alt with non-empty alt text
        // returns that. Any other case queries, including non-alt when only alt text is cached.
        if (isAlt || TextUtils.isEmpty(cached)) {
            cached = this.cachedResponseAlt;
            if (!isAlt || TextUtils.isEmpty(cached)) {
                cancelRequest();
                Callable<CopyrightResponseDTO> task = () -> fetchCopyright(isAlt);
                AsyncSource source = new CallableSource<>(task);
                WorkScheduler background = SchedulerPool.BACKGROUND;
                AsyncSource request = source.subscribeOn(background).unsubscribeOn(background)
                        .observeOn(MainThreadSchedulers.mainThread());
                // Both consumers run on the main thread because of observeOn.
                ValueConsumer<CopyrightResponseDTO> onSuccess = responseDTO -> onResponse(callback, isAlt, responseDTO);
                ValueConsumer<Throwable> onFailure = throwable -> dispatchError(this, callback, throwable);
                ConsumerObserver<CopyrightResponseDTO> observer = new ConsumerObserver<>(onSuccess, onFailure);
                request.subscribe(observer);
                // Kept so cancelRequest can dispose it. onResponse and onError call cancelRequest
                // first, which disposes and clears it unless it is already disposed.
                disposable = observer;
            } else {
                callback.onCopyrightText(cached);
            }
        } else {
            callback.onCopyrightText(cached);
        }
    }

    private void cancelRequest() {
        if (disposable == null || disposable.isDisposed()) {
            return;
        }
        disposable.dispose();
        disposable = null;
        LogM.d("CopyrightRequest", "disposable");
    }

    private void deliverUrl(CopyrightCallback callback) {
        if (!(TextUtils.isEmpty(statementUrl))) {
            callback.onCopyrightUrl(statementUrl);
        } else {
            callback.onCopyrightError("Failed to obtain the copyright statement address.");
        }
    }

    /**
     * The throwable is not inspected; every failure leads to the URL fallback.
     */
    private void onError(CopyrightCallback callback, Throwable throwable) {
        cancelRequest();
        deliverUrl(callback);
    }

    private void onResponse(CopyrightCallback callback, boolean isAlt, CopyrightResponseDTO responseDTO) {
        cancelRequest();
        // Empty or null text is not cached, so the next call for this variant queries again.
        if (TextUtils.isEmpty(responseDTO.getResponseString())) {
            deliverUrl(callback);
            return;
        }
        String responseString;
        if (isAlt) {
            responseString = responseDTO.getResponseString();
            cachedResponseAlt = responseString;
        } else {
            responseString = responseDTO.getResponseString();
            cachedResponse = responseString;
        }
        callback.onCopyrightText(responseString);
    }

    public void loadCopyright(boolean isAlt, CopyrightCallback callback) {
        // With requests switched off, no query runs and nothing is cached; the caller gets the URL
        // or an error.
        if (RequestSwitch.isEnabled()) {
            requestCopyright(isAlt, callback);
        } else {
            deliverUrl(callback);
        }
    }

    /**
     * Callback interface for copyright document
     */
    public interface CopyrightCallback {
        /**
         * Called with the copyright statement URL when no copyright text is used.
         *
         * @param url copyright URL
         */
        void onCopyrightUrl(String url);

        /**
         * Called when no copyright statement address is available.
         *
         * @param error copyright error
         */
        void onCopyrightError(String error);

        /**
         * Called with the copyright text.
         *
         * @param text copyright text
         */
        void onCopyrightText(String text);
    }
}
