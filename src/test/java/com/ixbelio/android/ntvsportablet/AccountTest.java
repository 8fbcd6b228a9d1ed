package com.ixbelio.android.ntvsportablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import backend.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-up, login and the user info screen, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * The order here fixes the order of the values passed to fill and of the messages in the
	 * empty-field test, so all three must change together.
	 */
	private static final int[] SIGNUP_FIELDS = { R.id.edt_name, R.id.edt_surname, R.id.edt_username,
			R.id.edt_email, R.id.edt_pass, R.id.edt_repass };

	@Before
	public void startBackend() {
		StandInServer.start();
	}

	/**
	 * Builds the next screen from the very intent the click started, so the extras it carries
	 * reach the new activity.
	 */
	private static <T extends Activity> T follow(Activity from, int button, Class<T> next) {
		from.findViewById(button).performClick();
		Intent intent = Screens.nextStarted(from);
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	private static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	/** Fills the sign-up form in the order of SIGNUP_FIELDS. */
	private static void fill(Register register, String... values) {
		// Reads values by index, so fewer values than fields throws; extra values are ignored.
		for (int i = 0; i < SIGNUP_FIELDS.length; i++)
			type(register, SIGNUP_FIELDS[i], values[i]);
	}

	private static void toastShows(String text) {
		// Waits rather than asserting at once, because toasts carrying the server's answer only
		// appear once the request returns.
		Screens.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	// Job 7: Login's register button, a filled form, the new account is stored and shown.
	@Test
	public void registerCreatesAccountAndOpensUserInfo() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		Register register = follow(login, R.id.btn_register, Register.class);
		// The time suffix gives each run a username the backend has not seen, so the sign-up is
		// not refused as taken.
		String user = "uye" + System.nanoTime();
		fill(register, "Deniz", "Kaya", user, user + "@ornek.example", "sifre1", "sifre1");
		register.findViewById(R.id.btn_signup).performClick();

		Intent info = Screens.nextStarted(register);
		assertEquals(UserShowInfo.class.getName(), info.getComponent().getClassName());
		assertEquals(user + "@ornek.example", info.getStringExtra("email"));
		assertEquals("Deniz", info.getStringExtra("name"));
		assertEquals(user, BaseActivity.loadLoginUserNamePref(register));
		assertEquals("sifre1", BaseActivity.loadLoginUserPassPref(register));
		toastShows("Üyeliğiniz oluşturuldu.");
	}

	// Job 7: each empty field has its own message, differing passwords and a taken name are
	// refused, and nothing is stored or opened.
	@Test
	public void registerRefusesEmptyFieldsDifferingPasswordsAndTakenName() {
		Register register = Robolectric.buildActivity(Register.class).setup().get();
		String[] values = { "Deniz", "Kaya", "uye" + System.nanoTime(), "uye@ornek.example", "sifre1", "sifre1" };
		int[] messages = { R.string.fail_name, R.string.fail_surname, R.string.fail_username,
				R.string.fail_email, R.string.fail_password, R.string.fail_password2 };
		for (int i = 0; i < SIGNUP_FIELDS.length; i++) {
			// Refills the whole form each round so that only field i is empty and the toast
			// belongs to that field alone.
			fill(register, values);
			type(register, SIGNUP_FIELDS[i], "");
			register.findViewById(R.id.btn_signup).performClick();
			// Checked without waiting: an empty field must be refused before any server call.
			assertEquals(register.getString(messages[i]), ShadowToast.getTextOfLatestToast());
		}

		// A fresh username, so the password mismatch is the only reason left for refusal.
		fill(register, "Deniz", "Kaya", "uye" + System.nanoTime(), "uye@ornek.example", "sifre1", "sifre2");
		register.findViewById(R.id.btn_signup).performClick();
		assertEquals(register.getString(R.string.fail_passwd), ShadowToast.getTextOfLatestToast());

		// "demo" is an account the backend already has (it logs in below), so only the name clash
		// can refuse this form.
		fill(register, "Deniz", "Kaya", "demo", "uye@ornek.example", "sifre1", "sifre1");
		register.findViewById(R.id.btn_signup).performClick();
		toastShows("Bu kullanıcı adı daha önce alınmış.");
		assertNull(shadowOf(register).getNextStartedActivity());
		assertNull(BaseActivity.loadLoginUserNamePref(register));
	}

	// Job 8: Main's login button leads to Login; the right password stores the credentials and
	// opens the user info; a Main made afterwards opens the user info directly.
	@Test
	public void loginStoresCredentialsAndMainThenOpensUserInfoDirectly() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Login login = follow(main, R.id.btn_login, Login.class);
		type(login, R.id.edt_nickname, "demo");
		type(login, R.id.edt_pass, "demo123");
		login.findViewById(R.id.btn_loginuser).performClick();

		Intent info = Screens.nextStarted(login);
		assertEquals(UserShowInfo.class.getName(), info.getComponent().getClassName());
		assertEquals("demo@ornek.example", info.getStringExtra("email"));
		assertEquals("Deniz Yılmaz", info.getStringExtra("name"));
		assertEquals("demo", BaseActivity.loadLoginUserNamePref(login));
		assertEquals("demo123", BaseActivity.loadLoginUserPassPref(login));

		// A Main created after the login reads the stored credentials, and its login button goes
		// straight to the user info.
		Main again = Robolectric.buildActivity(Main.class).setup().get();
		UserShowInfo direct = follow(again, R.id.btn_login, UserShowInfo.class);
		assertEquals("demo@ornek.example", direct.getIntent().getStringExtra("email"));
	}

	// Job 8: a wrong password shows the server's reason; empty fields show their messages;
	// nothing is stored or opened.
	@Test
	public void loginRefusesWrongPasswordAndEmptyFields() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.edt_nickname, "demo");
		type(login, R.id.edt_pass, "yanlis");
		login.findViewById(R.id.btn_loginuser).performClick();
		// The server's reason, so this toast arrives asynchronously and is waited for.
		toastShows("Şifre hatalı.");

		type(login, R.id.edt_pass, "");
		login.findViewById(R.id.btn_loginuser).performClick();
		assertEquals(login.getString(R.string.fail_password), ShadowToast.getTextOfLatestToast());
		type(login, R.id.edt_nickname, "");
		type(login, R.id.edt_pass, "demo123");
		login.findViewById(R.id.btn_loginuser).performClick();
		assertEquals(login.getString(R.string.fail_username), ShadowToast.getTextOfLatestToast());
		type(login, R.id.edt_pass, "");
		login.findViewById(R.id.btn_loginuser).performClick();
		// With both fields empty, both messages show joined by a newline, username first.
		assertEquals(login.getString(R.string.fail_username) + "\n" + login.getString(R.string.fail_password),
				ShadowToast.getTextOfLatestToast());

		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(BaseActivity.loadLoginUserNamePref(login));
	}

	// Job 8: a login saved on the device that the server now refuses leads from Main to Login,
	// kept open with the server's reason; once the right password is saved, Login opens the user
	// info by itself.
	@Test
	public void savedLoginOpensUserInfoOnlyWhileServerAcceptsIt() {
		// Saves a login whose password the server no longer accepts, without passing through the
		// login screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("UserName", Context.MODE_PRIVATE).edit()
				.putString("username", "demo").putString("userpass", "eskisifre").commit();
		Login login = follow(Robolectric.buildActivity(Main.class).setup().get(), R.id.btn_login, Login.class);
		toastShows("Şifre hatalı.");
		assertNull(shadowOf(login).getNextStartedActivity());

		type(login, R.id.edt_pass, "demo123");
		login.findViewById(R.id.btn_loginuser).performClick();
		// Takes the start made by this login, so the next call sees only what the freshly built
		// Login starts on its own.
		Screens.nextStarted(login);
		Intent info = Screens.nextStarted(Robolectric.buildActivity(Login.class).setup().get());
		assertEquals(UserShowInfo.class.getName(), info.getComponent().getClassName());
		assertEquals("demo@ornek.example", info.getStringExtra("email"));
	}

	// Job 9: the user info shows e-mail and name; logout clears the credentials and opens Login.
	@Test
	public void userInfoShowsUserAndLogoutClearsCredentials() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.edt_nickname, "sporsever");
		type(login, R.id.edt_pass, "gol2024");
		UserShowInfo info = follow(login, R.id.btn_loginuser, UserShowInfo.class);
		assertEquals("sporsever@ornek.example", ((TextView) info.findViewById(R.id.txt_email)).getText().toString());
		// Compared trimmed, so whitespace around the name in the view does not count.
		assertEquals("Ayşe Kara", ((TextView) info.findViewById(R.id.txt_name)).getText().toString().trim());

		follow(info, R.id.btn_logout, Login.class);
		assertNull(BaseActivity.loadLoginUserNamePref(info));
		assertNull(BaseActivity.loadLoginUserPassPref(info));
	}
}
