/*
 * Base for the game's screens: it loads the sounds into a SoundPool and keeps every game value in
 * the private SharedPreferences store named by DBI, read as 0 or false when absent. The stat
 * setters write through add, addBounded or setLevel, which then redraw the R.id.stats text, so
 * they and init need a layout holding that view to be shown first. Day changes, death and
 * purchases are built on these helpers.
 */
package ru.quadalin.school;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.Random;

public class BaseActivity extends SherlockActivity
{
	// имя хранилища данных игры
	public static final String DBI = "school_data";

	private static final Random random = new Random();

	protected Vibrator vib;
	protected SoundPool soundPool;
	protected int sClick, sHappyPux, sSous, sNotEat, sPlushki, sZuzaza, sPikaPika, sPux;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// загружаем звуки до первого нажатия
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		sClick = soundPool.load(this, R.raw.click, 1);
		sHappyPux = soundPool.load(this, R.raw.happy_pux, 1);
		sSous = soundPool.load(this, R.raw.sous, 1);
		sNotEat = soundPool.load(this, R.raw.not_eat, 1);
		sPlushki = soundPool.load(this, R.raw.plushki, 1);
		sZuzaza = soundPool.load(this, R.raw.zuzaza, 1);
		sPikaPika = soundPool.load(this, R.raw.pika_pika, 1);
		sPux = soundPool.load(this, R.raw.pux, 1);
	}

	// Данные
	private SharedPreferences prefs(String db)
	{
		return getSharedPreferences(db, MODE_PRIVATE);
	}

	public int getInt(String db, String key)
	{
		// A key never written, such as ah, aj or ab in a fresh game, reads as 0.
		return prefs(db).getInt(key, 0);
	}

	public void setInt(String db, String key, int value)
	{
		// apply saves in the background, yet the next getInt already sees the new value, which the
		// read-then-write helpers rely on.
		prefs(db).edit().putInt(key, value).apply();
	}

	public boolean getDataBool(String db, String key)
	{
		return prefs(db).getBoolean(key, false);
	}

	public void setDataBool(String db, String key, boolean value)
	{
		prefs(db).edit().putBoolean(key, value).apply();
	}

	public void clearData(String db)
	{
		prefs(db).edit().clear().apply();
	}

	// Начало игры
	public void init()
	{
		// новая игра: начальные значения
		if (prefs(DBI).getAll().isEmpty())
		{
			setInt(DBI, "ag", 7);
			setInt(DBI, "ac", 100);
			for (String key : new String[] { "ak", "ad", "ae", "af" })
				setInt(DBI, key, 100);
		}
		showStats();
	}

	private void showStats()
	{
		((TextView) findViewById(R.id.stats)).setText(
				"Здоровье: " + getInt(DBI, "ak") + "  Сытость: " + getInt(DBI, "ad")
				+ "  Настроение: " + getInt(DBI, "ae") + "  Учёба: " + getInt(DBI, "af")
				+ "\nДеньги: " + getInt(DBI, "ac") + " руб.  Авторитет: " + getInt(DBI, "ah")
				+ "  Доверие родителей: " + getInt(DBI, "aj")
				+ "\nВозраст: " + getInt(DBI, "ag") + "  День: " + getInt(DBI, "ab"));
	}

	public void reload()
	{
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}

	// Параметры
	private void add(String key, int n)
	{
		setInt(DBI, key, getInt(DBI, key) + n);
		showStats();
	}

	private void addBounded(String key, int n)
	{
		// Clamped after adding: af 3 with n -5 stores 0, and ak 99 with n 3 stores 100.
		setInt(DBI, key, Math.max(0, Math.min(100, getInt(DBI, key) + n)));
		showStats();
	}

	private void setLevel(String key, int level)
	{
		setInt(DBI, key, level);
		showStats();
	}

	public void setMoney(int n)
	{
		add("ac", n);
	}

	public void setAuthority(int n)
	{
		add("ah", n);
	}

	public void setParents(int n)
	{
		add("aj", n);
	}

	public void setOld(int n)
	{
		add("ag", n);
	}

	public void setFood(int n)
	{
		addBounded("ad", n);
	}

	public void setMood(int n)
	{
		addBounded("ae", n);
	}

	public void setHealth(int n)
	{
		addBounded("ak", n);
	}

	public void setSchool(int n)
	{
		addBounded("af", n);
	}

	public void setPhone(int level)
	{
		setLevel("al", level);
	}

	public void setPc(int level)
	{
		setLevel("am", level);
	}

	public void setGameConsole(int level)
	{
		setLevel("ap", level);
	}

	public void setTransport(int level)
	{
		setLevel("ao", level);
	}

	public void setBusiness(int level)
	{
		setLevel("an", level);
	}

	public boolean payMoney(int price)
	{
		// A price equal to the balance passes and leaves 0; on refusal nothing is written.
		if (getInt(DBI, "ac") >= price)
		{
			setMoney(-price);
			return true;
		}
		toast("Не хватает денег!", 2);
		return false;
	}

	public int rand(int min, int max)
	{
		// Both ends are included, so rand(500, 1500) has 1001 outcomes; max below min makes
		// nextInt throw IllegalArgumentException.
		return min + random.nextInt(max - min + 1);
	}

	public int randMinus(int min, int max)
	{
		return -rand(min, max);
	}

	// Дни
	public void setNewDay()
	{
		add("ab", 1);
		// прибыль бизнеса за день идёт в банк
		if (getInt(DBI, "an") == 1)
			setInt(DBI, "val_bank", getInt(DBI, "val_bank") + rand(500, 1500));
	}

	public void checkDead()
	{
		// Health is checked first, then food, then mood, so only the first empty stat names the
		// cause.
		String why = getInt(DBI, "ak") <= 0 ? "Здоровье упало до нуля."
				: getInt(DBI, "ad") <= 0 ? "Вы умерли от голода."
				: getInt(DBI, "ae") <= 0 ? "Настроение упало до нуля." : null;
		if (why != null)
		{
			alert("Вы умерли!", why + " Игра начнётся заново.", "Заново", this);
			// Clearing empties the store, so init treats it as a new game, reseeds it and redraws
			// the stats while the dialog is up.
			clearData(DBI);
			init();
		}
	}

	public int getRating()
	{
		return getInt(DBI, "ah");
	}

	// Сообщения
	public void toast(String text, int kind)
	{
		// Kind 1 gets a tick, 2 a cross, anything else the info sign.
		String sign = kind == 1 ? "✔ " : kind == 2 ? "✘ " : "ℹ ";
		Toast.makeText(this, sign + text, Toast.LENGTH_SHORT).show();
	}

	public void alert(String title, String message, String button, Context context)
	{
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(button, null)
				.show();
	}
}
