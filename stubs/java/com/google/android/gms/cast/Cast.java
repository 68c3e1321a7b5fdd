// Stand-in for Google Play services Cast (com.google.android.gms.cast), whose old API is not
// served: the members the SDK's CastController calls. The device behind a CastDevice is the
// stand-in Chromecast of stubs/, reached over HTTP: POST <device>/apps/<appId> launches the
// receiver app and DELETE <device>/apps stops it.
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class Cast {

    public static final Api<CastOptions> API = new Api<CastOptions>();
    public static final CastApi CastApi = new DeviceCastApi();

    public interface MessageReceivedCallback {
        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }

    public interface ApplicationConnectionResult {
        Status getStatus();

        ApplicationMetadata getApplicationMetadata();

        String getSessionId();

        String getApplicationStatus();

        boolean getWasLaunched();
    }

    public abstract static class Listener {
        public void onApplicationStatusChanged() {
        }

        public void onApplicationDisconnected(int statusCode) {
        }

        public void onVolumeChanged() {
        }
    }

    public static final class CastOptions {
        final CastDevice device;
        String applicationStatus;

        private CastOptions(CastDevice device) {
            this.device = device;
        }

        /**
         * The listener is dropped here, so none of its callbacks ever runs, while the real Cast
         * API calls it on app status, disconnection and volume changes.
         */
        public static Builder builder(CastDevice castDevice, Listener castListener) {
            return new Builder(castDevice);
        }

        public static final class Builder {
            private final CastDevice device;

            private Builder(CastDevice device) {
                this.device = device;
            }

            public CastOptions build() {
                return new CastOptions(device);
            }
        }
    }

    public interface CastApi {
        PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient client, String applicationId, boolean relaunchIfRunning);

        void stopApplication(GoogleApiClient client, String sessionId);

        void setMessageReceivedCallbacks(GoogleApiClient client, String namespace, MessageReceivedCallback callbacks) throws IOException;

        String getApplicationStatus(GoogleApiClient client);

        double getVolume(GoogleApiClient client);
    }

    private Cast() {
    }
}

final class DeviceCastApi implements Cast.CastApi {

    @Override
    public PendingResult<Cast.ApplicationConnectionResult> launchApplication(GoogleApiClient client, final String applicationId, boolean relaunchIfRunning) {
        final Cast.CastOptions options = client.getApiOptions(Cast.API);
        return new DeviceCall<Cast.ApplicationConnectionResult>(new Callable<Cast.ApplicationConnectionResult>() {
            @Override
            public Cast.ApplicationConnectionResult call() {
                JSONObject answer = null;
                try {
                    answer = new JSONObject(DeviceCall.send("POST", options.device.url + "/apps/" + applicationId, ""));
                } catch (Exception e) {
                    // the device did not answer: the launch failed
                }
                final JSONObject launched = answer;
                if (launched != null) options.applicationStatus = launched.optString("statusText");
                return new Cast.ApplicationConnectionResult() {
                    public Status getStatus() {
                        return new Status(launched != null ? 0 : 2005);
                    }

                    public ApplicationMetadata getApplicationMetadata() {
                        return new ApplicationMetadata();
                    }

                    public String getSessionId() {
                        return launched != null ? launched.optString("sessionId") : null;
                    }

                    public String getApplicationStatus() {
                        return options.applicationStatus;
                    }

                    public boolean getWasLaunched() {
                        return launched != null;
                    }
                };
            }
        });
    }

    @Override
    public void stopApplication(GoogleApiClient client, String sessionId) {
        final Cast.CastOptions options = client.getApiOptions(Cast.API);
        new DeviceCall<Object>(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return DeviceCall.send("DELETE", options.device.url + "/apps", null);
            }
        });
    }

    /**
     * Registers nothing here, while the real call routes messages on the namespace to the
     * callback.
     */
    @Override
    public void setMessageReceivedCallbacks(GoogleApiClient client, String namespace, Cast.MessageReceivedCallback callbacks) {
    }

    @Override
    public String getApplicationStatus(GoogleApiClient client) {
        return client.getApiOptions(Cast.API).applicationStatus;
    }

    @Override
    public double getVolume(GoogleApiClient client) {
        // Fixed here, while the real value is the device's volume.
        return 1.0;
    }
}
