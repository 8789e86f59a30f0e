/*
 * Types a content containing spaces and a contact into FeedBack and clicks commit. It then checks
 * the success toast, that the activity is finishing, and that the last line the server printed
 * holds both fields as JSON strings with the spaces kept.
 */
package com.aldero.main.view.activity;

import static com.aldero.store.TestAccount.toastAfter;
import static com.aldero.store.TestAccount.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.aldero.store.R;
import com.aldero.store.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Feedback reaches the server as typed. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void feedbackWithSpacesArrivesWhole() throws Exception {
        TestServer.start();
        FeedBack feedback = Robolectric.buildActivity(FeedBack.class).setup().get();
        type(feedback, R.id.tv_content, "The 3D tab is great");
        type(feedback, R.id.tv_contact, "neo@example.com");
        assertEquals(app.getString(R.string.commit_success), toastAfter(feedback.findViewById(R.id.btn_commit)::performClick));
        assertTrue(feedback.isFinishing());
        // Only the last printed line is examined, so the feedback must be the last thing the
        // server printed during the submit.
        String last = TestServer.printed().get(TestServer.printed().size() - 1);
        assertTrue(last, last.contains("\"content\":\"The 3D tab is great\"") && last.contains("\"contact\":\"neo@example.com\""));
    }
}
