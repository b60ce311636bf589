/*
 * An Android text view that shares content to Facebook through a session built in init, so init
 * must run before any other call. isLoggedIn loads the saved access token and expiry from the
 * default shared preferences into that session and reports whether it is valid. publish asks for
 * the publish_actions permission and hands a login listener this view, the content, the message
 * and the context. login sends the content's title, caption, description, image URL and link to
 * the feed dialog with a publish listener. Errors raised while opening the dialog are logged and
 * reported with a long toast.
 */
package net.welnetix.core.v1.commons.customcontrols;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.Toast;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.DebugLog;
import unnamed.FacebookSession;
import unnamed.FacebookSessionHandler;
import unnamed.FacebookTextViewLoginListener;
import unnamed.FacebookTextViewPublishListener;
import unnamed.ShareContent2;

public class FacebookTextView extends TextView implements FacebookSessionHandler {

    private Activity activity;
    private SharedPreferences preferences;
    private FacebookSession session;
    private int requestCode;
    
    public FacebookTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
        
    public FacebookTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FacebookTextView(Context context) {
        super(context);
    }

    /**
     * Expects an Activity at params[0] and an Integer at params[1]. Fewer arguments throw
     * ArrayIndexOutOfBoundsException. Calling it again replaces the session and loses its token.
     */
    public final void init(Object... params) {
        activity = (Activity) params[0];
        requestCode = (Integer) params[1];
                
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        
        session = new FacebookSession("YOUR_FACEBOOK_APP_ID");
    }

    @Override
    public final boolean isLoggedIn() {
        
        // The session is only overwritten when a value exists: a null token or a zero expiry
        // leaves what the session already had.
        String accessToken = preferences.getString("access_token", null);
        long expires = preferences.getLong("access_expires", 0);
        if(accessToken != null) session.setAccessToken(accessToken);
        if(expires != 0) session.setExpires(expires);
        DebugLog.log("Facebook Session valid: " + session.isValid());
        return session.isValid();
    }

    @Override
    public final void login(ShareContent2 data, String message, Context context) {
        ShareContent2 sc = (ShareContent2)data;
        // caption is the one field added conditionally. A null title, description, picture or link
        // is still stored under its key.
        Bundle params = new Bundle();
        params.putString("name", sc.title);
        if(sc.caption!=null) params.putString("caption", sc.caption);
        params.putString("description", sc.description);
        params.putString("picture", sc.imageUrl);
        params.putString("link", sc.link);
        
        // Any exception from the dialog call is caught here, so callers of login never see it.
        try {
            session.dialog(activity, "feed", params, new FacebookTextViewPublishListener(this, message, context));
        }catch(Exception ex) {
            DebugLog.logException(ex);
            showToast(R.string.facebook_error);
        }
    }
    
    @Override
    public final void publish(ShareContent2 data, String message, Context context) {
        session.authorize(activity, new String[]{"publish_actions"}, 
                new FacebookTextViewLoginListener(this, data, message, context));
    }

    public FacebookSession getFacebookIntance() {
        return session;
    }
    
    /**
     * The static accessors expose the private session and preferences to code that is given an
     * instance.
     */
    public static FacebookSession getSession(FacebookTextView c) {
        return c.session;
    }
    
    public static SharedPreferences getPreferences(FacebookTextView c) {
        return c.preferences;
    }
    
    public final void showToast(int id) {
        Toast.makeText(activity, id, Toast.LENGTH_LONG).show();
    }

}
