/*
 * Drives the calendar home screen: six table rows get this activity as click listener, and onClick
 * opens the matching calendar list activity by view id. On creation it also shows an advert in a
 * WebView when more than 24 hours have passed since the last showing. That time is kept in
 * "bmSharedPreferences" under its own key, separate from the dashboard's. Menu handlers forward to
 * Constants, except the calendar entry, which does nothing here.
 */
package fr.peldetix.boutiquemarathon;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TableRow;

import fr.peldetix.boutiquemarathon.utils.Constants;

import greendroid.app.GDActivity;

import java.sql.Timestamp;
import java.util.Date;

/**
 * @classDescription Activité de la page d'accueil du calendrier : Recherche
 *                   date/région/favoris/distance/recherche/geolocalisation
 */
public class CalendrierActivity extends GDActivity implements View.OnClickListener {
	/**
	 * Key for the epoch-millisecond time of the last calendar advert. It is distinct from the
	 * dashboard key, so each screen keeps its own 24-hour window.
	 */
	private static final String PUB_CALENDRIER_IS_SHOW_TODAY = "pubCalendrierIsShowToday";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences mSharedPreferences = getSharedPreferences("bmSharedPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();

		setActionBarContentView(R.layout.calendrier_accueil);

		TableRow trCalParDate = (TableRow) findViewById(R.id.trCalParDate);
		// Each row that gets this listener needs a matching case in onClick, or a tap on it does
		// nothing.
		trCalParDate.setOnClickListener(this);

		TableRow trCalParRegion = (TableRow) findViewById(R.id.trCalParRegion);
		trCalParRegion.setOnClickListener(this);

		TableRow trCalFavoris = (TableRow) findViewById(R.id.trCalFavoris);
		trCalFavoris.setOnClickListener(this);

		TableRow trCalParDistance = (TableRow) findViewById(R.id.trCalParDistance);
		trCalParDistance.setOnClickListener(this);

		TableRow trCalGeolocalisation = (TableRow) findViewById(R.id.trCalGeolocalisation);
		trCalGeolocalisation.setOnClickListener(this);

		TableRow trCalRecherche = (TableRow) findViewById(R.id.trCalRecherche);
		trCalRecherche.setOnClickListener(this);
		
		// Affichage de la pub au plus une fois par jour et mémorisation de la date d'affichage
        Timestamp mTsPubCalendrier = new Timestamp(mSharedPreferences.getLong(PUB_CALENDRIER_IS_SHOW_TODAY, 0));
		Timestamp mTsPubCalendrierNow = new Timestamp(new Date().getTime());
		// A missing key reads as 0, so a first launch always shows the advert; afterwards more
		// than 86400000 ms, 24 hours, must pass. For example, if the advert was last shown at
		// 18:00, reopening at 17:59 the next day is 86340000 ms later and skips it.
		if(mTsPubCalendrierNow.getTime() - mTsPubCalendrier.getTime() > 86400000L) {
			Constants.afficherPub((WebView)findViewById(R.id.wvPubCalendrier));
			mEditor.putLong(PUB_CALENDRIER_IS_SHOW_TODAY, mTsPubCalendrierNow.getTime());
			// commit stores the new time synchronously, before the screen finishes creating.
			mEditor.commit();
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. The cases come in a different order from the rows
		// but each id appears once. Each branch writes an info log before starting its activity,
		// and views with other ids are ignored by the default case.
		switch (v.getId()) {
		case R.id.trCalParDate:
			Log.i("Calendrier par date : ", "ok");
			Intent intent1 = new Intent().setClass(this, CalendrierListDateSemaineActivity.class);
			startActivity(intent1);
			break;
		case R.id.trCalParRegion:
			Log.i("Calendrier par région : ", "ok");
			Intent intent2 = new Intent().setClass(this, CalendrierRegionListActivity.class);
			startActivity(intent2);
			break;
		case R.id.trCalParDistance:
			Log.i("Calendrier par distance : ", "ok");
			Intent intent3 = new Intent().setClass(this, CalendrierListDistancesActivity.class);
			startActivity(intent3);
			break;
		case R.id.trCalRecherche:
			Log.i("Calendrier par recherche : ", "ok");
			Intent intent4 = new Intent().setClass(this, CalendrierListSearchActivity.class);
			startActivity(intent4);
			break;
		case R.id.trCalGeolocalisation:
			Log.i("Calendrier par geoloc : ", "ok");
			Intent intent5 = new Intent().setClass(this, CalendrierListGeolocActivity.class);
			startActivity(intent5);
			break;
		case R.id.trCalFavoris:
			Log.i("Calendrier par favoris : ", "ok");
			Intent intent6 = new Intent().setClass(this, CalendrierFavorisActivity.class);
			startActivity(intent6);
			break;
		default:
			break;
		}
	}

	// MENU
	public void onClickCalendrierMenu(View view) {
	}
	
	// MENU
	public void onClickBoutiqueMenu(View view) {
		Constants.onClickBoutiqueMenu(view, this);
	}
	
	// MENU
	public void onClickCarnetMenu(View view) {
		Constants.onClickCarnetMenu(view, this);
	}
	
	// MENU
	public void onClickAutresMenu(View view) {
		Constants.onClickAutresMenu(view, this);
	}
}
