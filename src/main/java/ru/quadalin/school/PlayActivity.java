/*
 * Runs the main play screen of a life-simulation game and connects it to Google Play Games
 * sign-in, achievements and a leaderboard. Each button handler plays a click sound and vibrates,
 * then changes game values kept in storage under DBI through inherited getters and setters.
 * Payments go through payMoney, and the item is granted only when it returns true. Most activity
 * handlers end with checkClick, which checks for death, advances the day and runs birthday and
 * millionaire events. A GameHelper created in onCreate serves sign-in, and the lifecycle callbacks
 * forward to it so score submission, achievement unlocks and the Play Games screens find a
 * connected client.
 */
package ru.quadalin.school;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Fullscreen;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * Full-screen activity whose layout is injected by AndroidAnnotations; it receives sign-in
 * callbacks from the GameHelper it owns.
 */
@Fullscreen
@EActivity(R.layout.activity_play)
public class PlayActivity extends BaseActivity implements GameHelper.GameHelperListener
{

	// android annotations
	@ViewById
	ViewFlipper flipper;

	/**
	 * Runs after the annotated views are bound. It fills the flipper with three pages and only
	 * then calls init(), so data setup sees the finished view tree.
	 */
	@AfterViews
	void afterViews()
	{
		// скрываем ActionBar
		getSupportActionBar().hide();

		// задаём Vibrator
		vib = (Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE);

		// получаем элемент ViewFlipper
		flipper = (ViewFlipper) findViewById(R.id.flipper);

		// The inflater adds the pages by hand, because the activity layout supplies only the empty
		// ViewFlipper.
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

		// массив layouts
		int[] arrLayout = { R.layout.f1, R.layout.f2, R.layout.f3 };

		// добавляем layouts в массив ViewFlipper
		for (int i: arrLayout) {
			// Passing a null parent inflates each page without layout params from a container;
			// addView then attaches it. Pages go in array order f1, f2, f3, which fixes the order
			// in which showNext steps through them.
			flipper.addView(inflater.inflate(i, null));
		}

		// инициализация данных
		init();
	}

