package telemetry;

import clients.ApiOptions;

/** Options of a telemetry client: the API name it reports for, or null. */
public final class TelemetryOptions implements ApiOptions {
  public final String apiName;

  public TelemetryOptions(String apiName) {
    this.apiName = apiName;
  }
}
