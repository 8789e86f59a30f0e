package com.aldero.store;

import static org.junit.Assert.assertEquals;
import static com.aldero.store.TestServer.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.aldero.main.view.activity.account.Login;
import com.aldero.main.view.activity.account.Reg;
import com.aldero.main.view.activity.account.SetPassword;
import com.calsanor.data.model.AccountUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Test steps on the account screens: typing, waiting for the server, signing up as a user does. */
public final class TestAccount {

    private TestAccount() {
    }

    /** Signs up through Sign up and Set password, with the code the server stand-in texted. */
    public static void signUp(String phone, String password, String nick) throws Exception {
        TestServer.start();
        Reg reg = Robolectric.buildActivity(Reg.class).setup().get();
        type(reg, R.id.phone, phone);
        reg.findViewById(R.id.btn_reg).performClick();
        Intent next = nextActivity();
        assertEquals(SetPassword.class.getName(), next.getComponent().getClassName());
        SetPassword set = Robolectric.buildActivity(SetPassword.class, next).setup().get();
        type(set, R.id.code, code(phone));
        type(set, R.id.password, password);
        type(set, R.id.nick, nick);
        set.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> AccountUtil.isLogin(RuntimeEnvironment.getApplication()));
        waitUntil(() -> reg.isFinishing() && set.isFinishing());
    }

    /** The code last texted to the phone, as the server stand-in printed it. */
    public static String code(String phone) {
        String code = null;
        for (String line : TestServer.printed()) {
            if (line.startsWith("SMS to " + phone + ":")) {
                code = line.substring(line.length() - 6);
            }
        }
        return code;
    }

    /** Signs in on the Log in screen; returns it once the server answered. */
    public static Login signIn(String phone, String password) throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.phone, phone);
        type(login, R.id.password, password);
        toastAfter(login.findViewById(R.id.btn_login)::performClick);
        return login;
    }

    /** Runs the action, then waits for the toast the app shows and returns its text. */
    public static String toastAfter(Runnable action) throws Exception {
        int shown = ShadowToast.shownToastCount();
        action.run();
        waitUntil(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the next activity the app starts. */
    public static Intent nextActivity() throws Exception {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
