package dynamite;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * DynamiteLoaderV2Proxy writes the arguments into the request parcel in the order declared here.
 */
public interface IDynamiteLoaderV2 extends IInterface {
    dynamic.ObjectWrapper createModuleFromContext(dynamic.ObjectWrapper p0, String p1, int p2, dynamic.ObjectWrapper p3) throws RemoteException;

    dynamic.ObjectWrapper loadModuleFromContext(dynamic.ObjectWrapper p0, String p1, int p2, dynamic.ObjectWrapper p3) throws RemoteException;
}
