/*
 * Drives TelemetryClient and TelemetryServiceClient against a fake telemetry binder that
 * Robolectric binds for the service's start intent. send registers the fake, issues
 * requestTelemetry, and idles the main looper so the bind and the transaction finish before the
 * result is read. The fake checks the interface token and unparcels each record, so a successful
 * call shows the record crossed the parcel with its version and events intact. A fake registered
 * under another descriptor shows the call failing with nothing received. The last test covers how
 * a binder is turned into a service interface and what the request bundle holds.
 */
package app.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import clients.ApiSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tasks.AsyncResult;

import telemetry.TelemetryOptions;
import telemetry.TelemetryRecord;

@RunWith(RobolectricTestRunner.class)
public class TelemetryClientTest {
    /**
     * The interface token the fake enforces on every incoming parcel.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.common.internal.service.IClientTelemetryService";

    /** A telemetry service that keeps every record it is sent. */
    static final class Service extends Binder {
        final List<TelemetryRecord> received = new ArrayList<>();

        Service(String descriptor) {
            // Attaches a null owner under the descriptor, so a local-interface lookup on this
            // binder finds nothing and a client must go through transact.
            attachInterface(null, descriptor);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Reads and checks the interface token the caller wrote ahead of the payload.
            data.enforceInterface(DESCRIPTOR);
            // Code 1 with a leading int of 1 means a record follows; any other code or flag leaves
            // the parcel unread.
            if (code == 1 && data.readInt() == 1) {
                received.add(TelemetryRecord.CREATOR.createFromParcel(data));
            }
            // Returns true for every code, so no transaction is reported as unknown.
            return true;
        }
    }

    private AsyncResult send(Service service, TelemetryRecord record) {
        Application app = RuntimeEnvironment.getApplication();
        // Routes a bind for this action and package to the given fake service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.common.telemetry.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "TelemetryService"), service);
        TelemetryClient client = new TelemetryClient(app, TelemetryClient.API, new TelemetryOptions("pult"),
                new ApiSettings(Looper.getMainLooper()));
        AsyncResult result = client.requestTelemetry(record);
        // The bind, the transaction and the result all complete only when the main looper is idled
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void recordReachesTheTelemetryService() {
        Service service = new Service(DESCRIPTOR);
        AsyncResult result = send(service, new TelemetryRecord(3, Arrays.asList("photos.begin", "events")));

        assertTrue(result.isSuccessful());
        assertEquals(1, service.received.size());
        assertEquals(3, service.received.get(0).version);
        assertEquals(Arrays.asList("photos.begin", "events"), service.received.get(0).events);
    }

    @Test
    public void aServiceOfAnotherInterfaceFailsTheCall() {
        // The descriptor differs from DESCRIPTOR, so the call completes with an
        // IllegalStateException and the fake records nothing.
        Service service = new Service("some.other.IService");
        AsyncResult result = send(service, new TelemetryRecord(1, new ArrayList<>()));

        assertTrue(result.isComplete());
        assertTrue(result.getException() instanceof IllegalStateException);
        assertTrue(service.received.isEmpty());
    }

    @Test
    public void binderWrappingAndRequestBundle() {
        Application app = RuntimeEnvironment.getApplication();
        TelemetryServiceClient named = new TelemetryServiceClient(app, Looper.getMainLooper(), null,
                new TelemetryOptions("pult"), null, null);
        TelemetryServiceClient unnamed = new TelemetryServiceClient(app, Looper.getMainLooper(), null,
                new TelemetryOptions(null), null, null);

        // n maps null to null, returns the local interface when one is attached under DESCRIPTOR,
        // and otherwise gives a proxy whose asBinder is the binder it was handed.
        assertNull(named.n(null));
        Binder local = new Binder();
        TelemetryServiceProxy proxy = new TelemetryServiceProxy(local, DESCRIPTOR, 0);
        local.attachInterface(proxy, DESCRIPTOR);
        assertSame(proxy, named.n(local));
        Service remote = new Service(DESCRIPTOR);
        assertSame(remote, named.n(remote).asBinder());

        // p puts the options' name under "api"; with a null name the bundle stays empty.
        assertEquals("pult", named.p().getString("api"));
        assertTrue(unnamed.p().isEmpty());
    }
}
