/*
 * Passes the outcome of a Facebook login to listeners registered beforehand in one static list
 * shared by the whole process. Each success or error takes the whole list and empties it, so a
 * listener hears at most one result and must be added again for the next login.
 */
package fr.peldetix.boutiquemarathon.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * Prévient les écouteurs du résultat de la connexion à Facebook. Chaque écouteur ne sert qu'à la
 * connexion en cours.
 */
public class SessionEvents {

	private static final List<AuthListener> mAuthListeners = new ArrayList<AuthListener>();

	public static void addAuthListener(AuthListener listener) {
		synchronized (mAuthListeners) {
			mAuthListeners.add(listener);
		}
	}

	private static List<AuthListener> takeAuthListeners() {
		synchronized (mAuthListeners) {
			// Copying and then clearing under the lock lets the callbacks run outside it, so a
			// listener may add a new listener during its callback without disturbing the loop.
			List<AuthListener> listeners = new ArrayList<AuthListener>(mAuthListeners);
			mAuthListeners.clear();
			return listeners;
		}
	}

	public static void onLoginSuccess() {
		for (AuthListener listener : takeAuthListeners()) {
			listener.onAuthSucceed();
		}
	}

	public static void onLoginError(String error) {
		for (AuthListener listener : takeAuthListeners()) {
			listener.onAuthFail(error);
		}
	}

	public static interface AuthListener {
		public void onAuthSucceed();

		public void onAuthFail(String error);
	}
}
