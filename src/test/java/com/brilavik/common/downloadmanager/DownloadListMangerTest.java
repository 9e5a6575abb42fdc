/*
 * Tests the download manager end to end against the SdkTestBase server. Files written under the
 * temporary folder's "files" directory are fetched into the app's "adDownloadlist" folder, and the
 * download list is saved as JSON under the name "dl". create and download wait for callbacks from
 * the download threads, so each assertion sees finished work. The checks cover result codes, which
 * files stay on disk, and what the saved list holds after adding, expiring, trimming and
 * resetting.
 */
package com.brilavik.common.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.dorretec.android.SdkTestBase;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadListMangerTest extends SdkTestBase {

	/**
	 * One day in ms, 86,400,000; end dates are set a day ahead of now, or just behind it.
	 */
	private static final long DAY = 24 * 3600 * 1000L;
	/**
	 * Taken when each test instance is made, so all dates within one test share it.
	 */
	private final long now = System.currentTimeMillis();
	private final List<Integer> results = new ArrayList<Integer>();
	/**
	 * Collects only the manager's result codes; per-thread results are ignored here.
	 */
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
		// Remembers how many codes came before, so the first new one is this request's answer even
		// with earlier codes still in the list.
		int before = results.size();
		manager.create(server.url() + "/files/" + name, new FileData(null, name, String.valueOf(now), String.valueOf(end)), listener, "dl");
		assertTrue(await(() -> results.size() > before));
		return results.get(before);
	}

	/** Result 4 and the file saved and listed; 5 when there; 6 past the end date; the oldest dropped past the limit. */
	@Test
	public void downloadsKeepsAndTrimsTheList() throws Exception {
		DownloadListManger manager = new DownloadListManger(app, false);
		// With setTime(2), the steps below show at most two entries kept: adding c.bin to a.bin
		// and b.bin drops a.bin, along with its file.
		manager.setTime(2);
		assertEquals(4, create(manager, "a.bin", now + DAY));
		assertTrue(await(() -> saved().contains("a.bin")));
		assertEquals("data a.bin", new String(Files.readAllBytes(new File(dir(), "a.bin").toPath()), StandardCharsets.UTF_8));
		// Asking for a.bin again while it is listed answers 5 and downloads nothing.
		assertEquals(5, create(manager, "a.bin", now + DAY));
		assertEquals(6, create(manager, "x.bin", now - 1000));
		assertFalse(new File(dir(), "x.bin").exists());

		assertEquals(4, create(manager, "b.bin", now + DAY));
		assertTrue(await(() -> saved().contains("b.bin")));
		assertEquals(4, create(manager, "c.bin", now + DAY));
		assertTrue(await(() -> saved().contains("c.bin") && !new File(dir(), "a.bin").exists()));
		assertFalse(saved().contains("a.bin"));

		// trimmed with no download after it: the trimmed list is saved all the same
		assertEquals(5, create(manager, "c.bin", now + DAY));
		assertFalse(new File(dir(), "b.bin").exists());
		assertFalse(saved().contains("b.bin"));
	}

	/**
	 * Expired entries are deleted with their files, end date 0 never expires, an unlisted file is
	 * listed once; a list older than 7 days is reset before the download.
	 */
	@Test
	public void expiredEntriesGoAndOldListsReset() throws Exception {
		dir().mkdirs();
		for (String name : new String[] { "old.bin", "keep.bin", "zero.bin", "lost.bin" }) {
			assertTrue(new File(dir(), name).createNewFile());
		}
		DownloadJson json = new DownloadJson(app);
		ArrayList<FileData> list = new ArrayList<FileData>();
		// All three entries have start "1". old.bin ended a second ago, keep.bin ends in a day,
		// and zero.bin has end date 0; lost.bin is on disk but not listed.
		list.add(new FileData(null, "old.bin", "1", String.valueOf(now - 1000)));
		list.add(new FileData(null, "keep.bin", "1", String.valueOf(now + DAY)));
		list.add(new FileData(null, "zero.bin", "1", "0"));
		new DownloadSharedList(app, "dl").saveDownload(json.make(list));

		DownloadListManger manager = new DownloadListManger(app, false);
		// The expired z.bin is refused, but the clean-up of the stored list still runs: old.bin
		// goes, and lost.bin is appended at the end.
		assertEquals(6, create(manager, "z.bin", now - 1000));
		assertTrue(await(() -> !new File(dir(), "old.bin").exists()));
		assertTrue(new File(dir(), "keep.bin").exists() && new File(dir(), "zero.bin").exists());
		List<String> names = new ArrayList<String>();
		for (FileData data : json.get(saved())) {
			names.add(data.getFileName());
		}
		assertEquals("[keep.bin, zero.bin, lost.bin]", names.toString());
		// keep.bin's end date survives the save unchanged.
		assertEquals(String.valueOf(now + DAY), json.get(saved()).get(0).getEndDate());

		// Rewrites every modifiedmillis in the saved JSON to eight days before now.
		new DownloadSharedList(app, "dl").saveDownload(saved().replaceAll("\"modifiedmillis\":\\d+", "\"modifiedmillis\":" + (now - 8 * DAY)));
		assertEquals(4, create(manager, "a.bin", now + DAY));
		assertTrue(await(() -> saved().contains("a.bin")));
		// Gives the deletion of the old list's files time to finish before the folder is read.
		settle(300);
		assertEquals(1, json.get(saved()).size());
		// Only the new download is left, both in the list and on disk.
		assertEquals("[a.bin]", Arrays.toString(dir().list()));
	}

	/** A download cancelled or cut off fails and leaves no file; a missing state listener does no harm. */
	@Test
	public void failedDownloadsLeaveNoFile() throws Exception {
		new File(folder.getRoot(), "files").mkdir();
		Files.write(new File(folder.getRoot(), "files/ok.bin").toPath(), "ok".getBytes(StandardCharsets.UTF_8));
		assertEquals(DownloadThread.RESULT.SUCCESS, download(server.url() + "/files/ok.bin", "ok.bin", false));
		assertTrue(new File(dir(), "ok.bin").exists());

		assertEquals(DownloadThread.RESULT.OTHEREXCEPTION, download(server.url() + "/files/ok.bin", "cancelled.bin", true));
		assertFalse(new File(dir(), "cancelled.bin").exists());

		// the answer ends in the middle of its body
		try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			// The socket was bound to a free loopback port (port 0) with a backlog of one, and
			// this thread serves exactly one connection.
			new Thread(() -> {
				try (Socket socket = cut.accept()) {
					socket.getInputStream().read(new byte[8192]);
					// A chunked answer with one 10-byte chunk (size "a" in hex) and no closing
					// zero-size chunk; closing the socket then cuts the body short.
					socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\na\r\n0123456789\r\n".getBytes(StandardCharsets.US_ASCII));
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}).start();
			assertEquals(DownloadThread.RESULT.OTHEREXCEPTION, download("http://127.0.0.1:" + cut.getLocalPort() + "/cut.bin", "cut.bin", false));
		}
		assertFalse(new File(dir(), "cut.bin").exists());
	}

	/** Runs one DownloadThread with a result listener only and returns its result. */
	private int download(String url, String name, boolean cancel) {
		boolean[] ready = new boolean[1];
		// The third argument signals readiness, and data and listener are set only after it fires.
		DownloadThread thread = new DownloadThread(app, new Handler(Looper.getMainLooper()), () -> ready[0] = true);
		assertTrue(await(() -> ready[0]));
		DownloadData data = new DownloadData();
		data.setUrl(url);
		data.setFileName(name);
		thread.setData(data);
		List<Integer> result = new ArrayList<Integer>();
		// The state listener is passed as null, which the thread must tolerate.
		thread.setListener(new DownloadResultListener() {
			@Override
			public void downloadResult(int resultCode) {
				result.add(resultCode);
			}

			@Override
			public void downloadManager(int resultCode) {
			}
		}, null);
		if (cancel) {
			// Cancelling before start makes the run end with OTHEREXCEPTION and leave no file.
			thread.requestCancel();
		}
		thread.start();
		assertTrue(await(() -> !result.isEmpty()));
		// Lets the thread finish its clean-up, such as deleting a partial file, before the caller
		// checks the folder.
		settle(100);
		return result.get(0);
	}

	/** FileData pads end dates to 13 digits; DownloadJson round-trips a list and reads its parts. */
	@Test
	public void endDatePaddingAndJsonRoundTrip() {
		FileData data = new FileData(null, "a.bin", "1", "12345");
		// Five digits are padded with zeros to 13, so "12345" becomes "1234500000000"; 14 digits
		// and "" stay as they are.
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
		// The saved JSON carries its modification time, checked to be within a minute of now.
		assertTrue(Math.abs(Long.parseLong(json.getModifiedDateMills(text)) - now) < 60000);
		// requestHour reads the first '^' field as a number: "14^05^09" gives 14.
		assertEquals(14, json.requestHour("14^05^09"));
		// An empty list makes "", and "" parses back to an empty list.
		assertEquals("", json.make(new ArrayList<FileData>()));
		assertEquals(0, json.get("").size());
	}
}
