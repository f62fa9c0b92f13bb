/*
 * Loads typefaces for font requests and stores each result in resultCache, keyed by the request's
 * d() plus the style. fetchTypeface does the work: it checks the cache, gets a FontResponse from
 * x.d_2.e, reduces that to a status with getResultCode, and on 0 builds and caches the Typeface.
 * requestFont runs this on an executor and reports through a callback, and concurrent callers with
 * one key share a single fetch through pendingRequests under lock. requestFontSync runs it on the
 * calling thread or waits on the pool up to a timeout.
 */
package font.loader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import font.response.FontEntry;
import font.response.FontResponse;
import pool.ResultCallback;
import util.cache.SimpleMap;

abstract class FontLoader {
    static final m.e_2 resultCache = new m.e_2(16);

    private static final ExecutorService executor = TaskExecutor.createExecutor("fonts-androidx", 10, 10000);

    static final Object lock = new Object();

    /**
     * Maps each key that has a fetch in flight to the callbacks waiting on it; it is read and
     * changed only while holding lock.
     */
    static final SimpleMap pendingRequests = new SimpleMap();

    private static String createKey(x.e_2 request, int style) {
        // For a request whose d() returns "abc" and style 1, the key is "abc-1", so one request in
        // two styles is fetched and cached twice.
        return request.d() + "-" +
                style;
    }

    /**
     * Reduces a response to one code. A nonzero response status gives -2 when it is 1 and -3
     * otherwise. A missing or empty font list gives 1. The first entry with a nonzero code ends
     * the scan, giving that code if it is positive and -3 if it is negative. If every entry has
     * code 0, the result is 0.
     */
    private static int getResultCode(FontResponse response) {
        if (response.getStatusCode() != 0) {
            return response.getStatusCode() == 1 ? -2 : -3;
        }

        int resultCode = 0;
        FontEntry[] entries = response.getFonts();
        if (entries == null || entries.length == 0) {
            return 1;
        }

        for (FontEntry entry : entries) {
            int statusCode = entry.getResultCode();
            if (statusCode != 0) {
                if (statusCode < 0) {
                    return -3;
                }
                return statusCode;
            }
        }

        return resultCode;
    }

    static Result fetchTypeface(String key, Context context, x.e_2 request, int style) {
        Typeface cache = (Typeface) resultCache.c(key);
        if (cache != null) {
            return new Result(cache);
        }

        FontResponse response;
        try {
            response = x.d_2.e(context, request, null);
        } catch (PackageManager.NameNotFoundException err) {
            // A NameNotFoundException becomes -1, the only place in this class that produces that
            // code.
            return new Result(-1);
        }

        int resultCode = getResultCode(response);
        if (resultCode != 0) {
            return new Result(resultCode);
        }

        Typeface result = androidx.core.graphics.h_2.b(context, null, response.getFonts(), style);
        if (result != null) {
            resultCache.d(key, result);
            return new Result(result);
        }
        // A null typeface after a successful response is reported as -3 and is not cached.
        return new Result(-3);
    }

    static Typeface requestFont(final Context context, final x.e_2 request, final int style, Executor executor_, final FontResultCallback callback) {
        final String key = createKey(request, style);
        Typeface typeface = (Typeface) resultCache.c(key);

        // On a cache hit the callback fires at once on the calling thread; every other path
        // returns null and reports later through the callback.
        if (typeface != null) {
            Result result = new Result(typeface);
            callback.onTypefaceResult(result);
            return typeface;
        }

        ResultCallback internalCallback = new ResultCallback<Result>() {
            @Override
            public void onResult(Result result) {
                if (result == null) {
                    result = new Result(-3);
                }
                callback.onTypefaceResult(result);
            }
        };

        // callers asking for the same font share one request
        synchronized (lock) {
            SimpleMap pending = pendingRequests;
            final ArrayList waitingListeners = (ArrayList) pending.get(key);

            // Another caller already started this fetch, so this one only joins the waiting list.
            if (waitingListeners != null) {
                waitingListeners.add(internalCallback);
                return null;
            }

            ArrayList newWaitingListeners = new ArrayList();
            newWaitingListeners.add(internalCallback);

            pending.put(key, newWaitingListeners);
        }

        Callable task = new Callable() {
            @Override
            public Result call() {
                try {
                    return fetchTypeface(key, context, request, style);
                } catch (Throwable t) {
                    // Any Throwable becomes -3, so waiting callers are still notified and the key
                    // leaves pendingRequests.
                    return new Result(-3);
                }
            }
        };
        Executor executor = executor_ == null ? FontLoader.executor : executor_;
        TaskExecutor.execute(executor, task, new ResultCallback<Result>() {
            @Override
            public void onResult(Result result) {
                ArrayList waitingListeners;

                synchronized (FontLoader.lock) {
                    waitingListeners = (ArrayList) FontLoader.pendingRequests.get(key);
                    if (waitingListeners == null) {
                        return;
                    }

                    // Removing the entry inside the lock means a later request starts a fresh
                    // fetch or hits the cache instead of joining a list already delivered;
                    // callbacks then run outside the lock.
                    FontLoader.pendingRequests.remove(key);
                }

                for (int i = 0; i < waitingListeners.size(); i++) {
                    ((ResultCallback) waitingListeners.get(i)).onResult(result);
                }
            }
        });
        return null;
    }

    static Typeface requestFontSync(final Context context, final x.e_2 request, FontResultCallback callback, int style, int timeout) {
        final String key = createKey(request, style);
        Typeface typeface = (Typeface) resultCache.c(key);

        if (typeface != null) {
            Result result = new Result(typeface);
            callback.onTypefaceResult(result);
            return typeface;
        }

        // a timeout of -1 fetches on the calling thread
        if (timeout == -1) {
            Result tResult = fetchTypeface(key, context, request, style);
            callback.onTypefaceResult(tResult);
            return tResult.typeface;
        }

        Callable task = new Callable() {
            @Override
            public Result call() {
                return fetchTypeface(key, context, request, style);
            }
        };
        try {
            // Waits up to timeout on the shared pool; only InterruptedException is mapped to -3
            // here, and any other failure comes from TaskExecutor.submit.
            Result result = (Result) TaskExecutor.submit(executor, task, timeout);
            callback.onTypefaceResult(result);
            return result.typeface;
        } catch (InterruptedException interruptedException) {
            callback.onTypefaceResult(new Result(-3));
            return null;
        }
    }

    static final class Result {

        final Typeface typeface;

        final int statusCode;

        Result(int statusCode) {
            this.typeface = null;
            this.statusCode = statusCode;
        }

        Result(Typeface typeface) {
            this.typeface = typeface;
            this.statusCode = 0;
        }

        boolean isSuccess() {
            return this.statusCode == 0;
        }
    }

}
