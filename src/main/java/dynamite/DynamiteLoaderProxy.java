/*
 * Binder client for IDynamiteLoader. Each method takes a Parcel from zza(), writes its arguments
 * in a fixed order, passes the Parcel and a numeric code to zzB, reads one value from the returned
 * Parcel and recycles it. The codes are 2 for loadModule, 3 for getLocalVersion, 4 for
 * createModuleContext, 5 for getRemoteVersion and 6 for getVersion. Binder data is read back by
 * position, so each method's write order and code must match the remote side.
 */
package dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzc;

public final class DynamiteLoaderProxy extends zza implements IDynamiteLoader {
    @Override // dynamite.IDynamiteLoader
    public final IObjectWrapper createModuleContext(IObjectWrapper p0, String p1, int p2) throws RemoteException {
        Parcel obtainParcel = zza();
        zzc.zze(obtainParcel, p0);
        obtainParcel.writeString(p1);
        obtainParcel.writeInt(p2);
        Parcel transact = zzB(4, obtainParcel);
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(transact.readStrongBinder());
        // The reply is recycled only after the binder has been read and wrapped; recycling first
        // would leave nothing to read.
        transact.recycle();
        return asInterface;
    }

    @Override // dynamite.IDynamiteLoader
    public final int getLocalVersion(IObjectWrapper p0, String p1, boolean z) throws RemoteException {
        Parcel obtainParcel = zza();
        zzc.zze(obtainParcel, p0);
        obtainParcel.writeString(p1);
        // The boolean goes over the wire as an int, 1 for true and 0 for false.
        obtainParcel.writeInt(z ? 1 : 0);
        Parcel transact = zzB(3, obtainParcel);
        int readInt = transact.readInt();
        transact.recycle();
        return readInt;
    }

    @Override // dynamite.IDynamiteLoader
    public final int getRemoteVersion(IObjectWrapper p0, String p1, boolean z) throws RemoteException {
        Parcel obtainParcel = zza();
        zzc.zze(obtainParcel, p0);
        obtainParcel.writeString(p1);
        obtainParcel.writeInt(z ? 1 : 0);
        Parcel transact = zzB(5, obtainParcel);
        int readInt = transact.readInt();
        transact.recycle();
        return readInt;
    }

    public DynamiteLoaderProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoader");
    }

    @Override // dynamite.IDynamiteLoader
    public final IObjectWrapper loadModule(IObjectWrapper p0, String p1, int p2) throws RemoteException {
        Parcel obtainParcel = zza();
        zzc.zze(obtainParcel, p0);
        obtainParcel.writeString(p1);
        obtainParcel.writeInt(p2);
        Parcel transact = zzB(2, obtainParcel);
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(transact.readStrongBinder());
        transact.recycle();
        return asInterface;
    }

    @Override // dynamite.IDynamiteLoader
    public final int getVersion() throws RemoteException {
        // getVersion sends no arguments, only the Parcel from zza().
        Parcel transact = zzB(6, zza());
        int readInt = transact.readInt();
        transact.recycle();
        return readInt;
    }
}
