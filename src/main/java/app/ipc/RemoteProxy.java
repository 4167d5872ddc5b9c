/*
 * Client side of a Binder interface: newRequestParcel starts a request with the interface token,
 * the caller writes its arguments, and then one of the transact methods sends it through the
 * remote binder with the given code. Each transact method recycles the request parcel whatever
 * happens. The two methods that return the reply leave the caller to read and recycle it.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {
	public final IBinder remote;
	public final int variant;
	public final String descriptor;

        /**
         * Works like transactForReply, but a RemoteException leaves through sneakyThrow unchecked,
         * so callers need no throws clause.
         */
        public final Parcel transact(final Parcel _data, final int code) {
		try {
			Parcel _reply = Parcel.obtain();
			try {
			  remote.transact(code, _data, _reply, 0);
			  // readException rethrows any exception the remote side wrote into the reply, before
			  // the caller reads any results.
			  _reply.readException();
			} catch (RuntimeException e) {
				_reply.recycle();
				throw e;
			} finally {
				_data.recycle();
			}
			return _reply;
		} catch (RemoteException e) {
			throw sneakyThrow(e);
		}
	}


	public RemoteProxy(final IBinder remote, final String descriptor, final int variant) {
		this.variant = variant;
		this.remote = remote;
		this.descriptor = descriptor;
	}

        public final Parcel newRequestParcel() {

		switch(variant) {

			case 0:
			{

				final Parcel _data = Parcel.obtain();

				_data.writeInterfaceToken(descriptor);

				return _data;
			}

			default:
			{

				final Parcel _data = Parcel.obtain();
				_data.writeInterfaceToken(descriptor);
				return _data;

			}

		}

	}

	public final Parcel transactForReply(final Parcel _data, final int code) throws RemoteException {
                Parcel _reply = Parcel.obtain();
                try {
                  remote.transact(code, _data, _reply, 0);
                  _reply.readException();
                } catch (RuntimeException e) {
                        _reply.recycle();
                        throw e;
                } finally {
                        _data.recycle();
                }
                return _reply;

	}

	/**
	 * Waits for the reply like the other methods, since the flags are 0, then recycles both
	 * parcels, so nothing is returned.
	 */
	public final void transactOneWay(final Parcel _data, final int code) {

		try {
                	Parcel _reply = Parcel.obtain();
                	try {
                	  remote.transact(code, _data, _reply, 0);
                	  _reply.readException();
                	} finally {
                	        _data.recycle();
				_reply.recycle();
                	}
		} catch (RemoteException e) {
			throw sneakyThrow(e);
		}
	}

	@Override public final IBinder asBinder() {
		return remote;

	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}


}
