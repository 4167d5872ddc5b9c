/*
 * Server side of a Binder interface: the stub registers itself under a descriptor, and onTransact
 * routes each incoming call to handleTransaction, which subclasses override to decode each code.
 * The base version reports every code as unhandled.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {

	public RemoteStub(String descriptor) {
		attachInterface(this,descriptor);
	}

	@Override
	public final IBinder asBinder() {
		return this;
	}

	public boolean handleTransaction(int code, Parcel data, Parcel reply) { return false; };

	@Override
	public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

                boolean supered = false;

                // Codes above the user range are system transactions handled by Binder itself.
                if (code > LAST_CALL_TRANSACTION)
                        supered = super.onTransact(code,data,reply,flags);
                else
                        data.enforceInterface(getInterfaceDescriptor());

                if (supered)
                  return true;

		return handleTransaction(code,data,reply);

	}

}
