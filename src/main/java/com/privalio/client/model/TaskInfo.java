/*
 * Plain mutable holder describing one download task. It keeps the task's id, file name, file path,
 * state, creation time and error message, all as strings with no validation or defaults.
 */
package com.privalio.client.model;

public final class TaskInfo {

	/**
	 * Kept as a string, the same form in which IServiceDownload's methods take task ids.
	 */
	private String taskId;

	private String fileName;

	private String state;

	private String filePath;

	private String createdTime;

	private String errorMessage;

	public final String getState() {
		return state;
	}

	public final void setState(String state) {
		this.state = state;
	}

	public final String getFilePath() {
		return filePath;
	}

	public final void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public final String getCreatedTime() {
		return createdTime;
	}

	public final void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public final String getErrorMessage() {
		return errorMessage;
	}

	public final void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public final String getTaskId() {
		return taskId;
	}

	public final void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public final String getFileName() {
		return fileName;
	}

	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

}
