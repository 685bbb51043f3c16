/*
 * Wraps a Facebook session built from an app id. login() asks the user, from the stored activity,
 * to grant the stored permissions and reports the outcome only through the static listeners of
 * SessionEvents. postMessageOnWall sends a message to the user's feed with a POST on the "me/feed"
 * graph path.
 */
package fr.peldetix.boutiquemarathon.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.android.Facebook;

/**
 * Connexion à Facebook et publication sur le mur de l'utilisateur.
 */
public class FacebookConnector {

	private Facebook facebook;
	private Activity activity;
	private String[] permissions;

	public FacebookConnector(String appId, Activity activity, Context context, String[] permissions) {
		this.facebook = new Facebook(appId);
		this.activity = activity;
		this.permissions = permissions;
	}

	public Facebook getFacebook() {
		return facebook;
	}

	/**
	 * Le résultat de la connexion est transmis aux écouteurs de SessionEvents.
	 */
	public void login() {
		facebook.authorize(activity, permissions, new Facebook.DialogListener() {
			public void onComplete(Bundle values) {
				SessionEvents.onLoginSuccess();
			}

			public void onCancel() {
				// A cancelled dialog is reported as a login error with a fixed message, so
				// listeners handle it in onAuthFail like any other failure.
				SessionEvents.onLoginError("Action Canceled");
			}
		});
	}

	/**
	 * Any failure of the request reaches the caller, since the method declares throws Exception
	 * and catches nothing.
	 */
	public void postMessageOnWall(String msg) throws Exception {
		Bundle parameters = new Bundle();
		parameters.putString("message", msg);
		facebook.request("me/feed", parameters, "POST");
	}
}
