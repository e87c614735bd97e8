/*
 * Drives Facebook through its Session-based SDK and keeps the session between runs as serialized
 * bytes in NPPrefCtl. Each entry point first rebuilds the session with loadFBSession, and
 * saveFBSession writes it back. Posting checks for a publish permission. Without one it asks for
 * it and hands the pending post to a callback; with one it sends the Graph request straight away.
 * Results and failures reach the caller through an NPListener carrying NPResult codes, and
 * onActivityResult must receive the login or permission activity's result so the session can
 * finish.
 */
package kr.co.callalin.npaccount.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookAuthorizationException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.Session.NewPermissionsRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;

import kr.co.callalin.npaccount.NPAccount.NPListener;
import kr.co.callalin.npaccount.NPPrefCtl;
import kr.co.callalin.npaccount.NPResource.NPRES;
import kr.co.callalin.npaccount.request.NPRequestType;
import kr.co.callalin.npaccount.resultset.NPLoginResult;
import kr.co.callalin.npaccount.resultset.NPResult;
import kr.co.callalin.util.NXLog;

public class NPFacebook {


	
    /**
     * Builds a POST to "me/feed" and sends it without waiting. FeedCallback gets the listener,
     * session and prefs and deals with the reply.
     */
    static void feed(Session activeSession, final NPPrefCtl prefCtl, String message, String description, String link, final NPListener listener) {
        NXLog.debug("let's feed");

        Bundle bundle = new Bundle();

        // A null message is sent as an empty string, so the "message" key is always present.
        if (message == null)
            message = "";
        bundle.putString("message", message);

        // An empty or null description or link is left out of the request instead of being sent
        // blank.
        if (description != null && !description.equals("")) {
            bundle.putString("description", description);
        }

        if (link != null && !link.equals("")) {
            bundle.putString("link", link);
        }

        // Runs on the SDK's background executor. This method returns before the post completes.
        Request req = new Request(activeSession, "me/feed", bundle, HttpMethod.POST, new FeedCallback(listener, activeSession, prefCtl));
        req.executeAsync();
    }

    /**
     * Posts to "me/photos" asynchronously. It passes the image location as the "url" parameter
     * rather than uploading file bytes.
     */
    static void uploadPhoto(Session activeSession, final NPPrefCtl prefCtl, String message, String path, final NPListener listener) {
        NXLog.debug("let's upload photo");
        Bundle bundle = new Bundle();

        if (message == null)
            message = "";
        bundle.putString("message", message);
        bundle.putString("url", path);

        Request req = new Request(activeSession, "me/photos", bundle, HttpMethod.POST, new PhotoUploadCallback(listener, activeSession, prefCtl));
        req.executeAsync();

    }

    /**
     * Returns null when nothing is stored. Otherwise the bytes are put under the SDK's own save
     * key so Session.restoreSession can read them back as a saved instance state.
     */
    public static Session loadFBSession(Context context, NPPrefCtl prefCtl) {
        Bundle savedSession = new Bundle();
        Session session = null;
        byte[] buff = prefCtl.getFBSession();

        if (buff != null) {
            savedSession.putByteArray("com.facebook.sdk.Session.saveSessionKey", buff);
            session = Session.restoreSession(context, null, null, savedSession);
        }
        

        return session;
    }

    /**
     * A missing stored session is reported at once as CODE_FACEBOOK_GET_WRITE_PERM_FAILED.
     * Otherwise the restored session becomes the SDK's active session before the permission check.
     */
    public static void post(Activity activity, NPPrefCtl prefCtl, String msg, String description, String link, NPListener listener) {
        Session activeSession;
        activeSession = loadFBSession(activity, prefCtl);
        if (activeSession == null) {
            listener.onResult(new NPResult(NPResult.CODE_FACEBOOK_GET_WRITE_PERM_FAILED, NPRES.npres_loginfailed.getText()));
            return;
        }
        Session.setActiveSession(activeSession);
        boolean canWrite = canPublish(activeSession);

        NXLog.debug("Facebook canWrite " + canWrite);

        // Without a publish permission, the message, description, link and listener go into a
        // PostCallback. That callback is handed to the permission request, so the feed call
        // depends on how that callback handles the grant.
        if (!canWrite) {
            requestPublishPermissions(activity, prefCtl, activeSession, new PostCallback(prefCtl, msg, description, link, listener));
        } else {
            feed(activeSession, prefCtl, msg, description, link, listener);
        }
    }

    public static void postImage(Activity activity, NPPrefCtl prefCtl, String message, String path, NPListener listener) {
        Session activeSession;
        activeSession = loadFBSession(activity, prefCtl);
        if (activeSession == null) {
            listener.onResult(new NPResult(NPResult.CODE_FACEBOOK_GET_WRITE_PERM_FAILED, NPRES.npres_loginfailed.getText()));
            return;
        }
        Session.setActiveSession(activeSession);
        boolean canWrite = canPublish(activeSession);

        NXLog.debug("Facebook canWrite " + canWrite);

        if (!canWrite) {
            requestPublishPermissions(activity, prefCtl, activeSession, new PostImageCallback(prefCtl, message, path, listener));
        } else {
            // The active session was set to activeSession just above, so this is the same session
            // object.
            uploadPhoto(Session.getActiveSession(), prefCtl, message, path, listener);
        }
    }

