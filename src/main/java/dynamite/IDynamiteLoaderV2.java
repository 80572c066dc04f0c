/*
 * Binder interface with two calls, each taking two IObjectWrapper values, a String and an int;
 * DynamiteLoaderV2Proxy implements it.
 */
package dynamite;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface IDynamiteLoaderV2 extends IInterface {
    IObjectWrapper createModuleFromContext(IObjectWrapper p0, String p1, int p2, IObjectWrapper p3) throws RemoteException;

    IObjectWrapper loadModuleFromContext(IObjectWrapper p0, String p1, int p2, IObjectWrapper p3) throws RemoteException;
}
