/*
 * Drives the login screen through its view ids and checks the results. Rejected credentials raise
 * a toast and start no service. Accepted credentials and the demo button both end in a connected
 * service carrying the expected user. Saved credentials either refill the fields or log in by
 * themselves at start. A RetryPolicy retries only the failures its filter lists.
 */
package com.mimerio.evoclient.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.theofilos.chamalis.evoptt.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.BackoffStrategy;
import unnamed.ExceptionFilter;
import unnamed.RetryPolicy;
import unnamed.RetryingCall;

public class LoginTest extends AppTest {
    /**
     * Only fills both fields and presses the button; nothing here waits, so each caller awaits the
     * toast or the service itself.
     */
    public void login(String username, String password) {
        ((EditText) activity.findViewById(R.id.login_screen_username)).setText(username);
        ((EditText) activity.findViewById(R.id.login_screen_password)).setText(password);
        activity.findViewById(R.id.login_screen_btn).performClick();
    }

    @Test
    public void loginConnectsAsTheUserAndAWrongPasswordConnectsNothing() {
        start(null);
        // The empty password is treated like a wrong one: the same toast text appears and no
        // service may be started.
        for (String password : new String[]{"wrong", ""}) {
            login("alice", password);
            assertEquals("Login failed: Wrong username or password", await(ShadowToast::getTextOfLatestToast));
            assertNull(shadowOf(app()).getNextStartedService());
            // Clears the recorded toast so the next round cannot match the text left by the
            // previous one.
            ShadowToast.reset();
        }
        login("alice", "wonderland");
        hosted();
        await(() -> service.s());
        assertEquals("alice", service.serverEntry.username);
    }

    @Test
    public void demoLoginCreatesADemoUser() {
        start(null);
        activity.findViewById(R.id.login_screen_btn_demo).performClick();
        hosted();
        await(() -> service.s());
        // Exactly five digits must follow the prefix: demo_user_04217 passes, demo_user_123 does
        // not.
        assertTrue(service.serverEntry.username.matches("demo_user_\\d{5}"));
    }

    @Test
    public void rememberedLoginFillsTheFieldsOnlyWhileRememberIsOn() {
        start(null);
        login("bob", "builder");
        // The second start, with remember_login untouched, must show the credentials typed before.
        start(null);
        assertEquals("bob", ((EditText) activity.findViewById(R.id.login_screen_username)).getText().toString());
        assertEquals("builder", ((EditText) activity.findViewById(R.id.login_screen_password)).getText().toString());
        // commit writes at once, so the next start already sees remember_login off and leaves the
        // username empty.
        prefs().edit().putBoolean("remember_login", false).commit();
        start(null);
        assertEquals("", ((EditText) activity.findViewById(R.id.login_screen_username)).getText().toString());
    }

    @Test
    public void automaticLoginAtStart() {
        prefs().edit().putBoolean("start_on_boot", true).putBoolean("autoReconnect", true)
                .putString("saved_username", "alice").putString("saved_password", "wonderland").commit();
        start(null);
        assertNull(shadowOf(app()).peekNextStartedService());
        // Automatic login is delayed: no service exists right after start, only after three
        // seconds of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        hosted();
        await(() -> service.s());
        assertEquals("alice", service.serverEntry.username);
    }

    @Test
    public void retryPolicyRetriesMatchingFailuresUpToItsLimit() {
        // withMaxRetries(2) means one try plus two retries, so the listed IllegalStateException
        // runs 3 times. An UnsupportedOperationException, not in the ExceptionFilter, stops after
        // 1 try. Both end in a RuntimeException.
        RetryPolicy policy = new RetryPolicy().withMaxRetries(2);
        policy.handlesFailures = true;
        policy.failureConditions.add(new ExceptionFilter(Arrays.asList(new Class[]{IllegalStateException.class})));
        // A 1 ms backoff keeps the retries from slowing the test.
        policy.delay = new BackoffStrategy(1, TimeUnit.MILLISECONDS);
        for (Exception failure : new Exception[]{new IllegalStateException(), new UnsupportedOperationException()}) {
            AtomicInteger tries = new AtomicInteger();
            assertThrows(RuntimeException.class, () -> new RetryingCall<>(policy).execute(() -> {
                tries.incrementAndGet();
                throw failure;
            }));
            assertEquals(failure instanceof IllegalStateException ? 3 : 1, tries.get());
        }
    }
}
