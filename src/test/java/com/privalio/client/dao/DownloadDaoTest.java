/*
 * Checks DownloadDao on a table made by DbInitializer: lookup by id and by state, and replacement
 * of a row by the same url under a new id.
 */
package com.privalio.client.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.privalio.client.constant.DownloadStatus;
import com.privalio.client.db.DbInitializer;
import com.privalio.client.model.AppEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadDaoTest {
	@Test
	public void findsByIdAndByStateAndReplacesTheRowOfTheSameUrl() {
		DownloadDao dao = new DownloadDao(RuntimeEnvironment.getApplication());
		// DownloadDao never creates the table, so this must run before the first insert.
		new DbInitializer().initialize(RuntimeEnvironment.getApplication(), dao);
		AppEntry entry = new AppEntry();
		entry.setUrl("http://host/a.apk");
		entry.setState(DownloadStatus.SUCCESS.toString());
		dao.insert("7", entry);
		assertNull(dao.findByDownloadId("8"));
		assertEquals("http://host/a.apk", dao.findByDownloadId("7").getUrl());
		assertEquals(1, dao.findByState(DownloadStatus.SUCCESS).size());
		assertEquals(0, dao.findByState(DownloadStatus.INSTALLED).size());
		// Same url under id 9: the unique url clash removes the id 7 row, leaving one SUCCESS row.
		dao.insert("9", entry);
		assertNull(dao.findByDownloadId("7"));
		assertEquals(1, dao.findByState(DownloadStatus.SUCCESS).size());
	}
}
