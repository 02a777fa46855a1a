package featuresets;

import features.ApiFeature;

/** The features of the client telemetry API. */
public final class TelemetryFeatures {
  public static final ApiFeature CLIENT_TELEMETRY = new ApiFeature("CLIENT_TELEMETRY", 1L);
  public static final ApiFeature[] ALL = { CLIENT_TELEMETRY };

  private TelemetryFeatures() {
  }
}
