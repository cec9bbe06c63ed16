/*
 * Tests credential and authorization calls against FakeSignInService, plus two helpers for
 * provider results and result-receiver intents. call wraps the fake as a client and lets the
 * BinderCall send its request into a TaskCompletion. It returns the fake's code joined to the
 * task's result. get blocks until the task completes, and a failed task surfaces as
 * ExecutionException.
 */
package app.transport;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.*;
import app.result.*;
import auth.*;
import com.google.android.gms.auth.api.identity.*;
import com.google.android.gms.common.internal.a_2;
import com.google.android.gms.identitycredentials.GetCredentialRequest;
import com.android.internal.os.IResultReceiver;
import credentials.*;
import errors.*;
import fakes.FakeSignInService;
import identity.IdentityClient;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.function.Function;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phenotype.PhenotypeState;
import remote.BinderCall;
import tasks.TaskCompletion;
import transport.scheduling.MultiTaskHandler;

@RunWith(RobolectricTestRunner.class)
public class IdentityCallsTest {
    /**
     * Builds the fake from the given descriptor string. The result reads "<code> <result>", with
     * "null" when the task completes without a result, as in "3 null".
     */
    String call(BinderCall call, Function<IBinder, a_2> client, String token) throws Exception {
        FakeSignInService s = new FakeSignInService(token);
        TaskCompletion t = new TaskCompletion();
        call.accept(client.apply(s), t);
        return s.code + " " + t.get();
    }

    /**
     * Kinds below 6 use AuthorizationClient with the authorization descriptor; 6 and up use
     * auth.IdentityClient with the identity descriptor. So kind 5 takes the first path and kind 7
     * the second. auth.IdentityClient is written out in full because the import brings in
     * identity.IdentityClient, which getCredential uses.
     */
    String auth(int kind, Object request) throws Exception {
        return call(new MultiTaskHandler(kind, new AuthApiClient(), request), kind < 6 ? AuthorizationClient::new
                : auth.IdentityClient::new, kind < 6 ? "auth.AuthorizationService" : "auth.IdentityService");
    }

    @Test
    public void getCredential() throws Exception {
        // The credential request goes through identity.IdentityClient and must give code 1 and
        // result "got m".
        assertEquals("1 got m", call(new TransportHub(10, new GetCredentialRequest("m")), IdentityClient::new,
                "com.google.android.gms.identitycredentials.internal.IIdentityCredentialService"));
    }

    @Test
    public void credentialsCall() throws Exception {
        assertEquals("2 got k", call(new TransportHub(3, new CredentialsCall("k")), CredentialsClient::new,
                "credentials.CredentialsService"));
    }

    @Test
    public void authCalls() throws Exception {
        // Revoke and clear-token calls carry no result, so the task completes with null.
        assertEquals("3 null", auth(3, new RevokeAccessRequest("r")));
        assertEquals("4 null", auth(4, new ClearTokenRequest("t")));
        assertEquals("1 got a", auth(5, new AuthorizationRequest("a")));
        assertEquals("3 got k", auth(6, new k_2("k")));
        assertEquals("1 got i", auth(7, new i_2("i")));
        // The request "fail" must complete the task exceptionally, which get rethrows as
        // ExecutionException.
        assertThrows(ExecutionException.class, () -> auth(5, new AuthorizationRequest("fail")));
    }

    @Test
    public void phenotypeContext() {
        // holder is cleared first so the test can show that getContextOrThrow fills it even though
        // it then throws for the missing context.
        PhenotypeState.holder = null;
        assertThrows(IllegalStateException.class, () -> new TransportHub(0, null).getContextOrThrow());
        assertNotNull(PhenotypeState.holder);
    }

    @Test
    public void providerResult() {
        // got starts non-null so that the first run has to set it to null itself.
        ProviderError[] got = {new ProviderError("x")};
        ProviderCallback cb = e -> got[0] = e;
        new ProviderResultDispatcher(cb, null, 0).run();
        assertNull(got[0]);
        // Mode 1 must report an error with this message.
        new ProviderResultDispatcher(cb, null, 1).run();
        assertEquals("No provider data returned", got[0].getMessage());
    }

    @Test
    public void attachReceiver() throws Exception {
        int[] got = {0};
        // NEW_TASK is set first so the flags check shows attachReceiver replaced it with
        // NO_ANIMATION alone.
        Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ResultReceiverIntents.attachReceiver(new ResultReceiver(null) {
            protected void onReceiveResult(int code, Bundle data) {
                got[0] = code;
            }
        }, intent, "t");
        assertEquals("t", intent.getStringExtra("TYPE"));
        assertEquals(1, intent.getIntExtra("ACTIVITY_REQUEST_CODE", 0));
        assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, intent.getFlags());
        // The test runtime's send() skips the binder: call the copy's binder.
        Parcel p = Parcel.obtain();
        ((ResultReceiver) intent.getParcelableExtra("RESULT_RECEIVER")).writeToParcel(p, 0);
        // Rewinds before reading back the strong binder that writeToParcel wrote.
        p.setDataPosition(0);
        // Calling send on that binder with 5 must reach onReceiveResult with code 5.
        IResultReceiver.Stub.asInterface(p.readStrongBinder()).send(5, null);
        assertEquals(5, got[0]);
        // codes must hold exactly 7 and 20 after the call.
        assertEquals(Set.of(7, 20), ResultReceiverIntents.codes);
    }
}
