package telemetry;

import tasks.AsyncResult;

/** Sends telemetry records to the telemetry service. */
public interface TelemetryLogger {
  AsyncResult requestTelemetry(TelemetryRecord record);
}
