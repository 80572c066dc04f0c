package signin.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.zact;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zae;
import com.google.android.gms.signin.internal.zak;

/**
 * Binder stub that checks the interface token and unmarshals incoming calls by transaction code.
 * The instance must also be an ISignInCallbacks (zae), and a sign-in coordinator (zact) for code 8.
 */
public class AuthServiceStub extends Binder implements IInterface {
    public AuthServiceStub(String descriptor) {
        this.attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean interfaceCheck = false;
        // Codes above 0xFFFFFF are outside the user call range and go to Binder's built-in
        // handling. User codes must carry this descriptor's token, or enforceInterface throws.
        boolean custom = code > 0xFFFFFF;
        if (custom) {
            interfaceCheck = super.onTransact(code, data, reply, flags);
        } else {
            data.enforceInterface(this.getInterfaceDescriptor());
        }

        if (interfaceCheck) {
            return true;
        }

        zae service = (zae) this;
        // Each case reads its arguments in the order the caller wrote them. Reading out of order
        // would misread the parcel.
        switch (code) {
            case 3: {
                ConnectionResult accountRequest = zac.zaa(data, ConnectionResult.CREATOR);
                zaa signInRequest = zac.zaa(data, zaa.CREATOR);
                break;
            }

            case 4: {
                Status status = zac.zaa(data, Status.CREATOR);
                break;
            }

            case 6: {
                Status status = zac.zaa(data, Status.CREATOR);
                break;
            }

            case 7: {
                Status status = zac.zaa(data, Status.CREATOR);
                GoogleSignInAccount account = zac.zaa(data, GoogleSignInAccount.CREATOR);
                break;
            }

            case 8: {
                zak resolveResult = zac.zaa(data, zak.CREATOR);
                zact client = (zact) service;
                // zab posts the dispatch to the client's handler so the result is handled on that
                // handler's thread, not the binder thread.
                client.zab(resolveResult);
                break;
            }

            default:
                // An unknown code returns false and writes no reply.
                return false;
        }

        // Lets the caller's readException see a normal return.
        reply.writeNoException();
        return true;
    }
}
