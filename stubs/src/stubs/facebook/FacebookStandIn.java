package stubs.facebook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import java.lang.reflect.Method;
import java.util.Arrays;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for Facebook's sign-in service and Graph API, which can't be reached here. The app's own
 * Facebook code runs unchanged: LoginManager starts FacebookActivity (declared in the app's manifest)
 * for a result, LoginActivity hands the result to its CallbackManager, and the app's FacebookCallback
 * asks a GraphRequest for the e-mail. This class plays Facebook's part in that:
 * <ul>
 * <li>{@link #grant(Activity)} / {@link #cancel(Activity)} answer that sign-in as FacebookActivity does:
 * an access token for the asked permissions, or a cancel.</li>
 * <li>{@link ShadowGraphRequest} (a Robolectric shadow, {@code @Config(shadows = ...)}) answers the
 * Graph "me" request with the stand-in user's id, name and {@link #EMAIL}.</li>
 * </ul>
 */
public final class FacebookStandIn {

    public static final String EMAIL = "fb.nutzer@example.com";
    public static final String USER_ID = "100000000000042";
    public static final String TOKEN = "fb-stand-in-token";

    private FacebookStandIn() {}

    /** Answers the started sign-in with a token granting email and public_profile. */
    public static void grant(Activity activity) throws Exception {
        ShadowActivity.IntentForResult started = signIn(activity);
        Parcelable request = started.intent
                .getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken(TOKEN, FacebookSdk.getApplicationId(), USER_ID,
                Arrays.asList("email", "public_profile"), null, null, AccessTokenSource.WEB_VIEW, null, null, null);
        // LoginClient is package-private in the SDK: its token result is made as FacebookActivity makes it.
        Method createTokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        createTokenResult.setAccessible(true);
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result",
                (Parcelable) createTokenResult.invoke(null, request, token));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    /** Answers the started sign-in as cancelled by the user. */
    public static void cancel(Activity activity) {
        shadowOf(activity).receiveResult(signIn(activity).intent, Activity.RESULT_CANCELED, null);
    }

    private static ShadowActivity.IntentForResult signIn(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null || !FacebookActivity.class.getName().equals(started.intent.getComponent().getClassName())) {
            throw new AssertionError("no Facebook sign-in was started");
        }
        return started;
    }

    /** Answers Graph requests on the main looper, as the SDK does, with the stand-in user. */
    @Implements(GraphRequest.class)
    public static class ShadowGraphRequest {

        @RealObject
        private GraphRequest request;

        @Implementation
        protected GraphRequestAsyncTask executeAsync() throws JSONException {
            JSONObject user = new JSONObject().put("id", USER_ID).put("name", "Fabian Nutzer").put("email", EMAIL);
            GraphResponse response = new GraphResponse(request, null, user.toString(), user);
            GraphRequest.Callback callback = request.getCallback();
            if (callback != null && "me".equals(request.getGraphPath())) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
            }
            return null;
        }
    }
}
