package app.bridge;

import C.A1_2;

import a4.Intrinsics;

import collections.Maps;

import compat.MathUtils;
import compat.PermissionCompat;

import F2.C5;
import F2.R4;
import F2.U6;
import F2.W4;
import F2.r5;
import F2.s6;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.Image;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import app.widget.CalendarEventsLoader;
import app.widget.PhotoGallery;
import app.widget.ScheduleItem;
import app.widget.ThumbnailLoader;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;
import com.google.mlkit.vision.common.InputImage;

import io.flutter.view.TextureRegistry;

import L1.PhotoLoadTask;

import L3.EmptyLists;
import L3.RequestState;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;

import org.json.JSONException;
import org.json.JSONObject;

import results.PendingResult;

import ru.rallavik.pult.MainActivity;

import tasks.PhotoTask;

import tuples.KeyValuePair;

// One class serving several callback interfaces; `kind` selects the behaviour and `target` the object it works on.
public final class MultiCallback
        implements s0.j,
                   O.h0_2,
                   X2.o_2,
                   T.a_2,
                   p.a_2,
                   o0_2,
                   K2.g_2,
                   K2.f_2,
                   K2.e_2,
                   ZoomSuggestionOptions.ZoomCallback,
                   z3.n_2,
                   z3.c_2
{
    public final int kind;
    public final Object target;

    public MultiCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @SuppressWarnings("unchecked")
    @Override public void a(Object value) {
        if (kind == 15) {
            ((k3.j) target).h(value);
        } else {
            ((k3.i_2) target).h(value);
        }
    }

    @SuppressWarnings("unchecked")
    @Override public N2.a_2 apply(Object s) {
        return (N2.a_2) ((A1_2) target).h(s);
    }
    @Override public Object f(s0.i_2 completer) {
        switch (kind) {
            case 0: return attachInternalCompleter((y_2) target, completer);
            case 5: return attachUnbindCompleter((O.O_2) target, completer);
            case 6: return attachNonCancellableCompleter((N2.a_2) target, completer);
            case 9: return attachSettableFutureCompleter((Y.j) target, completer);
            case 10: return attachCloseCompleter((Y.l_2) target, completer);
            case 23: return attachJobCompleter((l4.o0_2) target, completer);
            default: return attachRefreshCompleter((t.E_2) target, completer);
        }
    }

    private static Object attachInternalCompleter(y_2 shutdown, final s0.i_2 completer) {
        shutdown.n.f();
        if (shutdown.o.a()) {
            final u0_2 wrapper = (u0_2) shutdown.o.getValue();
            synchronized (wrapper.a) {
                wrapper.b.disable();
                wrapper.c.clear();
                wrapper.d = -1;
            }
        }
        // Release every camera held by the repository and wait for all of them.
        N2.a_2 repositoryShutdownFuture;
        O.O_2 repository = shutdown.a;
        synchronized (repository.a) {
            if (repository.b.isEmpty()) {
                if (repository.d == null) {
                    repositoryShutdownFuture = T.h_2.W;
                } else {
                    repositoryShutdownFuture = repository.d;
                }
            } else {
                if (repository.d == null) {
                    repository.d = U6.a(new MultiCallback(5, repository));
                }
                repository.c.addAll(repository.b.values());
                for (final O.E_2 cameraInternal : (Collection<O.E_2>) repository.b.values()) {
                    cameraInternal.release().a(new D.i_2(12, repository, cameraInternal), W4.a());
                }
                repository.b.clear();
                repositoryShutdownFuture = repository.d;
            }
        }
        repositoryShutdownFuture.a(new D.i_2(3, shutdown, completer), shutdown.d);
        return "CameraX shutdownInternal";
    }

    private static Object attachUnbindCompleter(O.O_2 repository, s0.i_2 completer) {
        synchronized (repository.a) {
            repository.e = completer;
        }
        return "CameraRepository-deinit";
    }

    private static Object attachNonCancellableCompleter(N2.a_2 future, s0.i_2 completer) {
        T.f_2.e(false, future, completer, W4.a());
        return "nonCancellationPropagating[" + future + "]";
    }

    private static Object attachSettableFutureCompleter(Y.j future, s0.i_2 completer) {
        future.o = completer;
        return "SettableFuture hashCode: " + future.hashCode();
    }

    private static Object attachCloseCompleter(Y.l_2 outputImage, s0.i_2 completer) {
        outputImage.f0 = completer;
        return "SurfaceOutputImpl close future complete";
    }

    private static Object attachJobCompleter(l4.o0_2 job, s0.i_2 completer) {
        job.k(new A1_2(15, completer));
        return "Job.asListenableFuture";
    }

    private static Object attachRefreshCompleter(final t.E_2 active, s0.i_2 completer) {
        l4.z_2.u(active.g, null, null, new t.A_2(active, completer, null), 3);
        return "FetchData for PipeCameraPresence0";
    }

    public void g(y0_2 image) {
        if (this.kind == 1) {
            ((MultiCallback) target).g(image);
        } else {
            k3.p_2 scanner = (k3.p_2) target;
            a0_2 imageInfo = image.Y;
            Image mediaImage = image.V.E();
            if (mediaImage == null) {
                image.close();
                return;
            }
            if (scanner.s == l3.c_2.NORMAL && scanner.n) {
                image.close();
                return;
            }
            if (scanner.s == l3.c_2.NORMAL) {
                scanner.n = true;
                new Handler(Looper.getMainLooper()).postDelayed(new C.E_2(27, scanner), scanner.t);
            }
            final a4.o_2 bitmapForDebugging = new a4.o_2();
            final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
            InputImage inputImage;
            try {
                if (scanner.r) {
                    Bitmap bitmap = r5.a(image);
                    try {
                        bitmapForDebugging.U = s6.a(bitmap);
                    } finally {
                        bitmap.recycle();
                    }
                    inputImage = InputImage.fromBitmap((Bitmap) bitmapForDebugging.U, imageInfo.d());
                } else {
                    inputImage = (InputImage) scanner.g.g(mediaImage, imageInfo.d());
                }
            } catch (Exception e) {
                k3.p_2.a(atomicBoolean, bitmapForDebugging, image);
                k3.s_2 errorCallback = scanner.d;
                String errorMessage = e.getLocalizedMessage();
                if (errorMessage == null) {
                    errorMessage = e.toString();
                }
                errorCallback.h(errorMessage);
                return;
            }
            BarcodeScanner barcodeScanner = scanner.l;
            if (barcodeScanner == null) {
                k3.p_2.a(atomicBoolean, bitmapForDebugging, image);
            } else {
                try {
                    K2.o_2 task = (K2.o_2) barcodeScanner.process(inputImage);
                    task.d(K2.l_2.a, new MultiCallback(15,
                            new k3.j(scanner, image, inputImage, atomicBoolean, bitmapForDebugging)));
                    task.c(K2.l_2.a, new k3.k_2(scanner, atomicBoolean, bitmapForDebugging, image));
                    task.a(K2.l_2.a, new L1.q_2(atomicBoolean, bitmapForDebugging, image));
                } catch (Exception e3) {
                    k3.p_2.a(atomicBoolean, bitmapForDebugging, image);
                    k3.s_2 errorCallback = scanner.d;
                    String errorMessage2 = e3.getLocalizedMessage();
                    if (errorMessage2 == null) {
                        errorMessage2 = e3.toString();
                    }
                    errorCallback.h(errorMessage2);
                }
            }
        }
    }
    @Override public void b(F0_2 request) {
        TextureRegistry.SurfaceProducer producer = (TextureRegistry.SurfaceProducer) target;
        Intrinsics.checkNotNullParameter("request", request);
        producer.setCallback(new O.u0_2(27, request));
        Size size = request.b;
        producer.setSize(size.getWidth(), size.getHeight());
        Surface surface = producer.getSurface();
        Intrinsics.checkNotNullExpressionValue("getSurface(...)", surface);
        // The executor runs only the result listener, once, so it shuts down when given it.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        request.a(surface, command -> { executor.execute(command); executor.shutdown(); }, new F1.i_2(3, surface));
    }
    @Override public void c(O.i0_2 imageReader) {
        if (this.kind == 2) {
            l0_2 imageSource = (l0_2) target;
            synchronized (imageSource.U) {
                imageSource.W++;
            }
            imageSource.d(imageReader);
        } else if (this.kind == 4) {
            // Drains an image that arrived with no pending request.
            ((F3.t_2) target).getClass();
            try {
                g0_2 proxy = imageReader.acquireLatestImage();
                F2.j0_2.a("CaptureNode", "OnImageAvailableListener: mCurrentRequest ID = null, image.isNull = " + (proxy == null));
                if (proxy != null) {
                    R4.a();
                    F2.j0_2.k("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: " + proxy);
                    proxy.close();
                }
            } catch (IllegalStateException e) {
            }
        } else {
            // Keeps only frames whose focus, exposure and white balance have settled.
            t.Q_2 owner = (t.Q_2) target;
            Intrinsics.checkNotNullParameter("reader", imageReader);
            try {
                g0_2 proxy2 = imageReader.acquireLatestImage();
                if (proxy2 != null) {
                    F3.t_2 attachment = owner.c;
                    attachment.getClass();
                    a0_2 imageInfo = proxy2.q();
                    U.b_2 captureMetaData = imageInfo instanceof U.b_2 ? (U.b_2) imageInfo : null;
                    O.v_2 result = captureMetaData != null ? captureMetaData.a : null;
                    if (result == null || !(result.f() == O.s_2.LOCKED_FOCUSED || result.f() == O.s_2.PASSIVE_FOCUSED) || result.d() != O.r.CONVERGED || result.e() != O.t_2.CONVERGED) {
                        ((G.q_2) attachment.X_3).getClass();
                        proxy2.close();
                    } else {
                        Object evicted = null;
                        synchronized (attachment.W) {
                            if (((ArrayDeque) attachment.V).size() >= 3) {
                                evicted = attachment.r();
                            }
                            ((ArrayDeque) attachment.V).addFirst(proxy2);
                        }
                        if (((G.q_2) attachment.X_3) != null && evicted != null) {
                            ((g0_2) evicted).close();
                        }
                    }
                }
            } catch (IllegalStateException e2) {
                if (F2.j0_2.f()) {
                    Log.e("CXCP", "Failed to acquire latest image");
                }
            }
        }
    }
    @Override public void d(Object reply) {
        // The key event counts as handled only if the reply says so.
        boolean e = false;
        if (reply != null) {
            try {
                e = ((JSONObject) reply).getBoolean("handled");
            } catch (JSONException error) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + error);
            }
        }
        ((N.e_2) ((MultiCallback) target).target).d(e);
    }
    @Override public Object e()
    {
        return this.kind == 7 ? invokeNoArgConstructor((Constructor<?>) target)
                : newInstance((Class<?>) target);
    }

    // Invokes a no-args constructor, wrapping any failure in a RuntimeException.
    private static Object invokeNoArgConstructor(Constructor<?> ctor) {
        try {
            return ctor.newInstance((Object[]) null);
        } catch (InstantiationException e) {
            throw new RuntimeException(
                    "Failed to invoke constructor '" + a3.c_2.b(ctor) + "' with no args", e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(
                    "Failed to invoke constructor '" + a3.c_2.b(ctor) + "' with no args", e.getCause());
        } catch (IllegalAccessException e) {
            C5 ignored = a3.c_2.a;
            throw new RuntimeException(
                    "Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
        }
    }

    private static Object newInstance(Class<?> rawType) {
        try {
            return X2.x_2.a.a(rawType);
        } catch (Exception e) {
            throw new RuntimeException(
                    "Unable to create instance of " + rawType + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
        }
    }
    @Override public void onComplete(K2.j barcode) {
        ((BarcodeScanner) target).close();
    }
    @Override public void onFailure(Exception e) {
        Z3.c_2 callback = (Z3.c_2) target;
        String errorMessage = e.getLocalizedMessage();
        callback.h(errorMessage == null ? e.toString() : errorMessage);
    }
    @Override public void onMethodCall(z3.m_2 call, PendingResult result) {
        switch (this.kind) {
            case 26: {
                MainActivity activity = (MainActivity) target;
                Intrinsics.checkNotNullParameter("call", call);
                String str = call.a;
                if (str != null) {
                    switch (str) {
                        case "events": {
                            Integer days = (Integer) call.a("days");
                            CalendarEventsLoader listener = new CalendarEventsLoader(activity, MathUtils.clamp(days != null ? days.intValue() : 90, 1, 400));
                            activity.ensurePermission("android.permission.READ_CALENDAR", "календарю", result, listener);
                            return;
                        }
                        case "contacts": {
                            C.r0_2 listener2 = new C.r0_2(16, activity);
                            activity.ensurePermission("android.permission.READ_CONTACTS", "контактам", result, listener2);
                            return;
                        }
                        case "reminders":
                            result.success(EmptyLists.EMPTY);
                            return;
                    }
                }
                result.notImplemented();
                return;
            }
            default: {
                PhotoGallery gallery = (PhotoGallery) target;
                List list = EmptyLists.EMPTY;
                Intrinsics.checkNotNullParameter("call", call);
                String str2 = call.a;
                if (str2 != null) {
                    switch (str2) {
                        case "thumb": {
                            String id = (String) call.a("id");
                            String thumbId = id != null ? id : "";
                            Integer px = (Integer) call.a("px");
                            ThumbnailLoader listener3 = new ThumbnailLoader(gallery, thumbId, MathUtils.clamp(px != null ? px.intValue() : 600, 64, 2048));
                            gallery.executor.execute(new PhotoLoadTask(gallery, listener3, result, 14));
                            return;
                        }
                        case "space": {
                            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
                            Map map = Maps.toMap(new KeyValuePair[]{new KeyValuePair("free", statFs.getAvailableBytes()), new KeyValuePair("total", statFs.getTotalBytes())});
                            result.success(map);
                            return;
                        }
                        case "request": {
                            if (gallery.hasMediaPermission()) {
                                result.success("authorized");
                                return;
                            }
                            PendingResult previous = gallery.primaryRequest;
                            if (previous != null) {
                                previous.success(gallery.getPermissionStatus());
                            }
                            gallery.primaryRequest = result;
                            gallery.prefs.edit().putBoolean("asked", true).apply();
                            PermissionCompat.request(gallery.activity, PhotoGallery.mediaPermissions(), 4301);
                            return;
                        }
                        case "status":
                            result.success(gallery.getPermissionStatus());
                            return;
                        case "page": {
                            Integer fromArg = (Integer) call.a("from");
                            int requestedFrom = fromArg != null ? fromArg : 0;
                            int from = requestedFrom >= 0 ? requestedFrom : 0;
                            Integer countArg = (Integer) call.a("count");
                            int count = MathUtils.clamp(countArg != null ? countArg.intValue() : 1000, 1, 10000);
                            List items = (List) gallery.cache;
                            if (from < items.size()) {
                                List page = items.subList(from, Math.min(items.size(), count + from));
                                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(page, 10));
                                list = arrayList;
                                for (Object element : page) {
                                    ScheduleItem scheduleItem = (ScheduleItem) element;
                                    Map map2 = Maps.toMap(new KeyValuePair[]{new KeyValuePair("id", scheduleItem.id), new KeyValuePair("kind", scheduleItem.kind), new KeyValuePair("created", scheduleItem.created), new KeyValuePair("mod", scheduleItem.modified), new KeyValuePair("bytes", scheduleItem.bytes), new KeyValuePair("dur", scheduleItem.duration), new KeyValuePair("w", scheduleItem.width), new KeyValuePair("h", scheduleItem.height), new KeyValuePair("fav", scheduleItem.favourite)});
                                    arrayList.add(map2);
                                }
                            }
                            result.success(list);
                            return;
                        }
                        case "delete": {
                            List list2 = (List) call.a("ids");
                            if (list2 == null) {
                                list2 = list;
                            }
                            if (gallery.pendingRequest != null) {
                                result.error("busy", "Удаление уже идёт", null);
                                return;
                            }
                            ArrayList<Uri> arrayList2 = new ArrayList<>();
                            for (Object id : list2) {
                                Uri uri = PhotoGallery.mediaUri((String) id);
                                if (uri != null) {
                                    arrayList2.add(uri);
                                }
                            }
                            if (arrayList2.isEmpty()) {
                                result.success(Maps.mapOf(new KeyValuePair("deleted", list)));
                                return;
                            }
                            gallery.items = list2;
                            PendingResult pending = gallery.pendingRequest = result;
                            if (Build.VERSION.SDK_INT >= 30) {
                                try {
                                    PendingIntent deleteRequest = MediaStore.createDeleteRequest(gallery.activity.getContentResolver(), arrayList2);
                                    Intrinsics.checkNotNullExpressionValue("createDeleteRequest(...)", deleteRequest);
                                    gallery.activity.startIntentSenderForResult(deleteRequest.getIntentSender(), 4302, null, 0, 0, 0);
                                    return;
                                } catch (Exception e) {
                                    gallery.pendingRequest = null;
                                    pending.error("failed", e.getMessage(), null);
                                    return;
                                }
                            }
                            RequestState deletion = gallery.requestState = new RequestState(list2);
                            gallery.executor.execute(new PhotoTask(5, deletion, gallery));
                            return;
                        }
                        case "share": {
                            boolean shared = true;
                            String id = (String) call.a("id");
                            Uri uri = PhotoGallery.mediaUri(id == null ? "" : id);
                            if (uri != null) {
                                try {
                                    String type = gallery.activity.getContentResolver().getType(uri);
                                    Intent shareIntent = new Intent("android.intent.action.SEND").setType(type == null ? "*/*" : type).putExtra("android.intent.extra.STREAM", uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Intrinsics.checkNotNullExpressionValue("addFlags(...)", shareIntent);
                                    shareIntent.setClipData(ClipData.newRawUri("", uri));
                                    gallery.activity.startActivity(Intent.createChooser(shareIntent, "Поделиться"));
                                } catch (Exception e2) {
                                    shared = false;
                                }
                            } else {
                                shared = false;
                            }
                            result.success(Boolean.valueOf(shared));
                            return;
                        }
                        case "openSettings":
                            gallery.activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", gallery.activity.getPackageName(), null)));
                            result.success(true);
                            return;
                        case "play": {
                            boolean started = true;
                            String id = (String) call.a("id");
                            Uri uri = PhotoGallery.mediaUri(id != null ? id : "");
                            if (uri != null) {
                                try {
                                    gallery.activity.startActivity(new Intent("android.intent.action.VIEW").setDataAndType(uri, "video/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                                } catch (Exception e3) {
                                    started = false;
                                }
                            } else {
                                started = false;
                            }
                            result.success(Boolean.valueOf(started));
                            return;
                        }
                        case "begin": {
                            C.r0_2 task = new C.r0_2(17, gallery);
                            gallery.executor.execute(new PhotoLoadTask(gallery, task, result, 14));
                            return;
                        }
                        case "sizes":
                            result.success(list);
                            return;
                        default:
                            break;
                    }
                }
                result.notImplemented();
                return;
            }
        }
    }
    @Override public boolean setZoom(float ratio) {
        k3.v_2 handler = (k3.v_2) target;
        try {
            k3.p_2 scanner = handler.e0_3;
            Intrinsics.checkNotNull(scanner);
            double requested = ratio;
            e0.b_2 camera = scanner.i;
            if (camera == null) {
                throw new k3.B_2();
            }
            O.B_2 zoom = camera.q();
            if (zoom != null) {
                ((O.b_2) zoom).g((float) requested);
            }
            return true;
        } catch (k3.B_2 e) {
            return false;
        }
    }
    public MultiCallback(k3.p_2 scanner, TextureRegistry.SurfaceProducer producer) {
        this.kind = 14;
        this.target = producer;
    }
    @Override public Object apply_2(Object t) {
        return (Void) ((b1.b_2) this.target).h(t);
    }

    // Drops the first registered entry equal to the target from the shared list.
    public void h() {
        final a1.b_2 listener = (a1.b_2) this.target;
        synchronized (p0.j.c) {
            Iterable listeners = (Iterable) p0.j.h;
            ArrayList remaining = new ArrayList(CollectionsKt.collectionSizeOrDefault(listeners, 10));
            boolean removed = false;
            for (final Object item : listeners) {
                if (!removed && Intrinsics.areEqual(item, listener)) {
                    removed = true;
                } else {
                    remaining.add(item);
                }
            }
            p0.j.h = remaining;
        }
    }
    public boolean i(A.g_2 inputContentInfoCompat, int flags, Bundle bundle) {
        final m.v_2 view = (m.v_2) this.target;
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                ((J0.h_2) inputContentInfoCompat.V).k();
            }
            catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            final Parcelable inputContentInfo = (Parcelable) ((J0.h_2) inputContentInfoCompat.V).i();
            if (bundle == null) {
                bundle = new Bundle();
            }
            else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }
        final J0.h_2 contentInfo = (J0.h_2) inputContentInfoCompat.V;
        final ClipData clip = new ClipData(contentInfo.d(), new ClipData.Item(contentInfo.j()));
        final H0.c_2 builder;
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new A.g_2(clip, 2);
        }
        else {
            final H0.d_2 compatBuilder = new H0.d_2(0);
            builder = compatBuilder;
            compatBuilder.V = clip;
            compatBuilder.W = 2;
        }
        builder.F(contentInfo.l());
        builder.setExtras(bundle);
        return H0.M_2.g(view, builder.build()) == null;
    }
}
