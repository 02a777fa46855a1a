/*
 * Exercises MultiCallback, which is built from an integer kind and a target object and takes a
 * different role for each pairing: attaching completers to futures, analyzing camera frames with a
 * barcode scanner, zoom, surface requests, image readers, key-event replies, reflective instance
 * creation, IME content insertion and listener removal. Frames are synthetic 100x100 images whose
 * luma comes from a rendered QR code, and each one is recorded so its close count can be checked
 * afterwards. Scanner results and errors flow into found and log through method references. Idling
 * the main looper lets work posted there finish before the assertions run.
 */
package app.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipDescription;
import android.graphics.SurfaceTexture;
import android.media.Image;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.view.inputmethod.InputContentInfo;
import com.android.internal.inputmethod.IInputContentUriToken;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.QRCodeWriter;
import io.flutter.view.TextureRegistry.SurfaceProducer;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.*;
import java.util.function.Function;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import s0.i_2;

@RunWith(RobolectricTestRunner.class)
public class MultiCallbackTest {
    /**
     * Receives what the scanner's success callback is given; tests compare its toString with the
     * expected nested lists of barcode maps.
     */
    private final List<Object> found = new ArrayList<>();
    /**
     * Shared sink for the scanner's error callback and for other observations such as sizes,
     * permission takes, handled flags and exception summaries; tests compare the whole list, so
     * the order of entries matters.
     */
    private final List<Object> log = new ArrayList<>();
    /**
     * Every frame built through y, kept so tests can check each frame's close count after the
     * calls.
     */
    private final List<Frame> frames = new ArrayList<>();
    /**
     * found::add and log::add become the scanner's two callbacks; the failure test shows the
     * second one receives error texts.
     */
    private final k3.p_2 scanner = new k3.p_2(found::add, log::add);
    /**
     * Kind 0 around the scanner is the frame analyzer that most of the scanning tests feed.
     */
    private final MultiCallback analyzer = new MultiCallback(0, scanner);

    {
        // Runs after the field initializers, so scanner already exists here; JUnit builds a new
        // instance for each test, so a test that sets l to null affects only itself.
        scanner.l = new BarcodeScanner();
    }

    // A camera frame with its 100x100 image, whose Y plane holds luma (no image when null).
    static final class Frame extends Image implements g0_2 {
        /**
         * Row-major bytes where index = y * 100 + x, which matches the row stride of 100 and pixel
         * stride of 1 given below; the array may be null.
         */
        final byte[] luma;
        final a0_2 info;
        /**
         * A count rather than a flag, so tests can tell a double close from a single one: they
         * assert exactly 1 or 0.
         */
        int closed;

        Frame(byte[] luma, a0_2 info) { this.luma = luma; this.info = info; }
        public void close() { closed++; }
        public a0_2 q() { return info; }
        /**
         * A null luma makes the frame report no image, which the analyzer must close without
         * scanning.
         */
        public Image E() { return luma == null ? null : this; }
        public int getFormat() { return 35; }
        public int getWidth() { return 100; }
        public int getHeight() { return 100; }
        public long getTimestamp() { return 0; }
        public int getTransform() { return 0; }
        public int getScalingMode() { return 0; }

        /**
         * Only a Y plane is supplied; each call wraps the same array anew, so the buffer's
         * position starts at zero every time.
         */
        public Plane[] getPlanes() {
            return new Plane[] {new Plane() {
                public int getRowStride() { return 100; }
                public int getPixelStride() { return 1; }
                public ByteBuffer getBuffer() { return ByteBuffer.wrap(luma); }
            }};
        }
    }

