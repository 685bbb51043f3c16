/*
 * Builds the home dashboard: two three-cell grids of icon and title, one opening notebook screens
 * and one opening result screens by cell position. On creation it also logs the base64 SHA digests
 * of the signatures of the package "com.key". It shows an advert in a WebView when more than a day
 * has passed since the last showing, keeping that time in the preferences file
 * "bmSharedPreferences". Menu handlers forward to Constants.
 */
package fr.peldetix.boutiquemarathon;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import fr.peldetix.boutiquemarathon.utils.Base64;
import fr.peldetix.boutiquemarathon.utils.Constants;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBar;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.util.Date;

public class BoutiqueMarathonActivity extends GDActivity {
	/**
	 * Preference key holding the epoch-millisecond time at which the notebook advert was last
	 * shown.
	 */
	private static final String PUB_CARNET_IS_SHOW_TODAY = "pubCarnetIsShowToday";
	
	private String[] mAccueilActionCourseText = null;
	private String[] mAccueilActionResultatText = null;
	/**
	 * Drawables matched by index to the titles in R.array.accueil_array_courses_text. The adapter
	 * reads both arrays at the same position.
	 */
	private Integer[] mAccueilImgCourses = { R.drawable.bm_menu_carnet, R.drawable.bm_menu_add_course, R.drawable.bm_menu_shoes };
	private Integer[] mAccueilImgResultats = { R.drawable.bm_menu_sensations, R.drawable.bm_menu_entrainements, R.drawable.bm_menu_recap };

	public BoutiqueMarathonActivity() {
		super(ActionBar.Type.Dashboard);
	}

	GridView GridCourses;
	GridView GridResultats;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences mSharedPreferences = getSharedPreferences("bmSharedPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();

		setActionBarContentView(R.layout.main);

		getAppHashKey();

		mAccueilActionCourseText = getResources().getStringArray(R.array.accueil_array_courses_text);
		mAccueilActionResultatText = getResources().getStringArray(R.array.accueil_array_resultats_text);

		GridCourses = (GridView) findViewById(R.id.GridCourses);
		ImageAdapter MyImageAdapter = new ImageAdapter(this, mAccueilActionCourseText, mAccueilImgCourses);
		GridCourses.setAdapter(MyImageAdapter);

		// Dispatch is by position, so the order of the images and titles must match the order of
		// these cases. The adapter reports three cells, so only positions 0 to 2 arrive and the
		// toast branch is not reached.
		GridCourses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				switch (position) {
				case 0:
					Intent intent1 = new Intent().setClass(BoutiqueMarathonActivity.this, CarnetListActivity.class);
					BoutiqueMarathonActivity.this.startActivity(intent1);
					break;
				case 1:
					Intent intent2 = new Intent().setClass(BoutiqueMarathonActivity.this, CarnetDetailActivity.class);
					BoutiqueMarathonActivity.this.startActivity(intent2);
					break;
				case 2:
					Intent intent3 = new Intent().setClass(BoutiqueMarathonActivity.this, ChaussureListActivity.class);
					BoutiqueMarathonActivity.this.startActivity(intent3);
					break;
				default:
					Toast.makeText(BoutiqueMarathonActivity.this, "" + position, Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});

		GridResultats = (GridView) findViewById(R.id.GridResultats);
		ImageAdapter MyImageAdapterResultat = new ImageAdapter(this, mAccueilActionResultatText, mAccueilImgResultats);
		GridResultats.setAdapter(MyImageAdapterResultat);

		GridResultats.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				switch (position) {
				case 0:
					Intent intent1 = new Intent().setClass(BoutiqueMarathonActivity.this, SensationGraphActivity.class);
					BoutiqueMarathonActivity.this.startActivity(intent1);
					break;
				case 1:
					Intent intent2 = new Intent().setClass(BoutiqueMarathonActivity.this, EntrainementActivity.class);
					BoutiqueMarathonActivity.this.startActivity(intent2);
					break;
				case 2:
					Intent intent3 = new Intent().setClass(BoutiqueMarathonActivity.this, RecapitulatifGraphActivity.class);
					BoutiqueMarathonActivity.this.startActivity(intent3);
					break;
				default:
					Toast.makeText(BoutiqueMarathonActivity.this, "" + position, Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
		
		// Affichage de la pub au plus une fois par jour et mémorisation de la date d'affichage
        Timestamp mTsPubCarnet = new Timestamp(mSharedPreferences.getLong(PUB_CARNET_IS_SHOW_TODAY, 0));
		// A missing key reads as 0, so the first launch always shows the advert. The window is
		// 86400000 ms, 24 hours counted from the last showing, not a calendar day. For example, if
		// the advert was shown at 10:00, a launch at 09:00 the next day is 23 hours later and is
		// skipped, while one at 10:01 shows it again.
		Timestamp mTsPubCarnetNow = new Timestamp(new Date().getTime());
		if(mTsPubCarnetNow.getTime() - mTsPubCarnet.getTime() > 86400000L) {
			Constants.afficherPub((WebView)findViewById(R.id.wvPubCarnet));
			mEditor.putLong(PUB_CARNET_IS_SHOW_TODAY, mTsPubCarnetNow.getTime());
			// commit writes synchronously, so the new time is stored before onCreate returns.
			mEditor.commit();
		}
	}

	/**
	 * Adapter for the dashboard grids that fills each cell with the title and drawable at the
	 * cell's position. getItem and getItemId return fixed values, so click handling relies only on
	 * the position.
	 */
	public class ImageAdapter extends BaseAdapter {
		Context MyContext;
		String[] btnTitle;
		Integer[] btnImgId;

		public ImageAdapter(Context _MyContext, String[] titles, Integer[] imgId) {
			MyContext = _MyContext;
			btnTitle = titles;
			btnImgId = imgId;
		}

		public int getCount() {
			// Every instance reports the length of mAccueilImgCourses, which is three, whichever
			// arrays it was given.
			return mAccueilImgCourses.length;
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the cell the grid supplies, or inflates a new one when there is none. Title
			// and image are then set in both cases, so a reused cell never keeps the content of
			// its previous position.
			View MyView = convertView;
			//On remplit le GridView
			if (convertView == null) {
				MyView = getLayoutInflater().inflate(R.layout.accueil_grid_item, null);
			}
			// set value into textview, also on a recycled cell
			TextView tv = (TextView) MyView.findViewById(R.id.grid_item_text);
			tv.setText(btnTitle[position]);
			// set image for this position
			ImageView iv = (ImageView) MyView.findViewById(R.id.grid_item_image);
			iv.setImageResource(btnImgId[position]);
			return MyView;
		}
	}

	/**
	 * For each signature of the package "com.key", logs its SHA digest encoded in base64 under the
	 * tag "AppHashKey : ". If the package is not installed or the algorithm is unavailable, the
	 * exception is caught and nothing is logged.
	 */
	private void getAppHashKey(){
		try {
			PackageInfo info = getPackageManager().getPackageInfo("com.key", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.i("AppHashKey : ", Base64.encodeBytes(md.digest()));
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
	}
	
	public void onClickCalendrierMenu(View view) {
		Constants.onClickCalendrierMenu(view, this);
	}
	
	public void onClickBoutiqueMenu(View view) {
		Constants.onClickBoutiqueMenu(view, this);
	}
	
	/**
	 * Empty, so the Carnet menu entry does nothing on this screen.
	 */
	public void onClickCarnetMenu(View view) {
	}
	
	public void onClickAutresMenu(View view) {
		Constants.onClickAutresMenu(view, this);
	}
}
