/*
 * Binder interface whose five calls are implemented by DynamiteLoaderProxy; two return an
 * IObjectWrapper, three return an int version, and each may throw RemoteException when the remote
 * call fails.
 */
package dynamite;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface IDynamiteLoader extends IInterface {
    IObjectWrapper createModuleContext(IObjectWrapper p0, String p1, int p2) throws RemoteException;

    int getLocalVersion(IObjectWrapper p0, String p1, boolean z) throws RemoteException;

    int getRemoteVersion(IObjectWrapper p0, String p1, boolean z) throws RemoteException;

    int getVersion() throws RemoteException;

    IObjectWrapper loadModule(IObjectWrapper p0, String p1, int p2) throws RemoteException;
}
