/*
 * Binder client for IDynamiteLoaderV2, built the same way as DynamiteLoaderProxy. Both methods
 * write a wrapper, a string, an int and a second wrapper. They send these with code 2 for
 * createModuleFromContext or code 3 for loadModuleFromContext, and turn the returned binder into
 * an IObjectWrapper.
 */
package dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzc;

public final class DynamiteLoaderV2Proxy extends zza implements IDynamiteLoaderV2 {
    public DynamiteLoaderV2Proxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
    }

    @Override // dynamite.IDynamiteLoaderV2
    public final IObjectWrapper createModuleFromContext(IObjectWrapper p0, String p1, int p2, IObjectWrapper p3) throws RemoteException {
        Parcel obtainParcel = zza();
        zzc.zze(obtainParcel, p0);
        obtainParcel.writeString(p1);
        obtainParcel.writeInt(p2);
        // The fourth argument is written last; moving it ahead of the string or the int would
        // shift every value the remote side reads.
        zzc.zze(obtainParcel, p3);
        Parcel performResponse = zzB(2, obtainParcel);
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(performResponse.readStrongBinder());
        performResponse.recycle();
        return asInterface;
    }

    @Override // dynamite.IDynamiteLoaderV2
    public final IObjectWrapper loadModuleFromContext(IObjectWrapper p0, String p1, int p2, IObjectWrapper p3) throws RemoteException {
        Parcel obtainParcel = zza();
        zzc.zze(obtainParcel, p0);
        obtainParcel.writeString(p1);
        obtainParcel.writeInt(p2);
        zzc.zze(obtainParcel, p3);
        Parcel performResponse = zzB(3, obtainParcel);
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(performResponse.readStrongBinder());
        performResponse.recycle();
        return asInterface;
    }
}
