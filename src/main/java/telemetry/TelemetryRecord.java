/*
 * Parcelable carrying a version and a list of event strings; writeToParcel and CREATOR must keep
 * the same order, the version int first and then the string list.
 */
package telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** One telemetry report: its configuration version and the events it carries. */
public final class TelemetryRecord implements Parcelable {
  public static final Parcelable.Creator<TelemetryRecord> CREATOR = new Parcelable.Creator<TelemetryRecord>() {
    @Override
    public TelemetryRecord createFromParcel(Parcel source) {
      int version = source.readInt();
      List<String> events = new ArrayList<>();
      // readStringList fills the list it is given, so a fresh ArrayList is passed in.
      source.readStringList(events);
      return new TelemetryRecord(version, events);
    }

    @Override
    public TelemetryRecord[] newArray(int size) {
      return new TelemetryRecord[size];
    }
  };

  public final int version;
  public final List<String> events;

  public TelemetryRecord(int version, List<String> events) {
    this.version = version;
    this.events = events;
  }

  @Override
  public int describeContents() {
    // 0 declares that the contents hold no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.version);
    dest.writeStringList(this.events);
  }
}
