/*
 * Service-side binder implementation in which each interface call forwards straight to the static
 * AppDownloadService.controller. That field is set in the service's onCreate, so onCreate must
 * have run before any call.
 */
package com.privalio.client.download;

final class ServiceDownloadImpl extends ServiceDownloadStub {
	
	/**
	 * The service argument is not kept; calls use the static controller instead.
	 */
	ServiceDownloadImpl(AppDownloadService service) {}

	@Override
	public final long enqueue(String url, String title, String fileName) {
		return AppDownloadService.controller.enqueue(url,title,fileName);
	}

	@Override
	public final void cancel(String taskId) {
		AppDownloadService.controller.cancel(taskId);
	}

	@Override
	public final void remove(String taskId) {
		AppDownloadService.controller.remove(taskId);
	}

	@Override
	public final long getStatus(String taskId) {
		return AppDownloadService.controller.getStatus(taskId);
	}

	@Override
	public final long getProgress(String taskId) {
		return AppDownloadService.controller.getProgress(taskId);
	}
}
