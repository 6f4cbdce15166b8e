/*
 * Client-side Binder proxy for the download service. Each method writes the interface descriptor
 * and its string arguments into a Parcel and sends the transaction code that ServiceDownloadStub's
 * switch expects. It then rethrows any exception the service side reported through readException,
 * and reads a long result where the method has one. Both parcels are recycled in finally blocks,
 * so they are released even when transact or readException throws.
 */
package com.privalio.client.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class ServiceDownloadProxy implements IServiceDownload {
	private IBinder remote;
	
	ServiceDownloadProxy(IBinder remote) {
		this.remote = remote;
	}
	
	@Override
	public final long enqueue(String url, String title,String fileName)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		long id = 0;
		try {
			// Must equal the descriptor the stub checks with enforceInterface, or the service side
			// rejects the call.
			data.writeInterfaceToken("com.privalio.client.download.IServiceDownload");
			// Written in the order the stub reads them: url, title, then fileName.
			data.writeString(url);
			data.writeString(title);
			data.writeString(fileName);
			// Flag 0 makes this a two-way call that blocks until the reply parcel is filled.
			remote.transact(1, data, reply, 0);
			// Must come before readLong, because the stub writes the no-exception marker ahead of
			// the result.
			reply.readException();
			id = reply.readLong();
			
		} finally {
			reply.recycle();
			data.recycle();
		}
		return id;
	}
	
	@Override
	public final void cancel(String id) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.privalio.client.download.IServiceDownload");
			data.writeString(id);
			remote.transact(2, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}		
	}

	@Override
	public final IBinder asBinder() {
		return this.remote;
	}

	@Override
	public final void remove(String id) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.privalio.client.download.IServiceDownload");
			data.writeString(id);
			remote.transact(3, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final long getStatus(String id) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		long status;
		try {
			data.writeInterfaceToken("com.privalio.client.download.IServiceDownload");
			data.writeString(id);
			remote.transact(4, data, reply, 0);
			reply.readException();
			status = reply.readLong();
		} finally {
			reply.recycle();
			data.recycle();
		}	
		return status;
	}

	@Override
	public final long getProgress(String id) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		long progress;
		try {
			data.writeInterfaceToken("com.privalio.client.download.IServiceDownload");
			data.writeString(id);
			remote.transact(5, data, reply, 0);
			reply.readException();
			progress = reply.readLong();
		} finally {
			reply.recycle();
			data.recycle();
		}	
		return progress;
	}

	
}
