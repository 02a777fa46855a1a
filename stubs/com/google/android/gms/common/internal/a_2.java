// Stand-in for Play services' client base (BaseGmsClient): binds the service that s() names, checks
// the binder against r(), wraps it with n() and reports to its listeners.
package com.google.android.gms.common.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import features.ApiFeature;

import listeners.ConnectionListener;

import settings.ClientSettings;

public abstract class a_2 implements ServiceConnection {
    private final Context context;
    private final ConnectionListener connectionListener;
    private final ConnectionListener failureListener;
    private IInterface service;

    protected a_2(Context context, Looper looper, int serviceId, ClientSettings settings,
            ConnectionListener connectionListener, ConnectionListener failureListener) {
        this.context = context;
        this.connectionListener = connectionListener;
        this.failureListener = failureListener;
    }

    /** The lowest Play-services version the client needs. */
    public abstract int g();

    public abstract IInterface n(IBinder binder);

    /** The features the client offers. */
    public abstract ApiFeature[] o();

    /** Extra arguments for the service request. */
    public abstract Bundle p();

    /** The service's interface descriptor. */
    public abstract String r();

    /** The action that starts the service. */
    public abstract String s();

    /** True when the service module is looked up dynamically. */
    public abstract boolean t();

    public IInterface getService() {
        return service;
    }

    public void connect() {
        // The request carries p()'s arguments, the version the client needs and its lookup mode.
        Intent intent = new Intent(s()).setPackage("com.google.android.gms").putExtras(p())
                .putExtra("minApkVersion", g()).putExtra("dynamicLookup", t());
        if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            failureListener.onConnectionFailed(new IllegalStateException("No service for " + s()));
        }
    }

    public void disconnect() {
        service = null;
        context.unbindService(this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            String descriptor = binder.getInterfaceDescriptor();
            if (!r().equals(descriptor)) {
                throw new IllegalStateException("service descriptor should be " + r() + ", not " + descriptor);
            }
            service = n(binder);
        } catch (RemoteException | RuntimeException e) {
            failureListener.onConnectionFailed(e);
            return;
        }
        connectionListener.onConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }
}
