/*
 * Tests the sign-in, registration and password recovery screens against the stub, which StubTest
 * starts with one account, ann. Each helper opens a screen with Robolectric, types into its fields
 * and returns it. The tests then click the screen's button and wait for a toast, for the screen to
 * finish, or for the next started activity. Besides the visible result, they check the stored
 * session and the stub's accounts and last query, for example that no password shows in a query
 * string.
 */
package org.mellatia.incidentcommandsimulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.mellatia.sessionmanager.SessionManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends StubTest {

    /**
     * The wait ends as soon as any toast exists. When called again in one test, it relies on the
     * click showing its toast at once, as the form checks do.
     */
    private static String toastAfter(Activity activity, int button) throws InterruptedException {
        activity.findViewById(button).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String nextScreen(Activity activity) {
        // Throws when the screen started nothing, because getNextStartedActivity then returns
        // null.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static boolean signedIn() {
        // Reads the same preferences file the app writes, so it sees a session stored by the
        // screen under test.
        return new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn();
    }

    private LoginActivity login(String username, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.username, username);
        type(login, R.id.pass, password);
        return login;
    }

    private RegisterActivity register(String username, String email, String password, String confirmation) {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        type(register, R.id.name, "Bob");
        type(register, R.id.usernameregister, username);
        type(register, R.id.email, email);
        type(register, R.id.passregister, password);
        type(register, R.id.confirmpass, confirmation);
        return register;
    }

    private GetPassActivity recover(String email) {
        GetPassActivity recover = Robolectric.setupActivity(GetPassActivity.class);
        type(recover, R.id.emailgetpass, email);
        return recover;
    }

    @Test
    public void signInWithMatchingCredentialsOpensTrainingVideo() throws Exception {
        // These credentials match the account StubTest registers.
        LoginActivity login = login("ann", "secret");
        login.findViewById(R.id.login).performClick();
        await(login::isFinishing);
        assertTrue(signedIn());
        assertEquals(TrainingVideoActivity.class.getName(), nextScreen(login));
        // lastQuery is null for a request whose fields go in the body, and String.valueOf turns
        // that into "null", which holds no password.
        assertFalse(String.valueOf(stub.lastQuery).contains("secret"));
    }

    @Test
    public void signInWithWrongPasswordIsRefused() throws Exception {
        LoginActivity login = login("ann", "wrong");
        assertEquals("Invalid Credentials.", toastAfter(login, R.id.login));
        assertFalse(login.isFinishing());
        assertFalse(signedIn());
    }

    @Test
    public void registrationSignsTheNewUserIn() throws Exception {
        RegisterActivity register = register("bob", "bob@example.com", "pw", "pw");
        // The stub answers "User added successfully."; the test expects this longer text in the
        // toast.
        assertEquals("User added successfully.\nYou can logged in now.", toastAfter(register, R.id.registermain));
        assertTrue(signedIn());
        assertEquals(TrainingVideoActivity.class.getName(), nextScreen(register));
        // Index 1 because ann holds index 0.
        assertEquals("bob@example.com", stub.accounts.get(1).email);
        assertFalse(String.valueOf(stub.lastQuery).contains("pw"));
    }

    @Test
    public void registrationOfATakenUsernameIsRefused() throws Exception {
        RegisterActivity register = register("ann", "other@example.com", "pw", "pw");
        assertEquals("Username or Email already exits.", toastAfter(register, R.id.registermain));
        assertFalse(signedIn());
        // Still only ann, so the refused request stored nothing.
        assertEquals(1, stub.accounts.size());
    }

    @Test
    public void recoveryOfAKnownEmailReturnsToSignIn() throws Exception {
        GetPassActivity recover = recover("ann@example.com");
        assertEquals("Check your email for password.", toastAfter(recover, R.id.getpass));
        // Finishing returns the user to the sign-in screen below.
        assertTrue(recover.isFinishing());
    }

    @Test
    public void recoveryOfAnUnknownEmailShowsTheServiceMessage() throws Exception {
        GetPassActivity recover = recover("nobody@example.com");
        // The stub's message reaches the toast word for word.
        assertEquals("No account has this email.", toastAfter(recover, R.id.getpass));
        assertFalse(recover.isFinishing());
    }

    @Test
    public void formsAreCheckedBeforeAnyRequest() throws Exception {
        assertEquals("Enter your Credentials.", toastAfter(login("ann", ""), R.id.login));
        assertEquals("Enter a Valid Email.", toastAfter(register("bob", "bob", "pw", "pw"), R.id.registermain));
        assertEquals("Password do not match.", toastAfter(register("bob", "bob@example.com", "pw", "Pw"), R.id.registermain));
        assertEquals("Enter your Email.", toastAfter(recover(""), R.id.getpass));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, checkNetworkState returns false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("Internet not connected", toastAfter(login("ann", "secret"), R.id.login));
        // Across all five cases no account was added and no session stored.
        assertEquals(1, stub.accounts.size());
        assertFalse(signedIn());
    }
}
