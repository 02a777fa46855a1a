/*
 * Supplies the API builder's client: buildClient constructs a TelemetryServiceClient whatever the
 * kind, and casts options to TelemetryOptions, so any other options type throws
 * ClassCastException.
 */
package factories;

import android.content.Context;
import android.os.Looper;

import app.telemetry.TelemetryServiceClient;

import clients.ApiOptions;

import com.google.android.gms.common.internal.a_2;

import descriptors.ApiDescriptor;

import listeners.ConnectionListener;

import settings.ClientSettings;

import telemetry.TelemetryOptions;

/** Builds an API's clients; kind 2 builds the telemetry service client. */
public final class ClientFactory extends ApiDescriptor.Builder {
  public final int kind;

  public ClientFactory(int kind) {
    this.kind = kind;
  }

  @Override
  public final a_2 buildClient(Context context, Looper looper, ClientSettings settings, ApiOptions options,
      ConnectionListener connectionListener, ConnectionListener failureListener) {
    // Both listeners are passed through unchanged and in order, connection listener first, then
    // failure listener.
    return new TelemetryServiceClient(context, looper, settings, (TelemetryOptions) options,
        connectionListener, failureListener);
  }
}
