package dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client for the second loader interface. Both calls write wrapper, string, int, then a second
 * wrapper, and differ only in transaction code.
 */
public final class DynamiteLoaderV2Proxy extends ipc.BinderProxy implements IDynamiteLoaderV2 {
    public DynamiteLoaderV2Proxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoaderV2", 1);
    }

    /**
     * Code 2. The trailing wrapper is written last, so the remote side must read it after the int.
     */
    @Override // dynamite.IDynamiteLoaderV2
    public final dynamic.ObjectWrapper createModuleFromContext(dynamic.ObjectWrapper p0, String p1, int p2, dynamic.ObjectWrapper p3) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        parcel.ParcelHelper.writeWrapper(obtainParcel, p0);
        obtainParcel.writeString(p1);
        obtainParcel.writeInt(p2);
        parcel.ParcelHelper.writeWrapper(obtainParcel, p3);
        Parcel performResponse = transact(2, obtainParcel);
        dynamic.ObjectWrapper asInterface = dynamic.ObjectWrapper.Stub.asInterface(performResponse.readStrongBinder());
        performResponse.recycle();
        return asInterface;
    }

    /**
     * Code 3, with the same layout as createModuleFromContext.
     */
    @Override // dynamite.IDynamiteLoaderV2
    public final dynamic.ObjectWrapper loadModuleFromContext(dynamic.ObjectWrapper p0, String p1, int p2, dynamic.ObjectWrapper p3) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        parcel.ParcelHelper.writeWrapper(obtainParcel, p0);
        obtainParcel.writeString(p1);
        obtainParcel.writeInt(p2);
        parcel.ParcelHelper.writeWrapper(obtainParcel, p3);
        Parcel performResponse = transact(3, obtainParcel);
        dynamic.ObjectWrapper asInterface = dynamic.ObjectWrapper.Stub.asInterface(performResponse.readStrongBinder());
        performResponse.recycle();
        return asInterface;
    }
}
