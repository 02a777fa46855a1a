/*
 * Sends the held TelemetryRecord through the connected client's TelemetryServiceProxy, then
 * completes the AsyncResult with null; a RemoteException from the send propagates before the
 * result is set.
 */
package lambdas;

import app.telemetry.TelemetryServiceProxy;

import android.os.RemoteException;

import calls.CallBuilder;

import com.google.android.gms.common.internal.a_2;

import tasks.AsyncResult;

import telemetry.TelemetryRecord;

/** Call bodies run on a connected client; kind 19 sends a telemetry record. */
public final class IndexedCall implements CallBuilder.RemoteCall {
  public final int kind;
  public final Object argument;

  public IndexedCall(int kind, Object argument) {
    this.kind = kind;
    this.argument = argument;
  }

  @Override
  public final void run(a_2 client, AsyncResult result) throws RemoteException {
    ((TelemetryServiceProxy) client.getService()).log((TelemetryRecord) this.argument);
    result.setResult(null);
  }
}
