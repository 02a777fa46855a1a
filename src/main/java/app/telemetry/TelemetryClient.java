/*
 * Exposes one telemetry-logging call on top of the generic ApiClient. A static descriptor named
 * "ClientTelemetry.API" is built once, at class load, from a key and a factory. requestTelemetry
 * packages a record into a call and hands it to the inherited submit, returning the resulting
 * AsyncResult.
 */
package app.telemetry;

import android.content.Context;

import calls.CallBuilder;

import clients.ApiClient;
import clients.ApiOptions;
import clients.ApiSettings;

import descriptors.ApiDescriptor;

import factories.ClientFactory;

import features.ApiFeature;

import featuresets.TelemetryFeatures;

import keys.ClientKey;

import lambdas.IndexedCall;

import tasks.AsyncResult;

import telemetry.TelemetryLogger;
import telemetry.TelemetryRecord;

public final class TelemetryClient extends ApiClient implements TelemetryLogger {

  public static final ApiDescriptor API;

  static {
    final ClientKey builder = new ClientKey(2);
    final ClientFactory factory = new ClientFactory(2);
    API = new ApiDescriptor("ClientTelemetry.API", factory, builder);
  }

  public final AsyncResult requestTelemetry(TelemetryRecord record) {
    final CallBuilder builder = new CallBuilder();
    builder.methodKey = 0;
    // The call is tagged with the client-telemetry feature and has autoResolve turned off before
    // build; the record itself travels only inside the executor.
    builder.features = new ApiFeature[] { TelemetryFeatures.CLIENT_TELEMETRY };
    builder.autoResolve = false;
    builder.executor = new IndexedCall(19, record);
    return submit(2, builder.build());
  }

  public TelemetryClient(Context context, ApiDescriptor options,
      ApiOptions apiOptions, ApiSettings builder) {
    super(context, options, apiOptions, builder);
  }
}
