/*
 * Runs the launcher of the current package and follows the intent it starts into a fully set-up
 * activity, with Google Play billing bound first. If the storage explanation dialog is showing, it
 * presses the dialog's positive button, grants the permissions and hands every requested
 * permission back as granted, using the request code the activity actually asked with. The decor
 * view is then drawn into an ARGB bitmap and saved as a PNG.
 */
package com.callalin.mapleliven;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


/**
 * The start command (README): starts the launcher of the store build this was built for
 * (-Dapp.package), follows the activity it starts through create, start and resume, grants the
 * storage permission as a user would, prints which activity came up and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class Launch {

	@Test
	public void start() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// Bound before any activity exists, so a Google Play build that binds billing while
		// starting finds the service.
		GameTestSupport.bindBilling();

		Activity launcher = Robolectric.buildActivity(MapleLiveStartActivity.class).create().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		System.out.println("Package " + app.getPackageName() + ": launcher finishing=" + launcher.isFinishing());
		// The launcher started nothing; StartTest shows that a package it does not route, such as
		// the bare game package, gives no intent.
		if (next == null) {
			System.out.println("No activity was started.");
			return;
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		ActivityController<? extends Activity> game = Robolectric.buildActivity(cls, next).setup();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		if (ask != null && ask.isShowing()) {
			ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			GameTestSupport.grantStorage();
			// The request code and permission list are read back from the activity's last request
			// rather than fixed, so the answer matches whatever the activity asked for.
			int code = shadowOf(game.get()).getLastRequestedPermission().requestCode;
			String[] asked = shadowOf(game.get()).getLastRequestedPermission().requestedPermissions;
			int[] granted = new int[asked.length];
			java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
			game.get().onRequestPermissionsResult(code, asked, granted);
		}
		ShadowLooper.idleMainLooper();
		System.out.println("Started: " + game.get().getClass().getName());

		View root = game.get().getWindow().getDecorView();
		// Math.max(1, …) keeps createBitmap from failing on a view with zero width or height; such
		// a view yields a 1x1 picture.
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// The target directory must already exist under user.dir, or FileOutputStream throws
		// FileNotFoundException.
		File png = new File(System.getProperty("user.dir"), "target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen: " + png);
	}
}
