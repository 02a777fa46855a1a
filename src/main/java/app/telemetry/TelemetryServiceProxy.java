package app.telemetry;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import telemetry.TelemetryRecord;

/**
 * Client side of the telemetry service's binder interface: each record goes out as a one-way
 * transaction 1 under the interface descriptor.
 */
public final class TelemetryServiceProxy implements IInterface {
  public final IBinder remote;
  public final String descriptor;
  public final int kind;

  public TelemetryServiceProxy(IBinder remote, String descriptor, int kind) {
    this.remote = remote;
    this.descriptor = descriptor;
    this.kind = kind;
  }

  @Override
  public final IBinder asBinder() {
    return this.remote;
  }

  public final void log(TelemetryRecord record) throws RemoteException {
    Parcel data = Parcel.obtain();
    try {
      data.writeInterfaceToken(this.descriptor);
      // 1 marks a record that follows, as for any parcelable argument.
      data.writeInt(1);
      record.writeToParcel(data, 0);
      this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
    } finally {
      data.recycle();
    }
  }
}
