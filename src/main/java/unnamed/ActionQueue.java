/*
 * Sends queued UPnP control actions to devices one after another, each waiting for the previous
 * one's response or error. enqueue adds actions under a lock. Before appending, it drops enabled
 * queued actions whose names the new action lists, then calls scheduleDrain. drainQueue polls the
 * head and passes it to executeAction, which builds a SOAP POST through Volley and sets busy. The
 * response and error callbacks clear busy and call scheduleDrain so the next action goes out.
 * While actions remain, scheduleDrain also reposts itself every two seconds.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class ActionQueue {

    // Application context
    private final Context appContext;

    /**
     * Pending actions in send order. A LinkedList is not thread-safe, so enqueue and the poll in
     * drainQueue both hold lock while touching it.
     */
    Queue<UpnpAction> queue = new LinkedList<>();

    /**
     * Counts queued actions that enqueue dropped because a newer action listed their names; it is
     * only ever incremented.
     */
    private long duplicatesRemoved = 0;
    private Object lock = new Object();

    private String tag = getClass().getSimpleName();
    /**
     * True from dispatch until the response or error callback, or until a dispatch that cannot be
     * built fails. drainQueue sends nothing while it is set.
     */
    private boolean busy = false;

    // Handler
    Handler handler = new Handler();

    /**
     * Keeping the application context instead of the caller's means a short-lived Activity passed
     * in is not held for as long as the queue lives.
     */
    public ActionQueue(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Execute Action and relay it to http request
     * @param actions list of actions
     */
    private void executeAction(final UpnpAction... actions) {
        for (final UpnpAction action : actions) {
            final String actionName = action.getActionName();
            final ServiceInfo service = action.getService();
            VtnLog.logVerboseTagged(tag, "executeAction: " + actionName);
            // The envelope is built once per action and returned by getBody on every attempt,
            // including Volley's retry.
            String soapEnvelope = new SoapEnvelopeBuilder()
                    .build(action.getActionName(), action.getService().getServiceType(), action.getArguments());
            // Becomes the SOAPACTION header, wrapped in double quotes, for example the service
            // type followed by "#Play".
            final String serviceActionName = service.getServiceType() + "#" + actionName;

            // Create http-request
            URI uri = URI.create(action.getDevice().getUrl());
            // The control URL is resolved against the device description URL. A relative path such
            // as /AVTransport/control takes that URL's scheme, host and port, and an absolute
            // control URL is used unchanged.
            URI resolvedUri = uri.resolve(URI.create(action.getService().getControlUrl()));
            String url = String.valueOf(resolvedUri);

            // Set before the request is handed to Volley, so a drain triggered in the meantime
            // finds the queue occupied.
            busy = true;
            StringRequest request = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (action.isVerbose()) VtnLog.logVerboseTagged(tag, "executeAction: " + actionName + ", onResponse");
                            // The raw SOAP body reaches the action before onSuccess, so parsing
                            // subclasses have their fields filled by the time success is reported.
                            action.onResponse(response);
                            action.onSuccess();
                            // busy must be cleared before scheduleDrain, because drainQueue sends
                            // nothing while it is set.
                            busy = false;
                            scheduleDrain();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (action.isVerbose()) VtnLog.logVerboseTagged(tag, "executeAction: " + actionName + ", onErrorResponse: " + volleyError);
                    // No error detail is forwarded: the action gets an empty string and then
                    // onFailure.
                    action.onError("");
                    action.onFailure();
                    busy = false;
                    scheduleDrain();
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "text/xml";
                }

                @Override
                public byte[] getBody() {
                    return soapEnvelope.getBytes();
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> result = super.getHeaders();
                    if (result != null) result = new HashMap<>();
                    result.put("Content-Type", "text/xml");
                    result.put("SOAPACTION", "\"" + serviceActionName + "\"");
                    return result;
                }

                @Override
                public Priority getPriority() {
                    // Volley serves higher-priority requests first, so these control calls give
                    // way to other traffic on the shared request queue.
                    return Priority.LOW;
                }
            };
            // Add retry policy
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
            // Add to global request queue
            RequestQueues.getInstance(appContext).add(request);
        }
    }

    /**
     * Drain queue and schedule the next drain while actions remain
     */
    public void scheduleDrain() {
        // Does nothing on an empty queue, so the periodic repost stops once every action has been
        // taken off.
        if (queue.size() > 0) {
            drainQueue();
            // Clearing all earlier callbacks before posting keeps a single pending timed drain on
            // this handler, however often scheduleDrain is called.
            handler.removeCallbacksAndMessages(null);
            // The two-second repost keeps checking the queue while busy stops drainQueue from
            // sending.
            handler.postDelayed(new Runnable() {
                public void run() { scheduleDrain(); }
            }, 2000);
        }
    }

    /**
     * Enqueue actions to queue and execute queue
     * @param actions list of actions
     */
    public void enqueue(UpnpAction... actions) {
        synchronized (lock) {
            for (UpnpAction action : actions) {
                // Remove previous commands
                String[] actionNames = action.getActionNames();
                if (actionNames != null) {
                    List<String> actionNamesList = Arrays.asList(actionNames);
                    // Matches are collected first and removed afterwards, because removing from a
                    // LinkedList while iterating over it would throw
                    // ConcurrentModificationException.
                    List<UpnpAction> duplicates = new ArrayList<>();
                    // Remove old entries
                    for (UpnpAction existingAction : queue) {
                        // Queued actions whose isEnabled returns false are never dropped here.
                        if (existingAction.isEnabled() && actionNamesList.contains(existingAction.getActionName())) {
                            duplicates.add(existingAction);
                        }
                    }
                    if (duplicates.size() > 0) {
                        for (UpnpAction duplicate : duplicates) {
                            queue.remove(duplicate);
                            duplicatesRemoved++;
                        }
                    }
                }
                // The new action always goes to the tail, whether or not anything was removed.
                queue.add(action);
            }
        }
        // Start scheduler
        scheduleDrain();
    }

    /**
     * Drain queue
     */
    public void drainQueue() {
        // Each pass sends at most one action, since executeAction sets busy and that ends the
        // loop. The loop repeats only when building a request throws a NullPointerException and
        // busy is reset.
        while (!busy) {
            UpnpAction action;
            synchronized (lock) {
                String log = "";
                for (UpnpAction ea : queue) {
                    if (!log.equals("")) log += ", ";
                    log += ea.getActionName();
                }
                // poll returns null on an empty queue, which ends the drain below.
                action = queue.poll();
            }
            if (action == null) {
                break;
            }
            try {
                if (action != null) {
                    busy = true;
                    executeAction(action);
                }
            } catch (NullPointerException e) {
                busy = false;
            }
        }
    }
}
