/*
 * Robolectric tests that drive the game screen as a player would: each test gets a freshly set-up
 * activity, changes the store through its getInt and setInt helpers, clicks views by id and checks
 * stored values, the stats text, the latest toast or dialog, and the intents the activity starts.
 * Many expected numbers are price or reward sums worked from the starting 100 money.
 */
package ru.quadalin.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest
{
	private ActivityController<PlayActivity_> controller;
	private PlayActivity_ a;

	@Before
	public void open()
	{
		// setup runs create, start and resume, so init has seeded or read the store and the stats
		// are drawn before each test.
		controller = Robolectric.buildActivity(PlayActivity_.class).setup();
		a = controller.get();
	}

	private int get(String key)
	{
		return a.getInt(BaseActivity.DBI, key);
	}

	private void set(String key, int value)
	{
		a.setInt(BaseActivity.DBI, key, value);
	}

	private void click(int id)
	{
		a.findViewById(id).performClick();
	}

	private static String toast()
	{
		return ShadowToast.getTextOfLatestToast();
	}

	private static String alertTitle()
	{
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	private String stats()
	{
		return ((TextView) a.findViewById(R.id.stats)).getText().toString();
	}

	private void cheat(String code)
	{
		click(R.id.cheat);
		// The cheat dialog's custom view is the code field; idling the looper afterwards lets work
		// posted by the click finish before the checks.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(code);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	// Начало и экран

	@Test
	public void newGameStartsWithStartingValuesOnScreen()
	{
		assertEquals(7, get("ag"));
		assertEquals(100, get("ac"));
		assertEquals(100, get("ak"));
		assertTrue(stats().contains("Деньги: 100 руб."));
		assertTrue(stats().contains("Возраст: 7"));
	}

	@Test
	public void progressIsKeptWhenTheScreenOpensAgain()
	{
		set("ac", 555);
		// A new activity over the same store: money stays 555 instead of being reseeded, because
		// the store is not empty.
		controller.pause().stop().destroy();
		open();
		assertEquals(555, get("ac"));
		assertTrue(stats().contains("Деньги: 555 руб."));
	}

	@Test
	public void menuItemStartsNewGame()
	{
		set("ac", 5000);
		shadowOf(a).clickMenuItem(0);
		assertTrue(toast().endsWith(a.getString(R.string.repeat_game_toast)));
		// Robolectric records started activities instead of launching them, so the test builds the
		// reloaded screen itself; money back at 100 shows the store was cleared.
		Intent reload = shadowOf(a).getNextStartedActivity();
		assertEquals(PlayActivity_.class.getName(), reload.getComponent().getClassName());
		a = Robolectric.buildActivity(PlayActivity_.class, reload).setup().get();
		assertEquals(100, get("ac"));
	}

	@Test
	public void arrowsFlipPagesAndWrapRound()
	{
		assertEquals(0, a.flipper.getDisplayedChild());
		// Three pages: two rights go from 0 to 2, a third wraps to 0, and left from 0 wraps to 2.
		click(R.id.image_right);
		click(R.id.image_right);
		assertEquals(2, a.flipper.getDisplayedChild());
		click(R.id.image_right);
		assertEquals(0, a.flipper.getDisplayedChild());
		click(R.id.image_left);
		assertEquals(2, a.flipper.getDisplayedChild());
	}

	@Test
	public void everyHandlerHasItsButton() throws Exception
	{
		int buttons = 0;
		for (Method handler : PlayActivity.class.getDeclaredMethods())
		{
			// Each public PlayActivity method taking one View counts as a handler whose view has
			// an id of the same name; without one the click throws on a null view.
			if (!java.lang.reflect.Modifier.isPublic(handler.getModifiers())
					|| handler.getParameterTypes().length != 1 || handler.getParameterTypes()[0] != View.class)
				continue;
			buttons++;
			View button = a.findViewById(a.getResources().getIdentifier(handler.getName(), "id", a.getPackageName()));
			int toasts = ShadowToast.shownToastCount();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// All handlers are clicked in turn on one activity, so each sees the state left by
			// earlier clicks; a new toast or dialog counts as a response.
			button.performClick();
			assertTrue(handler.getName(), ShadowToast.shownToastCount() > toasts
					|| ShadowAlertDialog.getLatestAlertDialog() != dialog);
		}
		assertEquals(54, buttons);
	}

	// Покупки

	@Test
	public void foodCostsMoneyAndFeeds()
	{
		set("ad", 50);
		click(R.id.f1);
		// 100 - 88: f1 costs 12 and adds 5 to 15 food.
		assertEquals(88, get("ac"));
		assertTrue(get("ad") >= 55 && get("ad") <= 65);
		assertTrue(shadowOf(a.soundPool).wasResourcePlayed(R.raw.click));
	}

	@Test
	public void payMoneyRefusesWhenMoneyIsShort()
	{
		set("ac", 56);
		set("ad", 50);
		click(R.id.f2);
		assertTrue(toast().contains("Не хватает денег"));
		assertEquals(56, get("ac"));
		assertEquals(50, get("ad"));
	}

	@Test
	public void computersAreBoughtInOrder()
	{
		set("ac", 2000);
		// pc2 before pc1 is refused; together they cost 1949 (2000 - 51), set am to 2 and give 6
		// authority.
		click(R.id.pc2);
		assertTrue(toast().contains("Сначала нужно купить Калькулятор"));
		click(R.id.pc1);
		click(R.id.pc2);
		assertEquals(2, get("am"));
		assertEquals(51, get("ac"));
		assertEquals(6, get("ah"));
		click(R.id.pc2);
		assertTrue(toast().contains("У Вас уже это есть"));
	}

	@Test
	public void consoleTransportAndPhoneAreBought()
	{
		set("ac", 3038);
		click(R.id.game1);
		click(R.id.tran1);
		click(R.id.phone1);
		assertEquals(1, get("ap"));
		assertEquals(1, get("ao"));
		assertEquals(1, get("al"));
		assertEquals(8, get("ah"));
		assertEquals(0, get("ac"));
	}

	// Бизнес

	@Test
	public void businessProfitGoesToBankEachDayAndIsTakenOut()
	{
		set("ac", 86160);
		click(R.id.biz1);
		// Money after biz1 and one s1 day is 0, so the withdrawal below leaves it equal to the
		// bank's day profit of 500 to 1500.
		assertEquals(1, get("an"));
		assertEquals("БИЗНЕС", alertTitle());
		click(R.id.s1);
		int bank = get("val_bank");
		assertTrue(bank >= 500 && bank <= 1500);
		click(R.id.biz2);
		assertEquals(bank, get("ac"));
		assertEquals(0, get("val_bank"));
		click(R.id.biz2);
		assertTrue(toast().contains("Банк пуст"));
	}

	@Test
	public void businessPaysAtMost10000()
	{
		click(R.id.biz2);
		assertTrue(toast().contains("Нужно открыть бизнес"));
		set("an", 1);
		set("val_bank", 15000);
		click(R.id.biz2);
		// Withdrawal is capped at 10000: 100 + 10000 = 10100, and the bank is emptied, dropping
		// the other 5000.
		assertEquals(10100, get("ac"));
		assertEquals(0, get("val_bank"));
	}

	// Действия

	@Test
	public void healthActionHealsAndCosts()
	{
		set("ak", 50);
		click(R.id.sp1);
		// sp1 heals 1 to 3, lowers food, mood and school, and passes one day from ab 0.
		assertTrue(get("ak") >= 51 && get("ak") <= 53);
		assertTrue(get("ad") < 100 && get("ae") < 100 && get("af") < 100);
		assertEquals(1, get("ab"));
	}

	@Test
	public void statsStayWithin0And100()
	{
		set("af", 3);
		click(R.id.sp1);
		// Health starting at 100 stays at the cap, and school 3 falls to 0 rather than below.
		assertEquals(100, get("ak"));
		assertEquals(0, get("af"));
	}

	@Test
	public void moodShowsTheMoodGained()
	{
		set("ae", 10);
		click(R.id.m3);
		// Keeps what follows the last plus sign in the toast and compares it with the mood
		// actually gained from 10.
		String shown = toast().replaceAll(".*\\+", "");
		assertEquals(get("ae") - 10, Integer.parseInt(shown));
	}

	@Test
	public void parentsGiveMoneyAndTrust()
	{
		set("ac", 499);
		click(R.id.p2);
		assertTrue(get("aj") >= 4 && get("aj") <= 6);
		set("aj", 595);
		click(R.id.p1);
		assertEquals(600, get("ac"));
		assertTrue(a.getDataBool(BaseActivity.DBI, "fl_max_parent"));
	}

	@Test
	public void bullyingTakeDependsOnAuthorityAndHealth()
	{
		set("ah", 50);
		click(R.id.h1);
		int taken = get("ac") - 100;
		assertTrue(taken >= 90 && taken <= 95);
	}

	@Test
	public void studyRaisesSchool()
	{
		set("af", 10);
		click(R.id.s2);
		assertTrue(get("af") >= 30 && get("af") <= 40);
	}

	@Test
	public void piggyBankCheatGives1000Once()
	{
		cheat("1337");
		// 1337 adds 1000 to the starting 100 only once; a second use and an unknown code change
		// nothing.
		assertEquals(1100, get("ac"));
		cheat("1337");
		assertTrue(toast().contains("У Вас больше нет копилки"));
		assertEquals(1100, get("ac"));
		cheat("42");
		assertTrue(toast().contains("Неверный чит-код"));
	}

	// Дни

	@Test
	public void birthdayOnDay365()
	{
		set("ab", 364);
		click(R.id.s1);
		// From day 364 the s1 click reaches 366, age goes 7 to 8 and money 100 to 600, with the
		// birthday alert.
		assertEquals(8, get("ag"));
		assertEquals(600, get("ac"));
		assertEquals(366, get("ab"));
		assertEquals("С Днем Рождения!", alertTitle());
	}

	@Test
	public void millionaireIsFlaggedOnce()
	{
		set("ac", 1000001);
		click(R.id.s1);
		assertTrue(a.getDataBool(BaseActivity.DBI, "fl_millionaire"));
		assertTrue(a.getGameHelper().getApiClient().achievements.contains("CgkIscSfzd0aEAIQFA"));
	}

	@Test
	public void deathStartsNewGame()
	{
		set("ac", 5000);
		set("ad", 0);
		click(R.id.s1);
		assertEquals("Вы умерли!", alertTitle());
		// Food 0 kills: the reset brings money and food back to 100, and ab reads 1, not 0.
		assertEquals(100, get("ac"));
		assertEquals(100, get("ad"));
		assertEquals(1, get("ab"));
	}

	// Google Play Games

	@Test
	public void firstPhoneUnlocksItsAchievementShownOnAchievementsScreen()
	{
		assertTrue(a.isSignedIn());
		set("ac", 1240);
		click(R.id.phone1);
		click(R.id.lvlRTG);
		Intent screen = shadowOf(a).getNextStartedActivity();
		assertEquals(Games.ACTION_ACHIEVEMENTS, screen.getAction());
		assertTrue(screen.getStringArrayListExtra("achievements").contains("CgkIscSfzd0aEAIQAg"));
	}

	@Test
	public void ratingButtonPostsRatingAndOpensLeaderboard()
	{
		set("ah", 42);
		click(R.id.topRTG);
		Intent screen = shadowOf(a).getNextStartedActivity();
		assertEquals(Games.ACTION_LEADERBOARD, screen.getAction());
		// The leaderboard intent carries the stored best score for the board as a long.
		assertEquals(42L, screen.getLongExtra("score", 0));
	}

	@Test
	public void leavingTheScreenPostsTheRating()
	{
		set("ah", 17);
		controller.pause().stop();
		// Stopping the screen signs out and leaves the rating in the client's score map.
		assertFalse(a.isSignedIn());
		assertEquals(Long.valueOf(17), a.getGameHelper().getApiClient().scores.get("CgkIscSfzd0aEAIQEg"));
	}
}
