package com.privalio.client.constant;

/** The state of an AppEntry; its name is what the database keeps. */
public enum DownloadStatus {
	DOWNLOADING,
	SUCCESS,
	INSTALLED
}
