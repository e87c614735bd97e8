/*
 * Tests of the services the native engine calls into: file storage and lookup, music and sound
 * effects, polled HTTP requests, the key-value store, the nickname check, store IDs, the CDN
 * version check, the cheat-process list and Tapjoy tracking. Every call goes through
 * GameTestSupport.engine by method name, and callbacks the Java side sends back to native code are
 * read from ShadowNatives. A FileWebServer on port 18080 serves published bytes and records
 * request paths. Every MediaPlayer created is kept in order, so a test can check the newest one.
 */
package com.callalin.skyproject;

import static com.callalin.mapleliven.GameTestSupport.engine;
import static com.callalin.mapleliven.GameTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Environment;

import com.callalin.mapleliven.GameTestSupport;
import com.callalin.mapleliven.MapleLive;
import com.callalin.mapleliven.gp.MapleLiveActivity_G;
import com.callalin.skyproject.fw.CMAudioManager;
import com.callalin.skyproject.fw.CMHttpUrlConnection;
import com.callalin.skyproject.jni.ShadowNatives;
import com.callalin.standin.FileWebServer;
import com.tapjoy.Tapjoy;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	MapleLiveActivity_G game;
	FileWebServer web;
	/**
	 * Filled by the create listener in the order players are made, so the last element is the most
	 * recent player.
	 */
	final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void start() throws Exception {
		web = new FileWebServer(18080);
		// Any data source reports 1000 ms with no preparation delay, so players prepare even for
		// files that do not exist.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Set before the game starts, so players made during startup are caught as well.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		game = GameTestSupport.startGame(MapleLiveActivity_G.class).get();
	}

	@After
	public void stop() {
		web.stop();
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Polls until the named native callback has been recorded at least once.
	 */
	private void waitFor(String call) throws Exception {
		waitUntil(() -> !ShadowNatives.callsOf(call).isEmpty());
	}

	@Test
	public void internalFilesNamedFoldersAndExternalStorage() throws Exception {
		// '~' stands for the folder separator in saved names, so removeFileInDir("save") also
		// removes save~slot1.dat.
		engine("OnSaveFile", "save~slot1.dat", bytes("level 30"));
		assertEquals("level 30", new String((byte[]) engine("OnLoadFile", "save~slot1.dat", 0), StandardCharsets.UTF_8));
		engine("removeFileInDir", "save");
		assertNull(engine("OnLoadFile", "save~slot1.dat", 0));

		engine("MakeDir", "maps");
		engine("SaveFileInDir", "maps", "1.map", bytes("m"));
		// MakeDir and SaveFileInDir use the app's private folder, which the test reaches through
		// getDir with the same name.
		File map = new File(game.getDir("maps", 0), "1.map");
		assertTrue(map.exists());
		engine("RemoveFile", "maps", "1.map");
		assertFalse(map.exists());

		// SD-card paths such as /patch are taken relative to the external-storage root.
		engine("SaveSDCardFileInDir", "/patch", "2.pak", bytes("pak"));
		assertEquals(Boolean.TRUE, engine("IsSDCardExistFile", "/patch/2.pak"));
		assertEquals(1, engine("GetSDCardFileInDir", "/patch"));
		String root = Environment.getExternalStorageDirectory().getPath();
		// GetSDCardPath answers with a path below the external root. The root is cut off, and the
		// file's folder is added to give the path GetSDCardFileLoad takes.
		String rel = ((String) engine("GetSDCardPath")).substring(root.length());
		assertEquals("pak", new String((byte[]) engine("GetSDCardFileLoad", rel + "/patch/2.pak"), StandardCharsets.UTF_8));
		engine("RemoveSDCardFile", "/patch", "2.pak");
		assertEquals(Boolean.FALSE, engine("IsSDCardExistFile", "/patch/2.pak"));
		// The free space comes back as a long, and only its sign is checked.
		assertTrue((Long) engine("OnGetAvailableSpace") >= 0);
	}

	@Test
	public void loadFileReadsAssetsResourcesAndTheResourceFolder() throws Exception {
		// OnLoadFile's last argument picks the source, as these tests use it: 0 internal files, 1
		// assets, 2 resources by name (null if missing), 3 the MapleRes folder on external
		// storage.
		assertNotNull(engine("OnLoadFile", "font/seoulnamsaneb.ttf", 1));
		assertEquals(Boolean.TRUE, engine("existsInAsset", "/sound/0.ogg"));
		assertNotNull(engine("OnLoadFile", "out2", 2));
		assertNull(engine("OnLoadFile", "no_such_picture", 2));
		File res = new File(Environment.getExternalStorageDirectory(), "MapleRes/face.bin");
		res.getParentFile().mkdirs();
		java.nio.file.Files.write(res.toPath(), bytes("face"));
		assertEquals(Boolean.TRUE, engine("existsInSDCard", "face.bin"));
		assertEquals("face", new String((byte[]) engine("OnLoadFile", "face.bin", 3), StandardCharsets.UTF_8));
	}

	@Test
	public void numberedFileIndexPrefersDownloadedFilesAndSkipsSubfolders() throws Exception {
		// assets hold sound/0.ogg and sound/1.ogg; downloads are flat files with '~' for '/'
		engine("OnSaveFile", "sound~1.mp3", bytes("x"));
		engine("OnSaveFile", "sound~2.ogg", bytes("x"));
		engine("OnSaveFile", "sound~old~3.ogg", bytes("x"));
		// Assets have sound 0 and 1, and downloads add 1.mp3 and 2.ogg. The expected array has
		// three entries, not four, so the file under sound~old~ is not counted.
		assertArrayEquals(new int[] { 1, 0, 0 }, (int[]) engine("getFilesInDir", "sound"));
		// A folder with no files gives null, not an empty array.
		assertNull(engine("getFilesInDir", "nothing"));
	}

	/** The pool the game's sound effects play through. */
	private static ShadowSoundPool soundPool() throws Exception {
		// The game's effect SoundPool is the private field "sounds" of MapleLive.m_AudioMgr, read
		// by reflection; startGame must already have set m_AudioMgr.
		java.lang.reflect.Field pool = CMAudioManager.class.getDeclaredField("sounds");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(MapleLive.m_AudioMgr));
	}

	@Test
	public void musicLoopsAndEffectsPlayFromTheirSource() throws Exception {
		engine("controlBgSound", 50);
		engine("startMusic", 1, true, 1);
		// startMusic made the newest player, so that is the music player.
		MediaPlayer music = players.get(players.size() - 1);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music).getState());
		assertTrue(music.isLooping());
		engine("stopSound");
		// END is the state a player reaches once released, so stopSound releases the music rather
		// than pausing it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());

		// effects: one slot per sound the game has (2 in assets, 1 downloaded); others are ignored
		engine("OnSaveFile", "sound~2.ogg", bytes("x"));
		engine("reloadSound");
		engine("startSound", 2, true, 2);
		// Sound 7 has no slot, so it is never played.
		engine("startSound", 7, true, 2);
		ShadowSoundPool sounds = soundPool();
		// The sound code names files by this relative app-files path, so it is the path the shadow
		// records.
		String files = "data/data/" + game.getPackageName() + "/files/";
		assertTrue(sounds.wasPathPlayed(files + "sound~2.ogg"));
		assertFalse(sounds.wasPathPlayed(files + "sound~7.ogg"));
	}

	/** SoundPool as the platform's: a file it cannot open loads as 0 (data/data/<package>/files is the app's files folder). */
	@Implements(SoundPool.class)
	public static class OpeningSoundPool extends ShadowSoundPool {
		/**
		 * The relative path does not exist inside the test sandbox. It is mapped onto the real
		 * files folder first, and a file that is missing loads as 0.
		 */
		@Implementation
		protected int load(String path, int priority) {
			String files = "data/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/files/";
			File file = path.startsWith(files) ? new File(RuntimeEnvironment.getApplication().getFilesDir(), path.substring(files.length())) : new File(path);
			return file.exists() ? super.load(path, priority) : 0;
		}
	}

	@Test
	@Config(shadows = OpeningSoundPool.class)
	public void downloadedMp3EffectLoadsWhenThereIsNoOgg() throws Exception {
		// Only an mp3 is downloaded, so the ogg path loads as 0 and the effect has to fall back to
		// the mp3.
		engine("OnSaveFile", "sound~2.mp3", bytes("x"));
		engine("reloadSound");
		engine("startSound", 2, true, 2);
		assertTrue(soundPool().wasPathPlayed("data/data/" + game.getPackageName() + "/files/sound~2.mp3"));
	}

	@Test
	public void downloadedMp3IsChosenOverOgg() throws Exception {
		String files = "data/data/" + game.getPackageName() + "/files/";
		engine("startMusic", 3, true, 2);
		// With nothing downloaded, music 3 still points at files/sound~3.ogg; once sound~3.mp3
		// exists, it is chosen instead.
		assertEquals(DataSource.toDataSource(files + "sound~3.ogg"), shadowOf(players.get(players.size() - 1)).getDataSource());
		engine("OnSaveFile", "sound~3.mp3", bytes("x"));
		engine("startMusic", 3, true, 2);
		assertEquals(DataSource.toDataSource(files + "sound~3.mp3"), shadowOf(players.get(players.size() - 1)).getDataSource());
	}

	@Test
	public void listedDevicesPlayEffectsThroughTheirOwnClips() throws Exception {
		// Listing this device's model makes effects play through MediaPlayer. The game is started
		// again so the list is read at startup.
		MapleLive.m_SoundDiffModel = new String[] { Build.MODEL };
		try {
			game = GameTestSupport.startGame(MapleLiveActivity_G.class).get();
			int before = players.size();
			engine("startSound", 0, true, 1);
			assertEquals(before + 1, players.size());
			assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(before)).getState());
			// Playing the same effect again reuses its player, so the count does not grow.
			engine("startSound", 0, true, 1);
			assertEquals(before + 1, players.size());
		} finally {
			// Both values are static, so they are reset here or later tests would still play
			// effects through MediaPlayer.
			MapleLive.m_SoundDiffModel = new String[0];
			CMAudioManager.isSoundDiffModel = false;
		}
	}

	@Test
	public void httpRequestIsPolledToItsBodyAndFailsCleanly() throws Exception {
		web.publish("/notice.txt", bytes("hello"));
		engine("HttpConnection", "http://localhost:18080/notice.txt");
		// FAIL counts as at or above COMPLETE (the closed-port case below leaves this wait), so
		// every request ends this polling.
		waitUntil(() -> (Integer) engine("GetHttpRequestState") >= CMHttpUrlConnection.HTTPSTATE_COMPLETE);
		assertEquals(CMHttpUrlConnection.HTTPSTATE_COMPLETE, engine("GetHttpRequestState"));
		assertEquals("hello", new String((byte[]) engine("GetHttpRequestRcvBuf"), StandardCharsets.UTF_8));
		// The size matches the 5 bytes of "hello".
		assertEquals(5, engine("GetHTTPRequestRecBufSize"));

		// a missing page completes with no body, not the previous one
		engine("HttpConnection", "http://localhost:18080/missing.txt");
		waitUntil(() -> (Integer) engine("GetHttpRequestState") >= CMHttpUrlConnection.HTTPSTATE_COMPLETE);
		assertEquals(CMHttpUrlConnection.HTTPSTATE_COMPLETE, engine("GetHttpRequestState"));
		assertNull(engine("GetHttpRequestRcvBuf"));
		assertEquals(0, engine("GetHTTPRequestRecBufSize"));

		// Nothing listens on port 1, so the request ends in FAIL.
		engine("HttpConnection", "http://localhost:1/closed");
		waitUntil(() -> (Integer) engine("GetHttpRequestState") >= CMHttpUrlConnection.HTTPSTATE_COMPLETE);
		assertEquals(CMHttpUrlConnection.HTTPSTATE_FAIL, engine("GetHttpRequestState"));

		// a request made while an older one still waits for its answer gets its own body
		try (java.net.ServerSocket slow = new java.net.ServerSocket(0)) {
			engine("HttpConnection", "http://localhost:" + slow.getLocalPort() + "/old");
			java.net.Socket older = slow.accept();
			engine("HttpConnection", "http://localhost:18080/notice.txt");
			waitUntil(() -> (Integer) engine("GetHttpRequestState") >= CMHttpUrlConnection.HTTPSTATE_COMPLETE);
			older.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 3\r\n\r\nold".getBytes(StandardCharsets.UTF_8));
			older.close();
			// Gives the late answer time to arrive; the newer body must still be the one reported.
			Thread.sleep(300);
			assertEquals(CMHttpUrlConnection.HTTPSTATE_COMPLETE, engine("GetHttpRequestState"));
			assertEquals("hello", new String((byte[]) engine("GetHttpRequestRcvBuf"), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void keyValueStoreRoundTrips() throws Exception {
		assertEquals(0, engine("FileExistsDB", "option"));
		// Bytes round-trip exactly, including 0 and 0xFF, and FileExistsDB answers 0 or 1 rather
		// than a boolean.
		engine("FileSaveDB", "option", new byte[] { 0, 1, (byte) 0xFF });
		assertEquals(1, engine("FileExistsDB", "option"));
		assertArrayEquals(new byte[] { 0, 1, (byte) 0xFF }, (byte[]) engine("FileLoadDB", "option"));
		assertNull(engine("FileLoadDB", "other"));
	}

	@Test
	public void nicknameCheckFindsForbiddenCharacters() throws Exception {
		// Hangul syllables, Latin letters and digits pass with 0; a space or bare jamo are flagged
		// with 1.
		assertEquals(0, engine("isNickNameRegularExpressionSearch", "하늘Hero7"));
		assertEquals(1, engine("isNickNameRegularExpressionSearch", "bad name"));
		assertEquals(1, engine("isNickNameRegularExpressionSearch", "ㅋㅋ"));
	}

	@Test
	public void storeAndStateAnswers() throws Exception {
		// Index 3 gives the candy03 product id; 0 has none.
		assertEquals("com.callalin.mapleliven.gp_candy03", engine("getPIDString", 3));
		assertNull(engine("getPIDString", 0));
		assertEquals(Boolean.FALSE, engine("GetPauseState"));
		assertNotNull(engine("GetHashKey"));
	}

	@Test
	public void cdnVersionCheckComparesWithThisVersion() throws Exception {
		// A published 1.0.1 (the trailing newline is fine) needs an update, and 1.0 does not.
		web.publish("/cdn/version.txt", bytes("1.0.1\n"));
		engine("GetVersionInfoToCDN");
		waitFor("SetCDNGetVersionNeedsUpdate");
		assertEquals(Arrays.asList("SetCDNGetVersionNeedsUpdate true"), ShadowNatives.callsOf("SetCDNGetVersionNeedsUpdate"));

		// Clears the recorded calls so the second wait cannot be met by the first answer.
		ShadowNatives.calls.clear();
		web.publish("/cdn/version.txt", bytes("1.0"));
		engine("GetVersionInfoToCDN");
		waitFor("SetCDNGetVersionNeedsUpdate");
		assertEquals(Arrays.asList("SetCDNGetVersionNeedsUpdate false"), ShadowNatives.callsOf("SetCDNGetVersionNeedsUpdate"));
	}

	@Test
	public void cheatProcessListReachesTheEngineAndAdenIsCalled() throws Exception {
		web.publish("/cheat/process.txt", bytes("com.cheat.one\ncom.cheat.two\n"));
		engine("callHttpCheatProcess");
		waitFor("SetHttpCheatProcess");
		// The list arrives with one entry per line, in file order.
		assertEquals(Arrays.asList("SetHttpCheatProcess [com.cheat.one, com.cheat.two]"), ShadowNatives.callsOf("SetHttpCheatProcess"));
		assertTrue(((String[]) engine("getRunProcessInfo")).length >= 0);

		engine("callAdenAppHttp");
		// callAdenAppHttp makes a request to /aden/app, seen in the server's request log.
		waitUntil(() -> web.requests.contains("/aden/app"));
		assertTrue(web.requests.contains("/aden/app"));
	}

	@Test
	public void tapjoyTracking() throws Exception {
		// tracked is a static list shared by tests, so it is cleared first.
		Tapjoy.tracked.clear();
		engine("SetUserLevel", 30);
		engine("SetUserFriendCount", 4);
		engine("SetUserCohotvariable", "guild", 2);
		engine("TPTCustomEvent", "shop", "open", "p1", "p2", 7L);
		engine("TrackPurchase", "candy", "tx1", 1.5);
		// The cohort call puts its arguments the other way round: the engine's ("guild", 2)
		// reaches Tapjoy as "2,guild".
		assertEquals(Arrays.asList("setUserLevel 30", "setUserFriendCount 4", "setUserCohortVariable 2,guild",
				"trackEvent shop,open,p1,p2,7", "trackPurchase candy,tx1,1.5"), Tapjoy.tracked);
		// Only has to run without throwing; nothing is recorded for it.
		engine("TPTPlacement", "daily");
	}
}
