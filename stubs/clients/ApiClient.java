// Stand-in for Play services' GoogleApi: builds a client through the API's factory for each call,
// connects it and runs the call once connected.
package clients;

import android.content.Context;
import android.os.RemoteException;

import calls.CallBuilder;

import com.google.android.gms.common.internal.a_2;

import descriptors.ApiDescriptor;

import features.ApiFeature;

import listeners.ConnectionListener;

import settings.ClientSettings;

import tasks.AsyncResult;

public abstract class ApiClient {
    private final Context context;
    private final ApiDescriptor api;
    private final ApiOptions options;
    private final ApiSettings settings;

    protected ApiClient(Context context, ApiDescriptor api, ApiOptions options, ApiSettings settings) {
        this.context = context;
        this.api = api;
        this.options = options;
        this.settings = settings;
    }

    /**
     * The int argument is ignored here. Each call also builds, connects and then drops its own
     * client, unlike Play services, which shares one managed connection among calls.
     */
    protected AsyncResult submit(int priority, CallBuilder call) {
        final AsyncResult result = new AsyncResult();
        final a_2[] client = new a_2[1];
        ConnectionListener listener = new ConnectionListener() {
            @Override
            public void onConnected() {
                try {
                    for (ApiFeature needed : call.features) {
                        if (!offers(client[0].o(), needed)) {
                            // Play services throws UnsupportedApiCallException, a subclass of
                            // UnsupportedOperationException.
                            throw new UnsupportedOperationException("Missing feature " + needed.name);
                        }
                    }
                    call.executor.run(client[0], result);
                } catch (RemoteException | RuntimeException e) {
                    result.setException(e);
                } finally {
                    client[0].disconnect();
                }
            }

            @Override
            public void onConnectionFailed(Exception error) {
                result.setException(error);
            }
        };
        client[0] = api.factory.buildClient(context, settings.looper, new ClientSettings(), options, listener, listener);
        client[0].connect();
        return result;
    }

    private static boolean offers(ApiFeature[] offered, ApiFeature needed) {
        for (ApiFeature feature : offered) {
            if (feature.name.equals(needed.name) && feature.version >= needed.version) {
                return true;
            }
        }
        return false;
    }
}
