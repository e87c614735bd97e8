package com.callalin.mapleliven;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.callalin.skyproject.jni.ShadowNatives;

/** Helpers the game tests share: permissions, the store build's package name, starting a game activity. */
public class GameTestSupport {

	public static void grantStorage() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	/** Makes getPackageName() answer as the given store build would (the launcher routes by it). */
	public static void setPackageName(String name) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Context base = app.getBaseContext();
		Field info = base.getClass().getDeclaredField("mPackageInfo");
		info.setAccessible(true);
		Object apk = info.get(base);
		Field pkg = apk.getClass().getDeclaredField("mPackageName");
		pkg.setAccessible(true);
		pkg.set(apk, name);
	}

	/** Starts a game activity through create, start and resume with the storage permission granted. */
	public static <T extends Activity> ActivityController<T> startGame(Class<T> cls) {
		ShadowNatives.calls.clear();
		grantStorage();
		return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup();
	}
}
