/*
 * Stand-in for the maker's network library, which no open registry serves: the app's one request
 * queue, on Volley. Each request is sent with the stack that the handler factory makes and is
 * reported to the listeners with its wait and run times.
 */
package u5;

import android.content.Context;
import android.os.SystemClock;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.NoCache;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import C5.DefaultRequestHandler;
import v5.StringUtils;

/**
 * Keeps one Volley queue, built without a cache on the first add and stopped and dropped when
 * setRequestHandler swaps the factory, so the next add uses the new stack. If any listener's
 * shouldIgnore returns true, no listener gets either report. A non-2xx reply reports failure, and
 * an IOException still reports its run time before it is rethrown.
 */
public final class RequestQueue {
    private static RequestQueue instance;

    private final List<RequestQueueCallbacks.Listener> listeners = new CopyOnWriteArrayList<>();
    private RequestQueueCallbacks.HandlerFactory handlerFactory = DefaultRequestHandler::new;
    private com.android.volley.RequestQueue queue;
    private final Map<Request<?>, Long> queuedAt = Collections.synchronizedMap(new WeakHashMap<>());

    private RequestQueue() {}

    public static synchronized RequestQueue getInstance(Context context) {
        if (instance == null) instance = new RequestQueue();
        return instance;
    }

    public synchronized void setRequestHandler(RequestQueueCallbacks.HandlerFactory factory) {
        handlerFactory = factory;
        if (queue != null) {
            queue.stop();
            queue = null;
        }
    }

    public void addListener(RequestQueueCallbacks.Listener listener) {
        listeners.add(listener);
    }

    public synchronized <T> Request<T> add(Request<T> request) {
        if (queue == null) {
            queue = new com.android.volley.RequestQueue(new NoCache(),
                    new BasicNetwork(new ReportingStack(handlerFactory.create())));
            queue.start();
        }
        queuedAt.put(request, SystemClock.elapsedRealtime());
        return queue.add(request);
    }

    public synchronized void cancelAll(Object tag) {
        if (queue != null) queue.cancelAll(tag);
    }

    /** Times each request on the given stack and tells the listeners. */
    private final class ReportingStack extends BaseHttpStack {
        private final BaseHttpStack stack;

        ReportingStack(BaseHttpStack stack) {
            this.stack = stack;
        }

        @Override
        public HttpResponse executeRequest(Request<?> request, Map<String, String> headers)
                throws IOException, AuthFailureError {
            String url = request.getUrl();
            boolean report = true;
            for (RequestQueueCallbacks.Listener l : listeners) {
                if (l.shouldIgnore(url, String.valueOf(request.getTag()))) report = false;
            }
            long start = SystemClock.elapsedRealtime();
            Long queued = queuedAt.remove(request);
            if (report && queued != null) {
                for (RequestQueueCallbacks.Listener l : listeners) l.onWaitTooLong(url, start - queued);
            }
            boolean success = false;
            try {
                HttpResponse response = stack.executeRequest(request, headers);
                success = response.getStatusCode() / 100 == 2;
                return response;
            } catch (IOException e) {
                StringUtils.log("request failed: " + url + ": " + e);
                throw e;
            } finally {
                if (report) {
                    long runTime = SystemClock.elapsedRealtime() - start;
                    for (RequestQueueCallbacks.Listener l : listeners) l.onResult(url, success, runTime);
                }
            }
        }
    }
}
