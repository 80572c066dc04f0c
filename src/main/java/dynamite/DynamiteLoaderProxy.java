package dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the loader binder interface. Each call writes its arguments in a fixed order
 * under one transaction code, and the remote service must read them in that order under that code.
 */
public final class DynamiteLoaderProxy extends ipc.BinderProxy implements IDynamiteLoader {
    /**
     * Sends code 4 with the wrapper, string and int. The reply holds a binder, which is turned
     * back into an ObjectWrapper.
     */
    @Override // dynamite.IDynamiteLoader
    public final dynamic.ObjectWrapper createModuleContext(dynamic.ObjectWrapper p0, String p1, int p2) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        parcel.ParcelHelper.writeWrapper(obtainParcel, p0);
        obtainParcel.writeString(p1);
        obtainParcel.writeInt(p2);
        Parcel transact = transact(4, obtainParcel);
        dynamic.ObjectWrapper asInterface = dynamic.ObjectWrapper.Stub.asInterface(transact.readStrongBinder());
        // The reply parcel is recycled only after the result has been read from it.
        transact.recycle();
        return asInterface;
    }

    /**
     * The boolean crosses as int 1 or 0. Sent as code 3, and the reply is a single int.
     */
    @Override // dynamite.IDynamiteLoader
    public final int getLocalVersion(dynamic.ObjectWrapper p0, String p1, boolean z) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        parcel.ParcelHelper.writeWrapper(obtainParcel, p0);
        obtainParcel.writeString(p1);
        obtainParcel.writeInt(z ? 1 : 0);
        Parcel transact = transact(3, obtainParcel);
        int readInt = transact.readInt();
        transact.recycle();
        return readInt;
    }

    /**
     * Same layout as getLocalVersion, but sent with code 5.
     */
    @Override // dynamite.IDynamiteLoader
    public final int getRemoteVersion(dynamic.ObjectWrapper p0, String p1, boolean z) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        parcel.ParcelHelper.writeWrapper(obtainParcel, p0);
        obtainParcel.writeString(p1);
        obtainParcel.writeInt(z ? 1 : 0);
        Parcel transact = transact(5, obtainParcel);
        int readInt = transact.readInt();
        transact.recycle();
        return readInt;
    }

    /**
     * The descriptor string must equal the one the remote stub expects.
     */
    public DynamiteLoaderProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoader", 1);
    }

    /**
     * Code 2, with the same argument layout as createModuleContext.
     */
    @Override // dynamite.IDynamiteLoader
    public final dynamic.ObjectWrapper loadModule(dynamic.ObjectWrapper p0, String p1, int p2) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        parcel.ParcelHelper.writeWrapper(obtainParcel, p0);
        obtainParcel.writeString(p1);
        obtainParcel.writeInt(p2);
        Parcel transact = transact(2, obtainParcel);
        dynamic.ObjectWrapper asInterface = dynamic.ObjectWrapper.Stub.asInterface(transact.readStrongBinder());
        transact.recycle();
        return asInterface;
    }

    /**
     * Code 6 with an empty request parcel; only an int comes back.
     */
    @Override // dynamite.IDynamiteLoader
    public final int getVersion() throws RemoteException {
        Parcel transact = transact(6, obtainParcel());
        int readInt = transact.readInt();
        transact.recycle();
        return readInt;
    }
}
