package dynamite;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * DynamiteLoaderProxy sends each method under its own transaction code. The argument order here
 * fixes the parcel layout.
 */
public interface IDynamiteLoader extends IInterface {
    dynamic.ObjectWrapper createModuleContext(dynamic.ObjectWrapper p0, String p1, int p2) throws RemoteException;

    int getLocalVersion(dynamic.ObjectWrapper p0, String p1, boolean z) throws RemoteException;

    int getRemoteVersion(dynamic.ObjectWrapper p0, String p1, boolean z) throws RemoteException;

    int getVersion() throws RemoteException;

    dynamic.ObjectWrapper loadModule(dynamic.ObjectWrapper p0, String p1, int p2) throws RemoteException;
}
