import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts one activity in Robolectric, the host of this app:
 * {@code mvn -q test -Dtest=Launch -Dlaunch=<activity class>} (default: the manifest's launcher).
 * It prints the texts on screen and saves a screenshot under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// what a device grants at install for this target
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		// requestedPermissions is null when the manifest asks for none.
		if (info.requestedPermissions != null)
			shadowOf(app).grantPermissions(info.requestedPermissions);
		// the player who signs in to the Facebook stand-in
		com.facebook.FacebookStandIn.account = new org.json.JSONObject("{\"id\":\"1\",\"name\":\"Player\"}");

		StandInServers.start();
		// the game's server, which the game's native code names: the stand-in on this machine
		com.rensabex.JNIReceive.setServer("localhost", 443);
		String name = System.getProperty("launch", "");
		if (name.isEmpty()) {
			Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// A package without a launcher activity makes main null here; pass -Dlaunch then.
			name = main.getComponent().getClassName();
		}
		Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type).create().start().resume().visible().get();
		// Runs what was posted while starting, so the texts and the dialogue printed are settled.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("== " + name);
		View screen = activity.getWindow().getDecorView();
		printTexts(screen);
		// A dialogue has its own window, so its texts are printed apart from the activity's.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			printTexts(dialog.getWindow().getDecorView());

		File dir = new File("target/screens");
		dir.mkdirs();
		// A view never laid out has size 0, and a bitmap cannot be 0 wide; 480 by 800 is used
		// then.
		int width = screen.getWidth() > 0 ? screen.getWidth() : 480;
		int height = screen.getHeight() > 0 ? screen.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File(dir, type.getName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// A hidden or gone view is skipped with all its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
