// Stand-in for the anti-cheat library libngsai (a native library that can't be had here), as a
// Robolectric shadow of Ngsa's native methods: it starts and stops, and detects nothing.
package com.callalin.ngsa;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.app.Activity;

@Implements(Ngsa.class)
public class ShadowNgsa {
	/** True between Start and Stop. */
	public static boolean running;

	@Implementation
	protected int Init(Activity main) { return 1; }

	@Implementation
	protected int Start() { running = true; return 1; }

	@Implementation
	protected int Stop() { running = false; return 1; }

	@Implementation
	protected int Clear() { return 1; }

	@Implementation
	protected int SetupCallback() { return 1; }

	@Implementation
	protected String GetVString() { return "stand-in"; }
}
