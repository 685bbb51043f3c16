/*
 * Shows the speed calculator web page under the GreenDroid action bar; the layout is set first so
 * that findViewById can find its WebView.
 */
package fr.peldetix.boutiquemarathon;

import android.os.Bundle;
import android.webkit.WebView;

import fr.peldetix.boutiquemarathon.utils.Constants;

import greendroid.app.GDActivity;

public class CalculateurVitesseActivity extends GDActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.webview);
		((WebView) findViewById(R.id.webview)).loadUrl(Constants.URL_CALCULATEUR_VITESSE);
	}
}
