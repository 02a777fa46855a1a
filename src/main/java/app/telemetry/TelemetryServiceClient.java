/*
 * Connects to the client telemetry service through the base client it extends. Its overridden
 * hooks supply the interface descriptor, the start action, the feature list and the connection
 * extras. The options given at construction are kept so that p can send their API name to the
 * service. n turns the binder it receives into a TelemetryServiceProxy, reusing one when the
 * binder is local.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import features.ApiFeature;

import featuresets.TelemetryFeatures;

import listeners.ConnectionListener;

import settings.ClientSettings;

import telemetry.TelemetryOptions;

public final class TelemetryServiceClient extends com.google.android.gms.common.internal.a_2 {

  public final TelemetryOptions options;

  public TelemetryServiceClient(Context context, Looper looper,
      ClientSettings settings,
      TelemetryOptions options,
      ConnectionListener connectionListener, ConnectionListener failureListener) {
    super(context, looper, 270, settings, connectionListener, failureListener);
    this.options = options;
  }

  @Override
  public final int g() {
    return 203400000;
  }

  @Override
  public final IInterface n(IBinder iBinder) {
    // A null binder yields null rather than a proxy.
    if (iBinder == null) {
      return null;
    }
    // This must stay equal to the string returned by r, since both name the same service
    // interface.
    String descriptor = "com.google.android.gms.common.internal.service.IClientTelemetryService";
    // A binder in the same process already holds its interface object, so a matching proxy is
    // reused; otherwise a new proxy wraps the remote binder with the same descriptor.
    IInterface iInterface = iBinder.queryLocalInterface(descriptor);
    if (iInterface instanceof TelemetryServiceProxy) {
      return (TelemetryServiceProxy) iInterface;
    }
    return new TelemetryServiceProxy(iBinder, descriptor, 0);
  }

  @Override
  public final ApiFeature[] o() {
    return TelemetryFeatures.ALL;
  }

  @Override
  public final Bundle p() {
    TelemetryOptions telemetryOptions = this.options;
    // A fresh bundle is built on each call, so no extras carry over between calls.
    Bundle bundle = new Bundle();
    // the API name is passed to the service only when it is set
    String api = telemetryOptions.apiName;
    if (api != null) {
      bundle.putString("api", api);
    }
    return bundle;
  }

  @Override
  public final String r() {
    return "com.google.android.gms.common.internal.service.IClientTelemetryService";
  }

  @Override
  public final String s() {
    return "com.google.android.gms.common.telemetry.service.START";
  }

  @Override
  public final boolean t() {
    return true;
  }
}
