/*
 * Checks the app's entry point as the manifest declares it: the application object is
 * BaseApplication, and the package's launch Intent resolves to LoginActivity. The test then builds
 * the login screen from that Intent and compares its field hints and button labels with the
 * expected texts.
 */
package com.belbedex.taiyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belbedex.taiyang.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherOpensTheLoginScreenThroughTheManifest() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
		// getLaunchIntentForPackage resolves through the manifest's launcher activity, so this
		// test fails if that entry moves to another screen.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.belbedex.taiyang");
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		assertEquals("用户名", ((EditText) activity.findViewById(R.id.user_name)).getHint().toString());
		assertEquals("密码", ((EditText) activity.findViewById(R.id.passcode)).getHint().toString());
		assertEquals("登录", ((Button) activity.findViewById(R.id.loginbtn)).getText().toString());
		assertEquals("注册", ((TextView) activity.findViewById(R.id.registerbtn)).getText().toString());
	}
}
