// Stand-in for Play services' Api: an API's name, the factory of its clients and its key.
package descriptors;

import android.content.Context;
import android.os.Looper;

import clients.ApiOptions;

import com.google.android.gms.common.internal.a_2;

import keys.ClientKey;

import listeners.ConnectionListener;

import settings.ClientSettings;

public final class ApiDescriptor {
    public final String name;
    public final Builder factory;
    public final ClientKey key;

    public ApiDescriptor(String name, Builder factory, ClientKey key) {
        this.name = name;
        this.factory = factory;
        this.key = key;
    }

    /** Builds the API's client (Api.AbstractClientBuilder). */
    public abstract static class Builder {
        public abstract a_2 buildClient(Context context, Looper looper, ClientSettings settings, ApiOptions options,
                ConnectionListener connectionListener, ConnectionListener failureListener);
    }
}
