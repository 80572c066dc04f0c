package signin.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import signin.ResolveResult;
import signin.AuthRequest;
import signin.SignInService;

import dispatch.ResultDispatchTask;

import account.AccountRequest;

import client.SignInClient;

/**
 * Binder stub that checks the interface token and unmarshals incoming calls by transaction code.
 * The instance must also be a SignInService, and a SignInClient for code 8.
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

        SignInService service = (SignInService) this;
        // Each case reads its arguments in the order the caller wrote them. Reading out of order
        // would misread the parcel.
        switch (code) {
            case 3: {
                AccountRequest accountRequest = ParcelHelper.readParcelable(data, AccountRequest.CREATOR);
                AuthRequest signInRequest = ParcelHelper.readParcelable(data, AuthRequest.CREATOR);
                break;
            }

            case 4: {
                Status status = ParcelHelper.readParcelable(data, Status.CREATOR);
                break;
            }

            case 6: {
                Status status = ParcelHelper.readParcelable(data, Status.CREATOR);
                break;
            }

            case 7: {
                Status status = ParcelHelper.readParcelable(data, Status.CREATOR);
                GoogleSignInAccount account = ParcelHelper.readParcelable(data, GoogleSignInAccount.CREATOR);
                break;
            }

            case 8: {
                ResolveResult resolveResult = ParcelHelper.readParcelable(data, ResolveResult.CREATOR);
                SignInClient client = (SignInClient) service;
                // Dispatch is posted to the client's handler so the result is handled on that
                // handler's thread, not the binder thread.
                client.handler.post(new ResultDispatchTask(client, resolveResult));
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
