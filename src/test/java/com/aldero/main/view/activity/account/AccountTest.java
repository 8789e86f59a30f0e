/*
 * Exercises the account screens end to end through the TestAccount helpers and the test server.
 * The flows are registering with a texted code, logging out through settings and back in,
 * resetting a forgotten password, and each refusal path. Every test uses its own phone number, so
 * accounts made by one test cannot collide with another's. Outcomes are read from the latest toast
 * and from the account AccountUtil stores locally. Server refusals are compared with ErrorCode's
 * description for the matching code.
 */
package com.aldero.main.view.activity.account;

import static com.aldero.store.TestAccount.code;
import static com.aldero.store.TestAccount.nextActivity;
import static com.aldero.store.TestAccount.signIn;
import static com.aldero.store.TestAccount.signUp;
import static com.aldero.store.TestAccount.toastAfter;
import static com.aldero.store.TestAccount.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.aldero.main.view.activity.SettingActivity;
import com.aldero.store.R;
import com.aldero.store.TestServer;
import com.calsanor.ErrorCode;
import com.calsanor.data.model.AccountUtil;
import com.calsanor.data.to.UserObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign up, sign in and a forgotten password, against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void signUpWithTheTextedCode() throws Exception {
        // signUp is expected to leave the new account logged in and stored, which loadAccount
        // reads back below.
        signUp("13800000001", "secret", "Thomas Anderson");
        assertEquals(app.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        UserObject user = AccountUtil.loadAccount(app);
        assertEquals("13800000001", user.getPhone());
        assertEquals("Thomas Anderson", user.getNickName());
        // A new account starts with a coin balance of "0", held as a string.
        assertEquals("0", user.getDcoin());
    }

    @Test
    public void signInWithAWrongThenTheRightPassword() throws Exception {
        signUp("13800000002", "secret", "Trinity");
        // Logging out through the settings screen clears the stored login, so the sign-ins that
        // follow start logged out.
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.btn_logout).performClick();
        assertFalse(AccountUtil.isLogin(app));

        Login login = signIn("13800000002", "guess");
        assertEquals(ErrorCode.getErrorDesc("-1005"), ShadowToast.getTextOfLatestToast());
        // A rejected login must keep the login screen open and leave no session behind.
        assertFalse(login.isFinishing() || AccountUtil.isLogin(app));
        signIn("13800000002", "secret");
        assertEquals(app.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Trinity", AccountUtil.loadAccount(app).getNickName());
    }

    @Test
    public void theLoginPasswordStaysOutOfTheRequestAddress() throws Exception {
        // The server is told to answer this path with code -1005. asked() then returns the last
        // requested address, which must end at the path with nothing after it, so the password was
        // not sent in the address.
        TestServer.answer("user/v2/login", 200, "{\"code\":\"-1005\"}");
        try {
            signIn("13800000006", "secret");
        } finally {
            // Restarting in finally restores the normal answers even if signIn throws, so later
            // tests see the default server.
            TestServer.start();
        }
        assertTrue(TestServer.asked(), TestServer.asked().endsWith("user/v2/login"));
    }

    @Test
    public void aForgottenPasswordIsReplacedWithTheTextedCode() throws Exception {
        signUp("13800000003", "old", "Morpheus");
        Forget forget = Robolectric.buildActivity(Forget.class).setup().get();
        type(forget, R.id.phone, "13800000003");
        forget.findViewById(R.id.btn_getcode).performClick();
        // The get-code click is expected to start SetNewPassword; nextActivity takes that started
        // intent, so the new screen gets the same extras.
        SetNewPassword change = Robolectric.buildActivity(SetNewPassword.class, nextActivity()).setup().get();
        // code reads back the code the server issued for this phone, so the right code is typed
        // without guessing.
        type(change, R.id.code, code("13800000003"));
        type(change, R.id.password1, "new");
        type(change, R.id.password2, "new");
        // toastAfter runs the click and returns the toast that click caused, not whatever toast
        // was shown earlier.
        assertEquals(app.getString(R.string.modify_success), toastAfter(change.findViewById(R.id.btn_ok)::performClick));
        assertTrue(change.isFinishing());

        // The old password must now fail, showing the reset replaced it rather than adding a
        // second valid one.
        signIn("13800000003", "old");
        assertEquals(ErrorCode.getErrorDesc("-1005"), ShadowToast.getTextOfLatestToast());
        signIn("13800000003", "new");
        assertEquals(app.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAccountChecksRefuseWithTheirErrorTexts() throws Exception {
        signUp("13800000004", "secret", "Tank");
        Reg reg = Robolectric.buildActivity(Reg.class).setup().get();
        type(reg, R.id.phone, "13800000004");
        // The phone was registered just above, so registering it again is refused with the -1003
        // text.
        assertEquals("phone taken", ErrorCode.getErrorDesc("-1003"), toastAfter(reg.findViewById(R.id.btn_reg)::performClick));
        type(reg, R.id.phone, "13800000005");
        reg.findViewById(R.id.btn_reg).performClick();
        SetPassword set = Robolectric.buildActivity(SetPassword.class, nextActivity()).setup().get();
        // Pressing OK with no code typed is refused with the enter-code prompt.
        assertEquals(app.getString(R.string.input_verification_code), toastAfter(set.findViewById(R.id.btn_ok)::performClick));
        // 12345 is not the issued code, so the server refuses it with -1002.
        type(set, R.id.code, "12345");
        type(set, R.id.password, "secret");
        assertEquals("wrong code", ErrorCode.getErrorDesc("-1002"), toastAfter(set.findViewById(R.id.btn_ok)::performClick));

        // An empty password is refused with the empty-password text.
        signIn("13800000004", "");
        assertEquals(app.getString(R.string.password_empty), ShadowToast.getTextOfLatestToast());
        signIn("13900000000", "secret");
        assertEquals("unknown user", ErrorCode.getErrorDesc("-1004"), ShadowToast.getTextOfLatestToast());

        Forget forget = Robolectric.buildActivity(Forget.class).setup().get();
        type(forget, R.id.phone, "13900000000");
        assertEquals("unknown phone", ErrorCode.getErrorDesc("-1011"), toastAfter(forget.findViewById(R.id.btn_getcode)::performClick));
        // Built directly with a phone extra instead of going through Forget, because this phone
        // exists and only the password mismatch is under test.
        SetNewPassword change = Robolectric.buildActivity(SetNewPassword.class,
                new Intent(app, SetNewPassword.class).putExtra("phone", "13800000004")).setup().get();
        type(change, R.id.code, "123456");
        type(change, R.id.password1, "one");
        type(change, R.id.password2, "two");
        // The two typed passwords differ, "one" and "two", so the refusal shows the -1009
        // description.
        assertEquals("passwords differ", ErrorCode.getErrorDesc("-1009"), toastAfter(change.findViewById(R.id.btn_ok)::performClick));
    }
}