    /**
     * Returns null if no session is stored. The permissions are logged only for debugging.
     */
    public static String getAccessToken(Context context, NPPrefCtl prefCtl) {
        Session activeSession;

        activeSession = loadFBSession(context, prefCtl);
        if (activeSession == null)
            return null;

        NXLog.debug("fbPerms " + activeSession.getPermissions());

        return activeSession.getAccessToken();
    }

    /**
     * The PermissionCallback is added to the session before the request starts, so it sees the
     * state change that the permission dialog's result causes. The dialog's result must come back
     * through onActivityResult.
     */
    static private void requestPublishPermissions(Activity activity, NPPrefCtl prefCtl, Session activeSession, NPListener listener) {
        NewPermissionsRequest req = new NewPermissionsRequest(activity, Arrays.asList(new String[] { "publish_actions" }));
        activeSession.addCallback(new PermissionCallback(listener, prefCtl));
        activeSession.requestNewPublishPermissions(req);
    }

    /**
     * Any permission starting with "publish", for example "publish_actions", counts. An empty
     * permission list gives false.
     */
    private static boolean canPublish(Session session) {
        NXLog.debug(session.getPermissions().toString());

        List<String> permissions = session.getPermissions();
        boolean canWrite = false;
        for (String permission : permissions) {
            if (permission.startsWith("publish")) {
                canWrite = true;
                break;
            }
        }

        return canWrite;
    }

    /**
     * Asks for the listed profile fields of "me". UserInfoCallback gets the caller's npresult to
     * fill in.
     */
    public static void getUserInfo(final NPResult npresult, Context activity, NPPrefCtl prefCtl, final NPListener listener) {
        Session activeSession = loadFBSession(activity, prefCtl);
        Bundle params = new Bundle();
        params.putString("fields", "picture,id,first_name,last_name,birthday,email,link,name,gender");
        Request request = new Request(activeSession, "me", params, HttpMethod.GET);

        request.setCallback(new UserInfoCallback(activeSession, npresult, listener, prefCtl));
        // Runs synchronously and blocks the calling thread until the request completes.
        request.executeAndWait();

    }

    /**
     * Does nothing when no session is stored. Otherwise it closes the restored session and clears
     * its token information.
     */
    public static void remove(Context context, NPPrefCtl prefCtl) {
        Session session = loadFBSession(context, prefCtl);
        if (session != null)
            session.closeAndClearTokenInformation();
    }

    /**
     * Finishes a pending login or permission request. Only cancellation and failure are reported
     * here; success is left to the callbacks registered on the session.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, NPPrefCtl prefCtl, NPListener listener) {
        Session session;
        try {
            NXLog.debug("OnActivityResult " + resultCode);

            // Uses the in-memory active session if there is one, and falls back to the stored
            // bytes otherwise.
            if (Session.getActiveSession() == null) {
                session = NPFacebook.loadFBSession(activity, prefCtl);
            } else {
                session = Session.getActiveSession();
            }

            if (session != null) {
                // The session always receives the result first, even on cancel, so its callbacks
                // still run before the cancel is reported.
                session.onActivityResult(activity, requestCode, resultCode, data);

                // A cancelled activity gives CODE_LOGIN_USER_CANCELED, tagged with the request
                // code for the stored login type, for example 101 gives 9998.
                if (resultCode == Activity.RESULT_CANCELED) {
                    NPLoginResult result = new NPLoginResult(NPResult.CODE_LOGIN_USER_CANCELED, NPRES.npres_loginfailed.getText());
    				result.requestTag = NPRequestType.getCodeFromLoginType(prefCtl.getLoginType());
    				listener.onResult(result);
                }
            } else {
                NPLoginResult result = new NPLoginResult(NPResult.CODE_FACBEBOOK_LOAD_FBSESSION_FAILED_IN_ON_ACT_RESULT, NPRES.npres_loginfailed.getText());
				result.requestTag = NPRequestType.getCodeFromLoginType(prefCtl.getLoginType());
                listener.onResult(result);
            }
        } catch (FacebookAuthorizationException e) {

            // An authorization failure is reported with errorCode -1 and the same login-type tag.
            NPLoginResult result = new NPLoginResult(-1, NPRES.npres_loginfailed.getText());
			result.requestTag = NPRequestType.getCodeFromLoginType(prefCtl.getLoginType());
            listener.onResult(result);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Passing true allows the SDK to show its login UI. LoginCallback gets the result listener and
     * the prefs.
     */
    public static void login(Activity activity, NPPrefCtl prefCtl, final OnFacebookLoginListener callback_result) {
        Session.openActiveSession(activity, true, new LoginCallback(callback_result, prefCtl));

    }

    /**
     * Saves the session with standard Java serialization. A later loadFBSession restores from
     * these bytes.
     */
    public static void saveFBSession(Session session, NPPrefCtl prefCtl) {
        Bundle savedSession = new Bundle();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();    
        ObjectOutput out;
        
        try {
            out = new ObjectOutputStream(bos);
            out.writeObject(session);
        } catch (IOException e) {
            // If serialization fails, the method returns early and the previously stored bytes are
            // kept.
            return;
        }
        
        byte [] buff = bos.toByteArray();
        
        prefCtl.setFBSession(buff);
    }

}