	/**
	 * Steps the flipper back one page; after the first page the flipper wraps around to the last.
	 */
	@Click
	void image_left(View v)
	{
		// Animations must be set before the switch, since the flipper applies whichever in and out
		// animations are set at the time of the page change.
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.go_prev_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.go_prev_out));
		flipper.showPrevious();
	}

	/**
	 * Steps forward one page with the mirror-image animations; after the last page the flipper
	 * wraps around to the first.
	 */
	@Click
	void image_right(View v)
	{
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.go_next_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.go_next_out));
		flipper.showNext();
	}

	/**
	 * Tag used only by the deprecated enableDebugLog overload.
	 */
	private static final String TAG = "BaseGameActivity";

	/**
	 * The no-argument constructor leaves mRequestedClients at its default of CLIENT_GAMES.
	 */
	protected PlayActivity() {
		super();
	}

	/**
	 * Sets the client mask before onCreate builds the helper, because getGameHelper reads
	 * mRequestedClients only once, when the helper is created.
	 */
	protected PlayActivity(int requestedClients) {
		super();
		setRequestedClients(requestedClients);
	}

	/**
	 * Has an effect only if called before getGameHelper first creates mHelper; later calls change
	 * the field but not the helper that already exists.
	 */
	protected void setRequestedClients(int requestedClients) {
		mRequestedClients = requestedClients;
	}

	/** Constants for requested clients. To specify more than one client to request, use the "|" operator to
	 * concatenate these. */
	public final static int CLIENT_GAMES    = 1;
	public final static int CLIENT_PLUS     = 2;
	public final static int CLIENT_APPSTATE = 4;
	/**
	 * The flags are distinct bits, so OR-ing them combines clients: CLIENT_GAMES | CLIENT_PLUS |
	 * CLIENT_APPSTATE = 1 | 2 | 4 = 7, which is CLIENT_ALL.
	 */
	public final static int CLIENT_ALL      = 7;

	// this is what we'll actually use to connect (it's a combination
	// of the clients someone wants to use):
	protected int mRequestedClients = CLIENT_GAMES;

	// Helper object
	GameHelper mHelper;

	/**
	 * Kept separately from the helper so that a helper created later by getGameHelper starts with
	 * the chosen logging setting.
	 */
	protected boolean mDebugLog = false;

	// Public API

	/** Sign out and disconnect from the APIs. */
	protected void signOut() {
		// Like the other helper wrappers below, this expects mHelper to be set, which onCreate
		// does. Calling it before onCreate would throw a NullPointerException.
		mHelper.signOut();
	}

	/** Returns whether or not the user is signed in. */
	protected boolean isSignedIn() {
		return mHelper.isSignedIn();
	}

	/**
	 * Forwards to the helper after the framework's own onStart; the helper uses this step to
	 * connect the API client.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		mHelper.onStart(this);
	}

	/**
	 * Submits the current rating while still signed in, before mHelper.onStop() stops the helper,
	 * so the score is sent on every stop of the screen.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		// Отправляем рейтинг в таблицу лидеров
		if(isSignedIn())
		{
			// Rating comes from the inherited getRating() and goes to the single leaderboard named
			// by LEADERBOARD_ID; topRTG sends the same value.
			Games.Leaderboards.submitScore(mHelper.getApiClient(), LEADERBOARD_ID, getRating());
		}

		mHelper.onStop();
	}

	/** Convenience method to show an alert dialog.
	 *
	 * @param message the message to display. */
	protected void showAlert(String message) {
		mHelper.makeSimpleDialog(message).show();
	}

	/** Convenience method to show an alert dialog.
	 *
	 * @param title the title of the dialog.
	 * @param message the message to display. */
	protected void showAlert(String title, String message) {
		mHelper.makeSimpleDialog(title, message).show();
	}

	/** Returns true if there was an error on the last sign-in operation. */
	protected boolean hasSignInError() {
		return mHelper.hasSignInError();
	}

	/** Reconnects the client and returns the error that happened during the sign-in process. */
	protected GameHelper.SignInFailureReason getSignInError() {
		reconnectClient();
		return mHelper.getSignInError();
	}

	/** Returns the GameHelper object being used. */
	public GameHelper getGameHelper() {
		// Lazily creates the helper with the requested client mask and the stored debug flag.
		// Later calls return the same instance, so the mask and flag are read once.
		if (mHelper == null) {
			mHelper = new GameHelper(this,
					mRequestedClients);
			mHelper.enableDebugLog(mDebugLog);
		}
		return mHelper;
	}

	protected void beginUserInitiatedSignIn() {
		mHelper.beginUserInitiatedSignIn();
	}

	/** Callback invoked when a sign-in attempt fails. */
	@Override
	public void onSignInFailed() {
		// Default does nothing: this indicates your activity doesn't care
	}

	/** Callback invoked when a sign-in attempt succeeds. */
	@Override
	public void onSignInSucceeded() {
		// Default does nothing: this indicates your activity doesn't care
	}

	/**
	 * Passes every result to the helper, including the returns from the achievements and
	 * leaderboard screens, which share request code 666 and so cannot be told apart here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);

		mHelper.onActivityResult(requestCode, responseCode, intent);
	}

	/**
	 * Creates the helper if needed and then calls setup(this), which registers this activity as
	 * the GameHelperListener. It must run before onStart, which forwards to mHelper.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (mHelper == null) {
			getGameHelper();
		}
		mHelper.setup(this);
	}

	/** Enables debug logging. */
	protected void enableDebugLog(boolean enabled) {
		// Stores the flag for a helper created later and applies it at once when the helper
		// already exists.
		mDebugLog = enabled;
		if (mHelper != null) {
			mHelper.enableDebugLog(enabled);
		}

	}

	/** Deprecated method that enables debug logging. Use enableDebugLog(boolean) instead.
	 * @deprecated Use enableDebugLog(boolean) instead. */
	@Deprecated
	protected void enableDebugLog(boolean enabled, String tag) {
		// Logs a warning, ignores the tag argument and delegates to the one-argument version.
		Log.w(TAG, "BaseGameActivity.enabledDebugLog(bool,String) is deprecated. Use enableDebugLog(boolean)");
		enableDebugLog(enabled);
	}

	protected GoogleApiClient getApiClient() {
		return mHelper.getApiClient();
	}

	protected void reconnectClient() {
		mHelper.reconnectClient();
	}

	protected String getInvitationId() {
		return mHelper.getInvitationId();
	}

	/**
	 * Adds one "new game" item. getSupportMenuInflater() is called, but its result is not used;
	 * the item is added directly to the menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Добавляем пункт меню для новой игры
		getSupportMenuInflater();
		menu.add(getString(R.string.repeat_game));
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Does not check which item was chosen, so any selection restarts the game: it shows a toast,
	 * clears the data under DBI and then calls reload().
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		toast(getString(R.string.repeat_game_toast), 3);
		clearData(DBI);
		reload();
		return super.onOptionsItemSelected(item);
	}

	// Звуки
	public void clickSoundPlay()
	{
		// Plays the click sample at full left and right volume with priority 1, no loop and normal
		// rate, then vibrates for 60 ms.
		soundPool.play(sClick, 1, 1, 1, 0, 1f);
		vib.vibrate(60);
	}

	/**
	 * End-of-turn routine that the activity handlers call after changing stats. It checks for
	 * death, advances the day, then handles the birthday and millionaire events in that order.
	 */
	public void checkClick()
	{
		// проверка на смерть
		checkDead();
		// установка нового дня
		setNewDay();

		// выполнить если ДР
		if (getInt(DBI, "ab") % 365 == 0)
		{
			// The value under "ag" is read here before setOld(1) runs, while the alert below reads
			// it after, so the achievement unlocks on the birthday when the stored value is 18
			// before the increment. The birthday branch runs when the counter under "ab" is a
			// multiple of 365, for example 730 % 365 == 0.
			if(getInt(DBI, "ag") == 18 && isSignedIn())
				Games.Achievements.unlock(getApiClient(), "CgkIscSfzd0aEAIQBA");

			// Order in the birthday branch: increase the stored age, play the sound, show the
			// alert with the new age, add the 500 gift, then start another day.
			setOld(1);
			soundPool.play(sHappyPux, 1, 1, 1, 0, 1f);
			alert("С Днем Рождения!", "Сегодня Вам исполнилось " + getInt(DBI, "ag") + " лет. В качестве подарка Вам полагается 500 руб.", "Спасибо!", PlayActivity.this);
			setMoney(500);
			// Calling setNewDay a second time inside the branch moves the day counter on again
			// after the birthday.
			setNewDay();
		}

		// если набрали более миллиона
		if(getInt(DBI, "ac") > 1000000 && getDataBool(DBI, "fl_millionaire") != true)
		{
			// The fl_millionaire flag makes this a one-time event: once "ac" passes 1,000,000 the
			// flag is set and later turns skip the branch even while the value stays high.
			if(isSignedIn())
				Games.Achievements.unlock(getApiClient(), "CgkIscSfzd0aEAIQFA");

			soundPool.play(sSous, 1, 1, 1, 0, 1f);
			setDataBool(DBI, "fl_millionaire", true);
		}
	}

	// Еда
	public void f1(View view)
	{
		clickSoundPlay();
		// The fullness gain is drawn before payment. Food handlers never call checkClick, so
		// eating does not advance the day.
		int rand = rand(5, 15);
		toast("Сытость: +" + rand, 1);
		if (payMoney(12))
		{
			setFood(rand);

			// Only the cheapest meal has a poisoning roll: when rand(1, 10) returns 1, mood drops
			// by 10 and health by 30 on top of the food gained.
			if (rand(1, 10) == 1)
			{
				alert("Вы отравились!", "Нужно есть более здоровую пищу. Здоровье: -30", "Я учту!", this);
				setMood(-10);
				setHealth(-30);
				soundPool.play(sNotEat, 1, 1, 1, 0, 1f);
			}
		}
	}

	/**
	 * Same pattern as f1 without the poisoning roll; f2 through f5 differ only in price and gain
	 * range, and f5 also plays a sound.
	 */
	public void f2(View view)
	{
		clickSoundPlay();
		int rand = rand(10, 18);
		toast("Сытость: +" + rand, 1);
		if (payMoney(57))
		{
			setFood(rand);
		}
	}

	public void f3(View view)
	{
		clickSoundPlay();
		int rand = rand(18, 28);
		toast("Сытость: +" + rand, 1);
		if (payMoney(112))
		{
			setFood(rand);
		}
	}

	public void f4(View view)
	{
		clickSoundPlay();
		int rand = rand(40, 60);
		toast("Сытость: +" + rand, 1);
		if (payMoney(248))
		{
			setFood(rand);
		}
	}

	public void f5(View view)
	{
		clickSoundPlay();
		int rand = rand(60, 100);
		toast("Сытость: +" + rand, 1);
		if (payMoney(491))
		{
			soundPool.play(sPlushki, 1, 1, 1, 0, 1f);
			setFood(rand);
		}
	}

	// Бизнес
	public void biz1(View view)
	{
		clickSoundPlay();
		// A stored value of 1 under "an" means the business is already open. Otherwise the
		// purchase costs 86160 and grants 50 authority plus an achievement when signed in.
		if (getInt(DBI, "an") == 1)
			toast("Вы уже открыли бизнес.", 3);
		else if (payMoney(86160))
		{
			setBusiness(1);
			setAuthority(50);
			toast("Вы открыли бизнес!", 1);
			if(isSignedIn())
				Games.Achievements.unlock(getApiClient(), "CgkIscSfzd0aEAIQAw");
			alert("БИЗНЕС", "Прибыль прибавляется каждый день. В любой день Вы можете забрать деньги из банка.", "Хорошо!", this);
		}
	}

	public void biz2(View view)
	{
		clickSoundPlay();
		if (getInt(DBI, "an") == 1)
		{
			// Withdraws the business profit stored under "val_bank", limited to 10000 per
			// withdrawal.
			int money = getInt(DBI, "val_bank");

			// Example: a stored 25000 pays out 10000 here, and the stored value is then set to 0
			// below.
			if (money > 10000)
				money = 10000;

			if (money == 0)
				toast("Банк пуст!", 3);
			else
			{
				setMoney(money);
				setInt(DBI, "val_bank", 0);
				toast("Получено с бизнеса: +" + money + " руб", 1);
			}
		}
		else
			toast("Нужно открыть бизнес!", 3);
	}

	// Чит-коды
	public void cheat(View view)
	{
		clickSoundPlay();
		// Builds a dialog with a numeric-only text field. Each accepted code is limited by its own
		// counter saved under DBI, so the limits hold across sessions.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		input.requestFocus();
		builder.setView(input);
		builder.setTitle("Введите чит-код!");
		builder.setCancelable(true);
		builder.setPositiveButton("Подтвердить", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Input is trimmed and compared as an exact string. Any code not listed falls
				// through to the "wrong code" toast.
				String code = input.getText().toString().trim();
				if (code.equals("1337"))
				{
					// копилка — один раз за игру
					if (getInt(DBI, "cheat_money") != 1)
					{
						// The flag is written before the money is added, so the 1000 can be
						// collected once per game.
						setInt(DBI, "cheat_money", 1);
						setMoney(1000);
						toast("Вы разбили копилку и забрали 1000 руб.", 1);
					}
					else
						toast("У Вас больше нет копилки.", 2);
				}
				else if (code.equals("9873214560"))
				{
					// еда — не больше трёх раз
					if (getInt(DBI, "cheat_food") != 3)
					{
						// The counter goes up on each use: 0 → 1 → 2 → 3. At 3 the request is
						// refused, which allows three uses.
						setInt(DBI, "cheat_food", getInt(DBI, "cheat_food") + 1);
						setFood(100);
						toast("Вы попросили хлеба у прохожих.", 1);
					}
					else
						toast("«Хватит уже попрошайничать!»", 2);
				}
				else if (code.equals("7946130"))
				{
					// здоровье — не больше двух раз
					if (getInt(DBI, "cheat_hp") != 2)
					{
						// Same counter scheme as the food code with a limit of 2; the health gain
						// is random, from rand(20, 30).
						setInt(DBI, "cheat_hp", getInt(DBI, "cheat_hp") + 1);
						setHealth(rand(20, 30));
						toast("Вы приняли оздоровительную таблетку.", 1);
					}
					else
						toast("«Мне что-то уже тошно..»", 2);
				}
				else
					toast("Неверный чит-код!", 2);
				// Closes the dialog after every confirmed code, whether it was accepted or not.
				dialog.cancel();
			}
		});
		builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		});
		builder.create().show();
	}

	// Компьютер
	public void pc1(View view)
	{
		// First step of the computer chain stored under "am": it checks only for an exact 1 before
		// charging 250 and adding 1 authority.
		clickSoundPlay();
		if (getInt(DBI, "am") == 1)
			toast("У Вас уже это есть.", 3);
		else if (payMoney(250))
		{
			setPc(1);
			setAuthority(1);
			toast("Вы купили Калькулятор. Авторитет: +1", 1);
		}
	}

	public void pc2(View view)
	{
		// Tiers 2 to 7 follow one rule. Equal to the tier means already owned. The range test
		// after it can then be met only by the tier just below, so each tier is bought only
		// straight after the previous one; any other value shows the "buy the previous item first"
		// toast.
		clickSoundPlay();
		if (getInt(DBI, "am") == 2)
			toast("У Вас уже это есть.", 3);
		else if (getInt(DBI, "am") <= 2 && getInt(DBI, "am") >= 1)
		{
			if (payMoney(1699))
			{
				setPc(2);
				setAuthority(5);
				toast("Вы купили Планшет. Авторитет: +5", 1);
			}
		}
		else
			toast("Сначала нужно купить Калькулятор", 3);
	}

	public void pc3(View view)
	{
		clickSoundPlay();
		if (getInt(DBI, "am") == 3)
			toast("У Вас уже это есть.", 3);
		else if (getInt(DBI, "am") <= 3 && getInt(DBI, "am") >= 2)
		{
			if (payMoney(9111))
			{
				setPc(3);
				setAuthority(10);
				toast("Вы купили Нетбук. Авторитет: +10", 1);
			}
		}
		else
			toast("Сначала нужно купить Планшет", 3);
	}

	public void pc4(View view)
	{
		clickSoundPlay();
		if (getInt(DBI, "am") == 4)
			toast("У Вас уже это есть.", 3);
		else if (getInt(DBI, "am") <= 4 && getInt(DBI, "am") >= 3)
		{
			if (payMoney(16001))
			{
				setPc(4);
				setAuthority(15);
				toast("Вы купили Ноутбук. Авторитет: +15", 1);
			}
		}
		else
			toast("Сначала нужно купить Нетбук", 3);
	}

	public void pc5(View view)
	{
		clickSoundPlay();
		if (getInt(DBI, "am") == 5)
			toast("У Вас уже это есть.", 3);
		else if (getInt(DBI, "am") <= 5 && getInt(DBI, "am") >= 4)
		{
			if (payMoney(22455))
			{
				setPc(5);
				setAuthority(20);
				toast("Вы купили Ультрабук. Авторитет: +20", 1);
			}
		}
		else
			toast("Сначала нужно купить Ноутбук", 3);
	}

	public void pc6(View view)
	{
		clickSoundPlay();
		if (getInt(DBI, "am") == 6)
			toast("У Вас уже это есть.", 3);
		else if (getInt(DBI, "am") <= 6 && getInt(DBI, "am") >= 5)
		{
			if (payMoney(31015))
			{
				setPc(6);
				setAuthority(25);
				toast("Вы купили ПК. Авторитет: +25", 1);
			}
		}
		else
			toast("Сначала нужно купить Ультрабук", 3);
	}

	public void pc7(View view)
	{
		clickSoundPlay();
		if (getInt(DBI, "am") == 7)
			toast("У Вас уже это есть.", 3);
		else if (getInt(DBI, "am") <= 7 && getInt(DBI, "am") >= 6)
		{
			// The top computer tier also unlocks an achievement when signed in, after payment and
			// the authority gain.
			if (payMoney(69199))
			{
				setPc(7);
				setAuthority(30);
				if(isSignedIn())
					Games.Achievements.unlock(getApiClient(), "CgkIscSfzd0aEAIQBg");
				toast("Вы купили PC-Power. Авторитет: +30", 1);
			}
		}
		else
			toast("Сначала нужно купить ПК", 3);
	}

	// Игровая приставка
	public void game1(View view)
	{
		// Console chain stored under "ap", using the same tier rule as the computers: tier 1
		// checks only for an exact 1, and later tiers need the tier directly below.
		clickSoundPlay();
		if (getInt(DBI, "ap") == 1)
			toast("У Вас уже это есть.", 3);
		else if (payMoney(999))
		{
			setGameConsole(1);
			setAuthority(2);
			toast("Вы купили Dendi. Авторитет: +2", 1);
		}
	}

	public void game2(View view)
	{
		clickSoundPlay();
		if (getInt(DBI, "ap") == 2)
			toast("У Вас уже это есть.", 3);
		else if (getInt(DBI, "ap") <= 2 && getInt(DBI, "ap") >= 1)
		{
			if (payMoney(2500))
			{
				setGameConsole(2);
				setAuthority(5);
				toast("Вы купили Sega. Авторитет: +5", 1);
			}
		}
		else
			toast("Сначала нужно купить Dendi", 3);
	}

	public void game3(View view)
	{
		clickSoundPlay();
		if (getInt(DBI, "ap") == 3)
			toast("У Вас уже это есть.", 3);
		else if (getInt(DBI, "ap") <= 3 && getInt(DBI, "ap") >= 2)
		{
			if (payMoney(11899))
			{
				setGameConsole(3);
				setAuthority(10);
				toast("Вы купили PlayStation 3. Авторитет: +10", 1);
			}
		}
		else
			toast("Сначала нужно купить Sega", 3);
	}

	public void game4(View view)
	{
		clickSoundPlay();
		if (getInt(DBI, "ap") == 4)
			toast("У Вас уже это есть.", 3);
		else if (getInt(DBI, "ap") <= 4 && getInt(DBI, "ap") >= 3)
		{
			if (payMoney(15455))
			{
				setGameConsole(4);
				setAuthority(15);
				toast("Вы купили XBox 360. Авторитет: +15", 1);
			}
		}
		else
			toast("Сначала нужно купить PlayStation 3", 3);
	}

	public void game5(View view)
	{
		clickSoundPlay();
		if (getInt(DBI, "ap") == 5)
			toast("У Вас уже это есть.", 3);
		else if (getInt(DBI, "ap") <= 5 && getInt(DBI, "ap") >= 4)
		{
			if (payMoney(23453))
			{
				setGameConsole(5);
				setAuthority(20);
				toast("Вы купили PlayStation 4. Авторитет: +20", 1);
			}
		}
		else
			toast("Сначала нужно купить XBox 360", 3);
	}

	public void game6(View view)
	{
		clickSoundPlay();
		if (getInt(DBI, "ap") == 6)
			toast("У Вас уже это есть.", 3);
		else if (getInt(DBI, "ap") <= 6 && getInt(DBI, "ap") >= 5)
		{
			if (payMoney(27178))
			{
				setGameConsole(6);
				setAuthority(25);
				toast("Вы купили XBox One. Авторитет: +25", 1);
			}
		}
		else
			toast("Сначала нужно купить PlayStation 4", 3);
	}

	// К здоровью
	public void sp1(View view)
	{
		// Free health action: a small health gain paid for with random losses to food, mood and
		// school, then a turn passes through checkClick.
		clickSoundPlay();
		int rand = rand(1, 3);
		setHealth(rand);
		toast("+" + rand + " к здоровью", 1);
		setFood(randMinus(5, 15));
		setMood(randMinus(5, 15));
		setSchool(randMinus(5, 15));
		checkClick();
	}

	public void sp2(View view)
	{
		clickSoundPlay();
		// Paid health actions run the stat changes and checkClick only when payMoney succeeds, so
		// a failed payment does not use up a turn.
		if (payMoney(150))
		{
			int rand = rand(8, 16);
			setHealth(rand);
			toast("+" + rand + " к здоровью", 1);
			setFood(randMinus(5, 15));
			setMood(randMinus(5, 15));
			setSchool(randMinus(5, 15));
			soundPool.play(sZuzaza, 1, 1, 1, 0, 1f);
			checkClick();
		}
	}

	public void sp3(View view)
	{
		clickSoundPlay();
		if (payMoney(700))
		{
			int rand = rand(20, 40);
			setHealth(rand);
			toast("+" + rand + " к здоровью", 1);
			setFood(randMinus(5, 10));
			setMood(randMinus(5, 10));
			setSchool(randMinus(5, 10));
			checkClick();
		}
	}

	// К настроению
	public void m1(View view)
	{
		clickSoundPlay();
		int rand = rand(6, 12);
		toast("Настроение: +" + rand, 1);
		setMood(rand);
		setFood(randMinus(2, 3));
		setSchool(randMinus(2, 3));
		soundPool.play(sPikaPika, 1, 1, 1, 0, 1f);
		checkClick();
	}

	public void m2(View view)
	{
		clickSoundPlay();
		// Needs a computer: a stored 0 under "am" blocks the action before any stat change or
		// turn.
		if (getInt(DBI, "am") == 0)
			toast("У Вас нет компьютера", 3);
		else
		{
			int rand = rand(20, 30);
			toast("Настроение: +" + rand, 1);
			setMood(rand);
			setFood(randMinus(5, 10));
			setSchool(randMinus(5, 10));
			checkClick();
		}
	}

	public void m3(View view)
	{
		clickSoundPlay();
		int rand = rand(40, 60);
		toast("Настроение: +" + rand, 1);
		setMood(rand);
		setFood(randMinus(10, 20));
		setSchool(randMinus(10, 20));
		checkClick();
	}

	public void m4(View view)
	{
		clickSoundPlay();
		int rand = rand(70, 90);
		toast("Настроение: +" + rand, 1);
		// The mood gain is drawn before payment, but mood, food, school and the turn change only
		// when payMoney succeeds.
		if (payMoney(267))
		{
			setMood(rand);
			setFood(randMinus(5, 10));
			setSchool(randMinus(5, 10));
			checkClick();
		}
	}

	public void m5(View view)
	{
		clickSoundPlay();
		if (payMoney(309))
		{
			// A draw of 5 is the winning outcome, with +100 mood and +1000 money; any other draw
			// gives +50 mood. The food and school losses apply in both cases.
			if (rand(1, 8) == 5)
			{
				setMood(100);
				setMoney(1000);
				toast("Деньги: +1000 руб. Настроение: +100", 1);
			}
			else
			{
				toast("Деньги: +0. Настроение: +50", 2);
				setMood(50);
			}
			setFood(randMinus(5, 10));
			setSchool(randMinus(5, 10));
			checkClick();
		}
	}

	// Телефоны
	public void phone1(View view)
	{
		// Phone chain stored under "al" with the same tier rule. Only the first phone unlocks an
		// achievement, checked after the purchase.
		clickSoundPlay();
		if (getInt(DBI, "al") == 1)
			toast("У Вас уже это есть.", 3);
		else if (payMoney(1240))
		{
			setPhone(1);
			setAuthority(5);
			toast("Вы купили Nokia Lumia. Авторитет: +5", 1);
			if(isSignedIn())
				Games.Achievements.unlock(getApiClient(), "CgkIscSfzd0aEAIQAg");
		}
	}

	public void phone2(View view)
	{
		clickSoundPlay();
		if (getInt(DBI, "al") == 2)
			toast("У Вас уже это есть.", 3);
		else if (getInt(DBI, "al") <= 2 && getInt(DBI, "al") >= 1)
		{
			if (payMoney(5614))
			{
				setPhone(2);
				setAuthority(10);
				toast("Вы купили LG Nexus. Авторитет: +10", 1);
			}
		}
		else
			toast("Сначала нужно купить Nokia Lumia", 3);
	}

	public void phone3(View view)
	{
		clickSoundPlay();
		if (getInt(DBI, "al") == 3)
			toast("У Вас уже это есть.", 3);
		else if (getInt(DBI, "al") <= 3 && getInt(DBI, "al") >= 2)
		{
			if (payMoney(10007))
			{
				setPhone(3);
				setAuthority(15);
				toast("Вы купили Samsung Galaxy. Авторитет: +15", 1);
			}
		}
		else
			toast("Сначала нужно купить LG Nexus", 3);
	}

	public void phone4(View view)
	{
		clickSoundPlay();
		if (getInt(DBI, "al") == 4)
			toast("У Вас уже это есть.", 3);
		else if (getInt(DBI, "al") <= 4 && getInt(DBI, "al") >= 3)
		{
			if (payMoney(15511))
			{
				setPhone(4);
				setAuthority(20);
				toast("Вы купили iPhone 4. Авторитет: +20", 1);
			}
		}
		else
			toast("Сначала нужно купить Samsung Galaxy", 3);
	}

	public void phone5(View view)
	{
		clickSoundPlay();
		if (getInt(DBI, "al") == 5)
			toast("У Вас уже это есть.", 3);
		else if (getInt(DBI, "al") <= 5 && getInt(DBI, "al") >= 4)
		{
			if (payMoney(18348))
			{
				setPhone(5);
				setAuthority(25);
				toast("Вы купили iPhone 4S. Авторитет: +25", 1);
			}
		}
		else
			toast("Сначала нужно купить iPhone 4", 3);
	}

	public void phone6(View view)
	{
		clickSoundPlay();
		if (getInt(DBI, "al") == 6)
			toast("У Вас уже это есть.", 3);
		else if (getInt(DBI, "al") <= 6 && getInt(DBI, "al") >= 5)
		{
			if (payMoney(22785))
			{
				setPhone(6);
				setAuthority(30);
				toast("Вы купили iPhone 5. Авторитет: +30", 1);
			}
		}
		else
			toast("Сначала нужно купить iPhone 4S", 3);
	}

	public void phone7(View view)
	{
		clickSoundPlay();
		if (getInt(DBI, "al") == 7)
			toast("У Вас уже это есть.", 3);
		else if (getInt(DBI, "al") <= 7 && getInt(DBI, "al") >= 6)
		{
			if (payMoney(27157))
			{
				setPhone(7);
				setAuthority(35);
				toast("Вы купили iPhone 5S. Авторитет: +35", 1);
			}
		}
		else
			toast("Сначала нужно купить iPhone 5", 3);
	}

	public void phone8(View view)
	{
		clickSoundPlay();
		if (getInt(DBI, "al") == 8)
			toast("У Вас уже это есть.", 3);
		else if (getInt(DBI, "al") <= 8 && getInt(DBI, "al") >= 7)
		{
			if (payMoney(31050))
			{
				setPhone(8);
				setAuthority(40);
				toast("Вы купили iPhone 6. Авторитет: +40", 1);
			}
		}
		else
			toast("Сначала нужно купить iPhone 5S", 3);
	}

	// Транспорт
	public void tran1(View view)
	{
		// Transport chain stored under "ao", four tiers with the same ordering rule as the other
		// purchase chains.
		clickSoundPlay();
		if (getInt(DBI, "ao") == 1)
			toast("У Вас уже это есть.", 3);
		else if (payMoney(799))
		{
			setTransport(1);
			setAuthority(1);
			toast("Вы купили Ролики. Авторитет: +1", 1);
		}
	}

	public void tran2(View view)
	{
		clickSoundPlay();
		if (getInt(DBI, "ao") == 2)
			toast("У Вас уже это есть.", 3);
		else if (getInt(DBI, "ao") <= 2 && getInt(DBI, "ao") >= 1)
		{
			if (payMoney(2799))
			{
				setTransport(2);
				setAuthority(5);
				toast("Вы купили Скейтборд. Авторитет: +5", 1);
			}
		}
		else
			toast("Сначала нужно купить Ролики", 3);
	}

	public void tran3(View view)
	{
		clickSoundPlay();
		if (getInt(DBI, "ao") == 3)
			toast("У Вас уже это есть.", 3);
		else if (getInt(DBI, "ao") <= 3 && getInt(DBI, "ao") >= 2)
		{
			if (payMoney(11045))
			{
				setTransport(3);
				setAuthority(10);
				toast("Вы купили Велосипед. Авторитет: +10", 1);
			}
		}
		else
			toast("Сначала нужно купить Скейтборд", 3);
	}

	public void tran4(View view)
	{
		clickSoundPlay();
		if (getInt(DBI, "ao") == 4)
			toast("У Вас уже это есть.", 3);
		else if (getInt(DBI, "ao") <= 4 && getInt(DBI, "ao") >= 3)
		{
			if (payMoney(34470))
			{
				setTransport(4);
				setAuthority(15);
				toast("Вы купили Мопед. Авторитет: +15", 1);
			}
		}
		else
			toast("Сначала нужно купить Велосипед", 3);
	}

	// Деньги родителям
	public void p1(View view)
	{
		clickSoundPlay();
		// Allowance is a random 10 to 20 plus the value under "aj". Example: aj = 595 and rand =
		// 15 give 610, which the cap below cuts to 600.
		int money = rand(10, 20) + getInt(DBI, "aj");
		if(money > 600)
		{
			money = 600;
			// The fl_max_parent flag makes the cap alert and achievement one-time, but the 600 cap
			// itself applies on every call.
			if(getDataBool(DBI, "fl_max_parent") != true)
			{
				alert("Информация!", "Родители не могут Вам давать больше 600 руб.", "Понятно!", this);
				if(isSignedIn())
					Games.Achievements.unlock(getApiClient(), "CgkIscSfzd0aEAIQEw");
				setDataBool(DBI, "fl_max_parent", true);
			}
		}
		// Добавляем деньги
		setMoney(money);
		toast("Вам дали денег. Деньги: +" + money + " руб.", 1);
		// Помощь
		if(getDataBool(DBI, "fl_help_parent") != true)
		{
			alert("Информация!", "Чтобы получать больше денег, нужно заслужить доверие родителей.", "Понятно!", this);
			setDataBool(DBI, "fl_help_parent", true);
		}
		// Остальные параметры
		setFood(randMinus(3, 4));
		setMood(randMinus(3, 4));
		setSchool(randMinus(3, 4));
		checkClick();
	}

	public void p2(View view)
	{
		clickSoundPlay();
		// The trust gain runs only after the 499 payment succeeds. This handler does not call
		// checkClick, so no turn passes.
		if (payMoney(499))
		{
			int rand = rand(4, 6);
			setParents(rand);
			toast("+" + rand + " доверия родителей", 1);
		}
	}

	public void p3(View view)
	{
		clickSoundPlay();
		// Unlike p2 this costs no money, but it takes mood and food and passes a turn.
		int rand = rand(1, 2);
		toast("+" + rand + " доверия родителей", 1);
		setParents(rand);

		setMood(randMinus(10, 15));
		setFood(randMinus(10, 15));
		checkClick();
	}

	public void p4(View view)
	{
		clickSoundPlay();
		int rand = rand(2, 3);
		toast("+" + rand + " доверия родителей", 1);
		setParents(rand);

		setMood(randMinus(15, 20));
		setFood(randMinus(15, 20));
		checkClick();
	}

	// Хулиганство
	public void h1(View v)
	{
		clickSoundPlay();
		// Both stored values are clamped at 0 before use, so a negative value cannot reduce the
		// amount taken.
		int parent = getInt(DBI, "ak");
		int friend = getInt(DBI, "ah");

		if(parent < 0)
			parent = 0;
		if(friend < 0)
			friend = 0;

		// Integer division halves the sum. Example: 100 + 50 + rand 35 = 185, and 185 / 2 = 92.
		// The result is then capped at 800 per action.
		int money = ((friend + parent) + rand(30, 40)) / 2;

		if(money > 800)
		{
			money = 800;
			// As in p1, the flag makes the cap alert and achievement appear once while the cap
			// stays in force.
			if(getDataBool(DBI, "fl_max_bully") != true)
			{
				alert("Информация!", "Максимальное количество отобранных денег не больше 800 руб за один раз.", "Понятно!", this);
				if(isSignedIn())
					Games.Achievements.unlock(getApiClient(), "CgkIscSfzd0aEAIQBQ");
				setDataBool(DBI, "fl_max_bully", true);
			}
		}
		setMoney(money);
		toast("Вы отобрали деньги. Деньги: +" + money + " руб.", 1);

		// Помощь
		if(getDataBool(DBI, "fl_help_bully") != true)
		{
			alert("Информация!", "Количество отобранных денег завит от авторитета и здоровья.", "Понятно!", this);
			setDataBool(DBI, "fl_help_bully", true);
		}
		// Остальные параметры
		setFood(randMinus(3, 4));
		setMood(randMinus(3, 4));
		setSchool(randMinus(3, 4));
		checkClick();
	}

	public void h2(View v)
	{
		clickSoundPlay();
		setFood(randMinus(2, 5));
		setMood(randMinus(2, 5));
		setSchool(randMinus(2, 5));
		// A fight costs food, mood and school before the outcome is known; a draw of 1 wins 2
		// authority, and a loss changes nothing more.
		if (rand(1, 2) == 1)
		{
			toast("Вы победили в драке. Авторитет: +2", 1);
			setAuthority(2);
		}
		else
		{
			toast("Вы проиграли в драке!", 2);
		}

		checkClick();
	}

	public void h3(View v)
	{
		clickSoundPlay();
		// A draw of 1 is a successful escape with +3 authority and a sound. The school, mood and
		// food losses below apply whatever the outcome.
		if (rand(1, 2) == 1)
		{
			toast("Вы убежали. Авторитет: +3", 1);
			soundPool.play(sPux, 1, 1, 1, 0, 1f);
			setAuthority(3);
		}
		else
		{
			toast("Вас поймали, когда Вы хотели убежать", 2);
		}

		setSchool(randMinus(5, 10));
		setMood(randMinus(2, 5));
		setFood(randMinus(2, 5));
		checkClick();
	}

	// Занятия
	public void s1(View view)
	{
		clickSoundPlay();
		// Study actions trade mood and food for school points. Larger gains cost larger random
		// losses, and each study action passes a turn.
		int rand = rand(5, 10);
		toast("Учеба: +" + rand, 1);
		setSchool(rand);

		setMood(randMinus(2, 3));
		setFood(randMinus(2, 3));
		checkClick();
	}

	public void s2(View view)
	{
		clickSoundPlay();
		int rand = rand(20, 30);
		toast("Учеба: +" + rand, 1);
		setSchool(rand);

		setMood(randMinus(5, 8));
		setFood(randMinus(5, 8));
		checkClick();
	}

	public void s3(View view)
	{
		clickSoundPlay();
		int rand = rand(40, 60);
		toast("Учеба: +" + rand, 1);
		setSchool(rand);

		setMood(randMinus(10, 15));
		setFood(randMinus(10, 15));
		checkClick();
	}

	public void s4(View view)
	{
		clickSoundPlay();
		// A draw of 1 grants +100 school; otherwise no school points are gained. Both branches
		// take the same mood and food losses and pass a turn.
		if (rand(1, 3) == 1)
		{
			toast("Учеба: +100", 1);
			setSchool(100);

			setMood(randMinus(15, 20));
			setFood(randMinus(15, 20));
		}
		else
		{
			toast("Поражение! Вас заметили учителя!", 2);
			setMood(randMinus(15, 20));
			setFood(randMinus(15, 20));
		}

		checkClick();
	}

	private static final String LEADERBOARD_ID = "CgkIscSfzd0aEAIQEg";
	/**
	 * Both request codes are 666, so onActivityResult sees the same code from either Play Games
	 * screen and passes it on to the helper.
	 */
	private static final int REQUEST_ACHIEVEMENTS = 666, REQUEST_LEADERBOARD = 666;

	// Открыть список достижений
	public void lvlRTG(View v)
	{
		toast("Загрузка...", 3);

		// The loading toast is always shown, but the achievements screen opens only when signed
		// in; otherwise nothing further happens.
		if(isSignedIn())
		{
			startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), REQUEST_ACHIEVEMENTS);
		}
	}

	// Открыть список рейтинга
	public void topRTG(View v)
	{
		toast("Загрузка...", 3);

		if(isSignedIn())
		{
			// Submits the current rating first so the leaderboard opened next can include it, then
			// launches the leaderboard screen under the same sign-in condition.
			Games.Leaderboards.submitScore(mHelper.getApiClient(), LEADERBOARD_ID, getRating());
		}

		if(isSignedIn())
		{
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),
					LEADERBOARD_ID), REQUEST_LEADERBOARD);
		}
	}
}
