/*
 * Base class for the service-side binder. The constructor attaches this object under the interface
 * descriptor. asInterface turns any binder into an IServiceDownload. onTransact decodes incoming
 * transactions into calls on the abstract interface methods that a subclass supplies.
 */
package com.privalio.client.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ServiceDownloadStub extends Binder implements
		IServiceDownload {
	
	public ServiceDownloadStub() {
		this.attachInterface(this,
				"com.privalio.client.download.IServiceDownload");
	}
	
	/**
	 * Null gives null. A binder from the same process returns the attached object from
	 * queryLocalInterface, so calls go to it directly. Any other binder is wrapped in a
	 * ServiceDownloadProxy.
	 */
	public static IServiceDownload asInterface(IBinder binder) {
		IServiceDownload service = null;
		if (binder == null) {
			return null;
		}
		IInterface iInterface = binder
				.queryLocalInterface("com.privalio.client.download.IServiceDownload");
		if (iInterface != null && iInterface instanceof IServiceDownload) {
			service = (IServiceDownload) iInterface;
		} else {
			service = new ServiceDownloadProxy(binder);
		}
		return service;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		// Codes 1 to 5 match the proxy: enqueue, cancel, remove, getStatus, getProgress. Each case
		// checks the descriptor, reads its arguments in the proxy's order, writes the no-exception
		// marker, then writes any long result.
		switch (code) {
		case 1:
			data.enforceInterface("com.privalio.client.download.IServiceDownload");
			long id = this.enqueue(data.readString(), data.readString(),   data.readString());
			reply.writeNoException();
			reply.writeLong(id);
			break;
		case 2:
			data.enforceInterface("com.privalio.client.download.IServiceDownload");
			this.cancel(data.readString());
			reply.writeNoException();
			break;
		case 3:
			data.enforceInterface("com.privalio.client.download.IServiceDownload");
			this.remove(data.readString());
			reply.writeNoException();
			break;
		case 4:
			data.enforceInterface("com.privalio.client.download.IServiceDownload");
			long result = this.getStatus(data.readString());
			reply.writeNoException();
			reply.writeLong(result);
			break;
		case 5:
			data.enforceInterface("com.privalio.client.download.IServiceDownload");
			result = this.getProgress(data.readString());
			reply.writeNoException();
			reply.writeLong(result);
			break;
		// Answers the framework's descriptor query with the same descriptor string the proxy
		// writes.
		case INTERFACE_TRANSACTION:
			reply.writeString("com.privalio.client.download.IServiceDownload");
			break;
		default:
			// Unknown codes fall back to Binder's default handling, which decides the return
			// value.
			return super.onTransact(code, data, reply, flags);
		}
		return true;
	}
}
