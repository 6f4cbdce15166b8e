/*
 * Operations the download service offers over Binder. ServiceDownloadProxy sends them as
 * transaction codes 1 to 5 in declaration order, and ServiceDownloadStub decodes those codes back
 * into these calls.
 */
package com.privalio.client.download;

import android.os.IInterface;
import android.os.RemoteException;

public interface IServiceDownload extends IInterface {
	public long enqueue(String url, String title,String fileName)
			throws RemoteException;

	public void cancel(String taskId) throws RemoteException;

	public void remove(String taskId) throws RemoteException;

	public long getStatus(String taskId) throws RemoteException;

	public long getProgress(String taskId) throws RemoteException;

}
