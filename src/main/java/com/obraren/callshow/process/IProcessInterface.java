/*
 * Defines a Binder contract with a single call, getServiceName, which returns a string from this
 * process or another one. Stub is the receiving side: its onTransact checks the interface token
 * and writes the result into the reply parcel. asInterface hands callers either the local Stub or
 * a Proxy that marshals the call. Proxy falls back to a default implementation that can be set
 * once.
 */
package com.obraren.callshow.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IProcessInterface extends IInterface
{

	public static abstract class Stub extends Binder implements IProcessInterface
	{
		private static final String DESCRIPTOR = "com.obraren.callshow.process.IProcessInterface";
		/**
		 * Transaction code for getServiceName; Stub and Proxy must use the same value, or the call
		 * falls through to Binder's own onTransact.
		 */
		public static final int TRANSACTION_getServiceName = (IBinder.FIRST_CALL_TRANSACTION + 0);

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IProcessInterface asInterface(IBinder obj)
		{
			if (obj == null) {
				return null;
			}
			// A binder created in this process returns its own Stub here, so calls skip parceling;
			// any other binder is wrapped in a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IProcessInterface) {
				return (IProcessInterface) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			switch (code) {
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_getServiceName: {
					// Rejects a parcel whose interface token is not DESCRIPTOR, the token the
					// Proxy writes first.
					data.enforceInterface(DESCRIPTOR);
					String _result = this.getServiceName();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		public static class Proxy implements IProcessInterface
		{
			private IBinder mRemote;

			public Proxy(IBinder remote)
			{
				mRemote = remote;
			}

			public IBinder asBinder()
			{
				return mRemote;
			}

			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override
			public String getServiceName() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getServiceName, _data, _reply, 0);
					// transact returns false when the remote side did not handle the code; only
					// then is the default implementation used, if one is set.
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getServiceName();
					}
					// Rethrows any exception the remote side wrote before the result, so it must
					// be read before the string.
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public static IProcessInterface sDefaultImpl;
		}

		/**
		 * Can be set only once; a null impl is not stored and returns false, so a later call can
		 * still set one.
		 */
		public static boolean setDefaultImpl(IProcessInterface impl)
		{
			if (Stub.Proxy.sDefaultImpl != null) {
				throw new IllegalStateException("setDefaultImpl() called twice");
			}
			if (impl != null) {
				Stub.Proxy.sDefaultImpl = impl;
				return true;
			}
			return false;
		}

		public static IProcessInterface getDefaultImpl()
		{
			return Stub.Proxy.sDefaultImpl;
		}
	}

	public String getServiceName() throws RemoteException;

	public static class Default implements IProcessInterface
	{
		@Override
		public String getServiceName() throws RemoteException
		{
			return null;
		}

		@Override
		public IBinder asBinder()
		{
			return null;
		}
	}
}
