/*
 * Runs the game screen under Robolectric and replays the steps from the clicks property, printing
 * after each the newest toast, a new alert, any started intent and the stats; at the end it stops
 * the screen and saves a PNG of it.
 */
package ru.quadalin.school;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * The host's part: opens the game screen as Android would and clicks through it.
 * mvn -q test -Dtest=Start -Dclicks=f1,s1,image_right,menu,cheat:1337
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	@Test
	public void play() throws Exception
	{
		ActivityController<PlayActivity_> controller = Robolectric.buildActivity(PlayActivity_.class).setup();
		PlayActivity_ activity = controller.get();
		System.out.println("start: " + stats(activity));
		// Steps are comma separated; an absent property gives one empty step, which is skipped.
		for (String step : System.getProperty("clicks", "").split(","))
		{
			if (step.isEmpty())
				continue;
			// Counts and the latest dialog are taken before the click so only output caused by
			// this step is printed.
			int toasts = ShadowToast.shownToastCount();
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			// menu opens item 0, cheat:CODE types CODE into the cheat dialog, anything else must
			// be a view id name, or the click throws on a null view.
			if (step.equals("menu"))
				shadowOf(activity).clickMenuItem(0);
			else if (step.startsWith("cheat:"))
			{
				activity.findViewById(R.id.cheat).performClick();
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				((EditText) shadowOf(dialog).getView()).setText(step.substring(6));
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
			else
				activity.findViewById(activity.getResources().getIdentifier(step, "id", activity.getPackageName())).performClick();
			ShadowLooper.idleMainLooper();

			System.out.println("> " + step);
			if (ShadowToast.shownToastCount() > toasts)
				System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			if (alert != null && alert != before)
				System.out.println("  alert: " + shadowOf(alert).getTitle() + " / " + shadowOf(alert).getMessage());
			// Taking the next started intent also removes it; one with a component is the screen
			// restarting itself, one without is only printed.
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null && started.getComponent() != null)
			{
				// перезапуск экрана игры: хост открывает новый
				controller = Robolectric.buildActivity(PlayActivity_.class, started).setup();
				activity = controller.get();
				System.out.println("  screen reloaded");
			}
			else if (started != null)
				System.out.println("  started: " + started.getAction() + " " + started.getExtras());
			System.out.println("  " + stats(activity));
		}
		// Pausing and stopping runs the exit path, which posts the rating, before the picture is
		// taken.
		controller.pause().stop();

		View screen = activity.getWindow().getDecorView();
		// A view that was never laid out has width 0; then no file is written.
		if (screen.getWidth() > 0)
		{
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/screen.png"))
			{
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	private static String stats(PlayActivity_ activity)
	{
		// Newlines become bars so the stats fit on one printed line.
		return ((TextView) activity.findViewById(R.id.stats)).getText().toString().replace("\n", " | ");
	}
}
