package com.privalio.client.download;

final class ServiceDownloadImpl extends ServiceDownloadStub {
	
	ServiceDownloadImpl(AppDownloadService service) {}

	@Override
	public final long enqueue(String url, String title, String fileName) {
		return AppDownloadService.controller.enqueue(url,title,fileName);
	}

	@Override
	public final void cancel(String taskId) {
		DownloadController.reset();
	}

	@Override
	public final void remove(String taskId) {
		DownloadController.clearCache();
	}

	@Override
	public final long getStatus(String taskId) {
		DownloadController.getVersionCode();
		return 1L;
	}

	@Override
	public final long getProgress(String taskId) {
		DownloadController.getBuildNumber();
		return 1L;
	}
}
