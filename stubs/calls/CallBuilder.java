// Stand-in for Play services' TaskApiCall.Builder: what a call needs and the body that runs it.
package calls;

import android.os.RemoteException;

import com.google.android.gms.common.internal.a_2;

import features.ApiFeature;

import tasks.AsyncResult;

public final class CallBuilder {
    public int methodKey;
    public ApiFeature[] features = new ApiFeature[0];
    public boolean autoResolve = true;
    public RemoteCall executor;

    public CallBuilder build() {
        if (executor == null) {
            throw new IllegalArgumentException("execute parameter required");
        }
        return this;
    }

    /** The body of a call, run on the connected client (RemoteCall). */
    public interface RemoteCall {
        void run(a_2 client, AsyncResult result) throws RemoteException;
    }
}
