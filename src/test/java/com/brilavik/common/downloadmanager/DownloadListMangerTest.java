package com.brilavik.common.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorretec.android.SdkTestBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadListMangerTest extends SdkTestBase {

	private static final long DAY = 24 * 3600 * 1000L;
	private final long now = System.currentTimeMillis();
	private final List<Integer> results = new ArrayList<Integer>();
	private final DownloadResultListener listener = new DownloadResultListener() {
		@Override
		public void downloadResult(int resultCode) {
		}

		@Override
		public void downloadManager(int resultCode) {
			results.add(resultCode);
		}
	};

	private File dir() {
		return new File(app.getFilesDir(), "adDownloadlist");
	}

	private String saved() {
		return new DownloadSharedList(app, "dl").getDownload();
	}

	/** Asks the manager for name (served by the stand-in) and waits for its result code. */
	private int create(DownloadListManger manager, String name, long end) throws Exception {
		new File(folder.getRoot(), "files").mkdir();
		Files.write(new File(folder.getRoot(), "files/" + name).toPath(), ("data " + name).getBytes(StandardCharsets.UTF_8));
		int before = results.size();
		manager.create(server.url() + "/files/" + name, new FileData(null, name, String.valueOf(now), String.valueOf(end)), listener, "dl");
		assertTrue(await(() -> results.size() > before));
		return results.get(before);
	}

	/** J13: 4 and the file saved and listed; 5 when there; 6 past the end date; the oldest dropped past the limit. */
	@Test
	public void downloadsKeepsAndTrimsTheList() throws Exception {
		DownloadListManger manager = new DownloadListManger(app, false);
		manager.setTime(2);
		assertEquals(4, create(manager, "a.bin", now + DAY));
		assertTrue(await(() -> saved().contains("a.bin")));
		assertEquals("data a.bin", new String(Files.readAllBytes(new File(dir(), "a.bin").toPath()), StandardCharsets.UTF_8));
		assertEquals(5, create(manager, "a.bin", now + DAY));
		assertEquals(6, create(manager, "x.bin", now - 1000));
		assertFalse(new File(dir(), "x.bin").exists());

		assertEquals(4, create(manager, "b.bin", now + DAY));
		assertTrue(await(() -> saved().contains("b.bin")));
		assertEquals(4, create(manager, "c.bin", now + DAY));
		assertTrue(await(() -> saved().contains("c.bin") && !new File(dir(), "a.bin").exists()));
		assertFalse(saved().contains("a.bin"));
	}

	/** Expired entries are deleted with their files; a list older than 7 days is reset. */
	@Test
	public void expiredEntriesGoAndOldListsReset() throws Exception {
		dir().mkdirs();
		assertTrue(new File(dir(), "old.bin").createNewFile() && new File(dir(), "keep.bin").createNewFile());
		DownloadJson json = new DownloadJson(app);
		ArrayList<FileData> list = new ArrayList<FileData>();
		list.add(new FileData(null, "old.bin", "1", String.valueOf(now - 1000)));
		list.add(new FileData(null, "keep.bin", "1", String.valueOf(now + DAY)));
		new DownloadSharedList(app, "dl").saveDownload(json.make(list));

		DownloadListManger manager = new DownloadListManger(app, false);
		assertEquals(6, create(manager, "z.bin", now - 1000));
		assertTrue(await(() -> !new File(dir(), "old.bin").exists()));
		assertTrue(new File(dir(), "keep.bin").exists());
		assertEquals(1, json.get(saved()).size());

		new DownloadSharedList(app, "dl").saveDownload(saved().replaceAll("\"modifiedmillis\":\\d+", "\"modifiedmillis\":" + (now - 8 * DAY)));
		assertEquals(6, create(manager, "z.bin", now - 1000));
		assertTrue(await(() -> dir().list().length == 0 && saved().isEmpty()));
	}

	/** FileData pads end dates to 13 digits; DownloadJson round-trips a list and reads its parts. */
	@Test
	public void endDatePaddingAndJsonRoundTrip() {
		FileData data = new FileData(null, "a.bin", "1", "12345");
		assertEquals("1234500000000", data.getEndDate());
		data.setEndDate("12345678901234");
		assertEquals("12345678901234", data.getEndDate());
		data.setEndDate("");
		assertEquals("", data.getEndDate());

		DownloadJson json = new DownloadJson(app);
		ArrayList<FileData> list = new ArrayList<FileData>();
		list.add(new FileData(null, "a.bin", "100", "1700000000000"));
		list.add(new FileData(null, "b.bin", "200", "1800000000000"));
		String text = json.make(list);
		ArrayList<FileData> back = json.get(text);
		assertEquals(2, back.size());
		assertEquals("b.bin", back.get(1).getFileName());
		assertEquals("1700000000000", back.get(0).getEndDate());
		assertTrue(Math.abs(Long.parseLong(json.getModifiedDateMills(text)) - now) < 60000);
		assertEquals(14, json.requestHour("14^05^09"));
		assertEquals("", json.make(new ArrayList<FileData>()));
		assertEquals(0, json.get("").size());
	}
}
