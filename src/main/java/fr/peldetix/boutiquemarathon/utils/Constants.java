/*
 * Gathers the web page addresses built on BASE_URL and the bottom-menu handlers shared by the
 * screens. The calendar, log and "autres" handlers start this app's activities from the given
 * activity, while the shop handler opens its page through ACTION_VIEW. afficherPub reveals a
 * WebView and loads the ad page into it. isOnline reports whether a network is active and
 * connected.
 */
package fr.peldetix.boutiquemarathon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import fr.peldetix.boutiquemarathon.AutresActivity;
import fr.peldetix.boutiquemarathon.BoutiqueMarathonActivity;
import fr.peldetix.boutiquemarathon.CalendrierActivity;

/**
 * Adresses des pages web et actions du menu du bas, communes à tous les écrans.
 */
public class Constants {

	/**
	 * Toutes les pages web partent de cette adresse, sur cette machine.
	 */
	public static final String BASE_URL = "http://localhost:8080/";
	/**
	 * Each page address is BASE_URL followed by a file name, so changing BASE_URL moves all five
	 * pages together.
	 */
	public static final String URL_PUB = BASE_URL + "pub.html";
	public static final String URL_BOUTIQUE = BASE_URL + "boutique.html";
	public static final String URL_BON_PLAN = BASE_URL + "bons-plans.html";
	public static final String URL_NEWSLETTER = BASE_URL + "newsletter.html";
	public static final String URL_CALCULATEUR_VITESSE = BASE_URL + "calculateur.html";

	public static void afficherPub(WebView webView) {
		// The view is made visible before loading, so one call both reveals a hidden or gone
		// WebView and fills it.
		webView.setVisibility(View.VISIBLE);
		webView.loadUrl(URL_PUB);
	}

	public static void onClickCalendrierMenu(View view, Activity activity) {
		activity.startActivity(new Intent(activity, CalendrierActivity.class));
	}

	public static void onClickBoutiqueMenu(View view, Activity activity) {
		// The shop does not open in an activity of this app: the URL goes to whatever app handles
		// ACTION_VIEW for it, and startActivity throws ActivityNotFoundException if none does.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_BOUTIQUE)));
	}

	public static void onClickCarnetMenu(View view, Activity activity) {
		activity.startActivity(new Intent(activity, BoutiqueMarathonActivity.class));
	}

	public static void onClickAutresMenu(View view, Activity activity) {
		activity.startActivity(new Intent(activity, AutresActivity.class));
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so the null check must come
		// first; a network that is still connecting counts as offline.
		return networkInfo != null && networkInfo.isConnected();
	}
}