    // A frame showing text as a QR code (light on dark when inverted).
    y0_2 qr(String text, boolean inverted) throws Exception {
        // The matrix is requested at the frame's own 100x100 size, so index i maps to column i %
        // 100 and row i / 100.
        var m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 100, 100);
        byte[] luma = new byte[10000];
        for (int i = 0; i < luma.length; i++) {
            // A set bit gives 0 (dark) and an unset bit gives 255, unless inverted flips the test:
            // a set bit with inverted true gives true != true = false, so 255.
            luma[i] = (byte) (m.get(i % 100, i / 100) != inverted ? 0 : 255);
        }
        return y(new Frame(luma, () -> 0));
    }

    /**
     * Records the frame for the close checks and pairs it with its own info in the y0_2 that the
     * analyzer's g takes.
     */
    y0_2 y(Frame frame) {
        frames.add(frame);
        return new y0_2(frame, frame.info);
    }

    /**
     * Runs every task queued on the main looper, so results delivered there reach found and log
     * before the assertions.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Kind 0 around a y_2 that runs its work inline through Runnable::run and is given an empty
     * runnable; the shutdown tests pass a completer to f or adapt the callback to a future.
     */
    static MultiCallback shutdown(O.O_2 repo, O.LazyValue rotation) {
        return new MultiCallback(0, new y_2(repo, Runnable::run, () -> { }, rotation));
    }

    @Test
    public void shutdownEndsOnceEveryCameraIsReleased() {
        O.O_2 repo = new O.O_2();
        i_2 first = new i_2(), second = new i_2();
        repo.b.put("0", () -> first);
        repo.b.put("1", () -> second);
        // F2.U6.a turns the shutdown callback into a future that stays pending while any camera
        // future in repo.b is unfinished.
        N2.a_2 done = F2.U6.a(shutdown(repo, new O.LazyValue(() -> null)));
        // Finishing one of the two camera futures is not enough: done waits for both, and only
        // then is the repository emptied.
        first.set(null);
        assertFalse(done.isDone());
        second.set(null);
        assertTrue(done.isDone() && repo.b.isEmpty());
    }

    @Test
    public void emptyShutdownResetsTheRotationProvider() {
        u0_2 rotation = new u0_2(new OrientationEventListener(RuntimeEnvironment.getApplication()) {
            public void onOrientationChanged(int orientation) { }
        });
        // Seeds non-default state so the reset can be seen: after shutdown, c is empty and d is
        // -1.
        rotation.c.put(1, 1);
        rotation.d = 90;
        O.LazyValue made = new O.LazyValue(() -> rotation);
        // Reads the lazy value once so the provider is created before shutdown runs.
        made.getValue();
        i_2 done = new i_2();
        // With no cameras in the repository, f completes the completer at once and returns its
        // label.
        assertEquals("CameraX shutdownInternal", shutdown(new O.O_2(), made).f(done));
        assertTrue(done.isDone() && rotation.c.isEmpty() && rotation.d == -1);
    }

    @Test
    public void otherKindsAttachTheCompleter() throws Exception {
        i_2 c = new i_2(), input = new i_2();
        O.O_2 repo = new O.O_2();
        Y.j settable = new Y.j();
        Y.l_2 output = new Y.l_2();
        // Kinds 5, 9 and 10 each store the completer in a field of their target and return a
        // label; the identity check that follows confirms it is the same c each time.
        assertEquals("CameraRepository-deinit", new MultiCallback(5, repo).f(c));
        assertEquals("SettableFuture hashCode: " + settable.hashCode(), new MultiCallback(9, settable).f(c));
        assertEquals("SurfaceOutputImpl close future complete", new MultiCallback(10, output).f(c));
        assertTrue(repo.e == c && settable.o == c && output.f0 == c);
        // Kind 6 links a new completer to input, so setting input to "v" afterwards completes c
        // with that same value.
        assertEquals("nonCancellationPropagating[" + input + "]", new MultiCallback(6, input).f(c = new i_2()));
        input.set("v");
        assertEquals("v", c.get());
        l4.o0_2 job = new l4.o0_2();
        // Kind 23 leaves c pending until the job itself completes.
        assertEquals("Job.asListenableFuture", new MultiCallback(23, job).f(c = new i_2()));
        assertFalse(c.isDone());
        job.complete();
        assertTrue(c.isDone());
        // An inline executor and a supplier of ["0"]; kind 3 completes c with the supplied list.
        t.E_2 presence = new t.E_2(Runnable::run, () -> List.of("0"));
        assertEquals("FetchData for PipeCameraPresence0", new MultiCallback(3, presence).f(c = new i_2()));
        assertEquals(List.of("0"), c.get());
    }

    @Test
    public void qrCodeInAFrameGivesItsText() throws Exception {
        // The frame must be closed exactly once after it is scanned, and the idle that follows
        // lets the result reach found.
        analyzer.g(qr("pult", false));
        idle();
        assertEquals("[[{rawValue=pult}]]", found.toString());
        assertEquals(1, frames.get(0).closed);
    }

    @Test
    public void invertedForwardedAndUnscannableFrames() throws Exception {
        // With r set, a light-on-dark code is still read, as the expected "inverted" result shows.
        scanner.r = true;
        // Kind 1 wraps the analyzer and forwards the frame to it.
        new MultiCallback(1, analyzer).g(qr("inverted", true));
        // A frame with no image is closed without adding anything to found or log.
        analyzer.g(y(new Frame(null, () -> 0)));
        idle();
        // With no detector, the last frame yields neither a result nor an error, yet it is still
        // closed.
        scanner.l = null;
        analyzer.g(qr("x", true));
        assertEquals("[[{rawValue=inverted}]]", found.toString());
        assertTrue(log.isEmpty() && frames.stream().allMatch(f -> f.closed == 1));
    }

    @Test
    public void failuresReachTheErrorCallback() throws Exception {
        // Makes input building throw; the exception has no message, so log gets its toString,
        // which is just the class name.
        scanner.g = (image, rotation) -> { throw new IllegalStateException(); };
        analyzer.g(qr("a", false));
        // onComplete on kind 0 around the detector closes it, so the later scan fails with the
        // detector's closed message.
        new MultiCallback(0, scanner.l).onComplete(null);
        MultiCallback errors = new MultiCallback(0, (Z3.c_2) log::add);
        // An exception with a message logs the message ("gone"); one without a message logs its
        // class name.
        errors.onFailure(new RuntimeException("gone"));
        errors.onFailure(new RuntimeException());
        // Restores the real conversion, so the failure that follows comes from the closed
        // detector.
        scanner.g = com.google.mlkit.vision.common.InputImage::fromMediaImage;
        analyzer.g(qr("b", false));
        idle();
        assertEquals(List.of("java.lang.IllegalStateException", "gone", "java.lang.RuntimeException",
                "This detector is already closed!"), log);
        assertTrue(frames.stream().allMatch(f -> f.closed == 1));
        // Kind 0 around a k3.i_2 hands a's argument to it unchanged.
        new MultiCallback(0, (k3.i_2) found::add).a("value");
        assertEquals(List.of("value"), found);
    }

    @Test
    public void normalSpeedDropsFramesInFlight() throws Exception {
        scanner.s = l3.c_2.NORMAL;
        // At NORMAL speed, the second frame arrives while the first is still in flight and is
        // closed at once, so "two" never appears in found.
        analyzer.g(qr("one", false));
        analyzer.g(qr("two", false));
        assertEquals(1, frames.get(1).closed);
        // Advancing the main looper by 250 ms lets the first scan finish and lets the third frame
        // be scanned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        analyzer.g(qr("three", false));
        idle();
        assertEquals("[[{rawValue=one}], [{rawValue=three}]]", found.toString());
    }

    @Test
    public void zoomSetsTheCameraZoomRatio() {
        O.b_2 control = new O.b_2();
        // Supplies the camera control; setZoom through k3.v_2 passes the 2.5 ratio to it unchanged
        // and reports true.
        scanner.i = () -> control;
        assertTrue(new MultiCallback(0, new k3.v_2(scanner)).setZoom(2.5f));
        assertEquals(2.5f, control.zoomRatio, 0f);
    }

    @Test
    public void noZoomWithoutACamera() {
        // With i never set there is no control to use, and setZoom reports false.
        assertFalse(new MultiCallback(0, new k3.v_2(scanner)).setZoom(2f));
    }

    @Test
    public void surfaceRequestGetsTheSizedSurface() {
        Surface surface = new Surface(new SurfaceTexture(false));
        F0_2 request = new F0_2(new android.util.Size(640, 480));
        // The two-argument constructor pairs the scanner with a producer; b passes the request's
        // 640x480 size to setSize and gives the producer's surface to the request.
        new MultiCallback(scanner, new SurfaceProducer() {
            public void setCallback(Callback callback) { }
            public void setSize(int width, int height) { log.add(width + "x" + height); }
            public Surface getSurface() { return surface; }
        }).b(request);
        assertTrue(log.equals(List.of("640x480")) && request.surface == surface);
    }

    @Test
    public void metadataReaderCountsAndTakesImagesIn() {
        l0_2 source = new l0_2();
        Frame frame = new Frame(null, null);
        // Kind 2 on an l0_2 takes in the supplied image: afterwards images holds just that frame
        // and W reads 0.
        new MultiCallback(2, source).c(() -> frame);
        assertTrue(source.W == 0 && source.images.equals(List.of(frame)));
    }

    /**
     * Builds a frame with no image whose info carries af and marks ae and awb as converged or not.
     */
    static Frame zsl(O.s_2 af, boolean ae, boolean awb) {
        return new Frame(null, new U.b_2(new O.v_2(af, ae ? O.r.CONVERGED : O.r.SEARCHING,
                awb ? O.t_2.CONVERGED : O.t_2.METERING)));
    }

    @Test
    public void strayAndUnsettledFramesAreClosed() {
        F3.t_2 ring = new F3.t_2(new G.q_2());
        // Kind 4 is given the ring directly, and kind 3 is given a t.Q_2 that wraps the same ring.
        MultiCallback captureNode = new MultiCallback(4, ring), zsl = new MultiCallback(3, new t.Q_2(ring));
        O.s_2 locked = O.s_2.LOCKED_FOCUSED;
        Frame[] all = {new Frame(null, null), new Frame(null, () -> 0), zsl(O.s_2.SCANNING, true, true),
                zsl(locked, false, true), zsl(locked, true, false), zsl(O.s_2.PASSIVE_FOCUSED, true, true),
                zsl(locked, true, true), zsl(locked, true, true), zsl(locked, true, true)};
        // A supplier that throws must leave both listeners usable for the frames that follow.
        for (MultiCallback listener : List.of(captureNode, zsl)) {
            listener.c(() -> { throw new IllegalStateException(); });
        }
        // Only the first frame, which has null info, goes to captureNode; all the others go to
        // zsl.
        for (Frame f : all) {
            (f == all[0] ? captureNode : zsl).c(() -> f);
        }
        // The ring keeps only the three frames that are locked focused with ae and awb converged,
        // and those stay open; every other frame, including the one whose info is not a U.b_2, is
        // closed once.
        assertEquals(List.of(all[8], all[7], all[6]), List.copyOf(ring.V));
        assertArrayEquals(new int[] {1, 1, 1, 1, 1, 1, 0, 0, 0}, Arrays.stream(all).mapToInt(f -> f.closed).toArray());
    }

    MultiCallback keyReply() {
        // Nests two kind-0 callbacks around a handler that logs the handled flag it receives.
        return new MultiCallback(0, new MultiCallback(0, (N.e_2) log::add));
    }

    @Test
    public void handledReplyReachesTheHandler() throws Exception {
        // A boolean handled of true reaches the handler as true.
        keyReply().d(new JSONObject("{\"handled\": true}"));
        assertEquals(List.of(true), log);
    }

    @Test
    public void noReplyOrBadJsonIsNotHandled() throws Exception {
        // A null reply and a non-boolean handled value both reach the handler as false.
        keyReply().d(null);
        keyReply().d(new JSONObject("{\"handled\": \"maybe\"}"));
        assertEquals(List.of(false, false), log);
    }

    static class Item { boolean made = true; }
    static class Throwing { Throwing() { throw new IllegalStateException(); } }
    static class Hidden { private Hidden() { } }

    @Test
    public void gsonMakesInstances() {
        // Kind 7 on a constructor invokes it, so the field initializer runs and made is true; kind
        // 0 on the Class yields an Item whose made is false, so no constructor ran.
        assertTrue(((Item) new MultiCallback(7, Item.class.getDeclaredConstructors()[0]).e()).made);
        assertFalse(((Item) new MultiCallback(0, Item.class).e()).made);
    }

    @Test
    public void constructorFailuresAreWrapped() {
        for (Class<?> type : List.of(Throwing.class, Hidden.class, Class.class)) {
            Object target = type == Class.class ? type : type.getDeclaredConstructors()[0];
            // Kind 7 is used for each declared constructor and kind 0 for Class itself; the
            // message is cut at its first ". " so that only the leading sentence and the cause
            // type are compared.
            Throwable e = assertThrows(RuntimeException.class, new MultiCallback(target == type ? 0 : 7, target)::e);
            log.add(e.getMessage().split("\\. ")[0] + " / " + e.getCause().getClass().getSimpleName());
        }
        assertEquals(List.of("Failed to invoke constructor 'app.bridge.MultiCallbackTest$Throwing()' with no args"
                + " / IllegalStateException",
                "Unexpected IllegalAccessException occurred (Gson 2.13.2) / IllegalAccessException",
                "Unable to create instance of class java.lang.Class / InvocationTargetException"), log);
    }

    // IME content whose permission request logs "permission".
    A.g_2 content() {
        // A content uri with one PNG MIME type and no link; the token's take logs "permission",
        // which shows when permission was asked for.
        InputContentInfo info = new InputContentInfo(Uri.parse("content://pult/1"),
                new ClipDescription("pic", new String[] {"image/png"}), null);
        info.setUriToken(new IInputContentUriToken.Default() {
            public void take() { log.add("permission"); }
        });
        return new A.g_2(new J0.h_2(info));
    }

    MultiCallback editor(boolean takesContent) {
        m.v_2 view = new m.v_2(RuntimeEnvironment.getApplication());
        if (takesContent) {
            // log.add returns true, so the listener returns null and reports that it consumed the
            // whole payload.
            view.setOnReceiveContentListener(new String[] {"image/*"}, (v, p) -> log.add(p) ? null : p);
        }
        return new MultiCallback(0, view);
    }

    @Test
    public void imeContentIsInsertedThroughTheView() {
        Bundle extras = new Bundle();
        // Flag 0 inserts without asking permission; the payload arrives with source 2 and the very
        // extras bundle that was passed in.
        assertTrue(editor(true).i(content(), 0, extras));
        ContentInfo payload = (ContentInfo) log.get(0);
        assertEquals(Uri.parse("content://pult/1"), payload.getClip().getItemAt(0).getUri());
        assertTrue(payload.getSource() == 2 && payload.getExtras() == extras);
    }

    @Test
    public void imeContentPermissionAndRefusal() {
        A.g_2 content = content();
        // Flag 1 asks permission first, so "permission" is logged before the payload, and the
        // payload's extras carry the InputContentInfo under the androidx key.
        assertTrue(editor(true).i(content, 1, null));
        Bundle extras = ((ContentInfo) log.get(1)).getExtras();
        assertEquals("permission", log.get(0));
        assertSame(((J0.h_2) content.V).i(), extras.getParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO"));
        // With no receive listener, i returns false and logs nothing, leaving log at two entries.
        assertFalse(editor(false).i(content(), 0, null));
        assertEquals(2, log.size());
    }

    @Test
    public void functionsApplyTheirTarget() {
        i_2 future = new i_2();
        Function<Object, Object> async = v -> v == "x" ? future : null;
        // apply returns what the wrapped function returns, here the same future object for "x".
        assertSame(future, new MultiCallback(0, new C.A1_2(0, async)).apply("x"));
        // The function logs "y" and returns null, because log.add returns true.
        assertNull(new MultiCallback(0, (b1.b_2) v -> log.add(v) ? null : v).apply_2("y"));
        assertEquals(List.of("y"), log);
    }

    @Test
    public void removeDropsTheFirstEqualListener() {
        a1.b_2 listener = new a1.b_2() { }, other = new a1.b_2() { };
        // h is static shared state, replaced whole here; h() removes only the first entry equal to
        // the target and keeps the later duplicate.
        p0.j.h = new ArrayList<>(List.of(listener, other, listener));
        new MultiCallback(0, listener).h();
        assertEquals(List.of(other, listener), p0.j.h);
    }
}
