/*
 * Shows one training session as a form, either loaded from the database or new, and saves it back
 * on request. The values for date, duration, distance and elevation live only as text on their
 * buttons. Wheel dialogs write that text, and getDateEntrainement, getTempsParcouru and
 * getKmParcouru parse it back out, so the text formats must stay in step across onCreate,
 * loadEntrainement and the validate methods. onCreate must run loadDataForm before
 * loadEntrainement, because selecting saved values needs the spinner adapters and the shoe list in
 * place. A share action bar sends a summary of the form by email, Twitter or Facebook.
 */
package fr.peldetix.boutiquemarathon;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import fr.peldetix.boutiquemarathon.facebook.FacebookConnector;
import fr.peldetix.boutiquemarathon.facebook.SessionEvents;
import fr.peldetix.boutiquemarathon.object.Chaussure;
import fr.peldetix.boutiquemarathon.object.Entrainement;
import fr.peldetix.boutiquemarathon.sql.ChaussureSQL;
import fr.peldetix.boutiquemarathon.sql.EntrainementSQL;
import fr.peldetix.boutiquemarathon.twitter.TwitterInterface;
import fr.peldetix.boutiquemarathon.utils.ArrayAdapterChaussure;
import fr.peldetix.boutiquemarathon.utils.ArrayListChaussure;
import fr.peldetix.boutiquemarathon.utils.Constants;
import fr.peldetix.boutiquemarathon.utils.DateArrayAdapter;
import fr.peldetix.boutiquemarathon.utils.DateNumericAdapter;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;
import greendroid.widget.QuickAction;
import greendroid.widget.QuickActionBar;
import greendroid.widget.QuickActionWidget;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * A single onClick serves the form buttons and also the confirm buttons inside the wheel dialogs,
 * because each launch method registers this activity as their listener.
 */
public class CarnetDetailActivity extends GDActivity implements View.OnClickListener {
	
	/**
	 * Built in prepareQuickActionBar; the order in which actions are added fixes the positions
	 * handled by mActionListener.
	 */
	private QuickActionWidget mBar;
	/**
	 * Either read from the database by id or created empty; saveEntrainement uses its id to choose
	 * between update and insert.
	 */
	private Entrainement entrainement;
    /**
     * Each dialog is created once in onCreate and reused; every launch resets its content view, so
     * the wheels start fresh each time.
     */
    private Dialog dateEntrainementDialogWheel;
    private Dialog tpsParcouruDialogWheel;
    private Dialog kmParcouruDialogWheel;
    private Dialog deniveleDialogWheel;
    /**
     * Filled from ChaussureSQL in loadDataForm and backs the shoe spinner; loadEntrainement
     * searches it to reselect the saved shoe.
     */
    private ArrayListChaussure listChaussures = null;
	private FacebookConnector mFacebookConnector;
	private static final String FACEBOOK_APPID = "YOUR_FACEBOOK_APP_ID";
	private static final String FACEBOOK_PERMISSION = "publish_stream";
	/**
	 * Created as a field while the activity is built, so it posts to the thread that builds the
	 * activity; the Facebook worker thread uses it to show its toast there.
	 */
	private final Handler mFacebookHandler = new Handler();
	private static final String TAG = "CarnetDetailActivity";

	/**
	 * Posted through mFacebookHandler only after postMessageOnWall returns without throwing.
	 */
	final Runnable mUpdateFacebookNotification = new Runnable() {
		public void run() {
			Toast.makeText(getBaseContext(), "Facebook mis à jour !",
					Toast.LENGTH_LONG).show();
		}
	};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Only one action bar item is added, so it takes position 0, which
        // onHandleActionBarItemClick maps to showing the share bar.
        addActionBarItem(ActionBarItem.Type.Share);
        prepareQuickActionBar();
        
        // Instance d'accès à facebook
        mFacebookConnector = new FacebookConnector(FACEBOOK_APPID,
    			this, getApplicationContext(),
    			new String[] { FACEBOOK_PERMISSION });
        
        // GreenDroid : Chargement de la vue globale
        setActionBarContentView(R.layout.carnet_detail);
        
        // Initialisation valeur par defaut
        Button btDenivele = (Button) findViewById(R.id.btDenivele);
        // Elevation text is a number followed by "m"; saveEntrainement and onClick split on "m" to
        // read it back.
        btDenivele.setText("0m");
		// set listener sur bouton denivele
		btDenivele.setOnClickListener(this);
		
		Button btKmParcouru = (Button) findViewById(R.id.btKmParcouru);
		// Distance text is kilometres, then "Km", then metres, e.g. "12Km350"; getKmParcouru
		// splits on "Km".
		btKmParcouru.setText("0Km0");
		// set listener sur bouton de Km parcouru
		btKmParcouru.setOnClickListener(this);
		
		Button btTpsParcouru = (Button) findViewById(R.id.btTempsParcouru);
		// Duration text is hours'minutes''seconds. Splitting on "'" gives four parts with an empty
		// third, e.g. "0'0''0" gives ["0","0","","0"], which calculateVitesseMoyenne relies on.
		btTpsParcouru.setText("0'0''0");
		btTpsParcouru.setOnClickListener(this);
		
		EditText etVitesseMoyenne = (EditText) findViewById(R.id.etVitMoy);
		// Starts at 0 and is overwritten by calculateVitesseMoyenne once both distance and
		// duration are above zero.
		etVitesseMoyenne.setText("0");
		
		
		Calendar c = Calendar.getInstance();
		// The deprecated Date constructor takes the year minus 1900 and leaves the time at
		// midnight, giving today's date.
		Date d = new Date(c.get(Calendar.YEAR) - 1900, c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		// Produces an abbreviated French day name, a space, then dd/MM/yyyy; getDateEntrainement
		// depends on that space to find the numeric part.
		SimpleDateFormat lineDateFormat = new SimpleDateFormat("EE dd/MM/yyyy", Locale.FRANCE);
		Button btDateEntrainement = (Button) findViewById(R.id.btDateEntrainement);
		btDateEntrainement.setText(lineDateFormat.format(d));
		btDateEntrainement.setOnClickListener(this);
		
		ImageButton ibCloseEntrainement = (ImageButton) findViewById(R.id.ibCloseEntrainement);
		ibCloseEntrainement.setOnClickListener(this);
		ImageButton ibSaveEntrainement = (ImageButton) findViewById(R.id.ibSaveEntrainement);
		ibSaveEntrainement.setOnClickListener(this);
		
		tpsParcouruDialogWheel = new Dialog(this);
		dateEntrainementDialogWheel = new Dialog(this);
		kmParcouruDialogWheel = new Dialog(this);
		deniveleDialogWheel = new Dialog(this);
		
		/*
		 * load data for the form (dropdown)
		 */
		loadDataForm();
		
		
		/*
		 * Récupération du l'id de l'entrainement passé
		 */
		int idEntrainement = getIntent().getIntExtra("idEntrainement", -1);
		// A missing extra defaults to -1, so only a positive id loads a stored session.
		if(idEntrainement>0) {
			// chargement de l'entrainement passé
			EntrainementSQL entrainementSQL = new EntrainementSQL(this);
			entrainementSQL.open();
			entrainement = entrainementSQL.getEntrainement(idEntrainement);
			entrainementSQL.close();
			
			// Runs after loadDataForm, since it selects values in spinners that must already have
			// adapters and reads listChaussures.
			loadEntrainement();	
		} else {
			// création d'un nouvelle entrainement
			entrainement = new Entrainement();
		}
		// on focus sur l'affichage (bug du spinner qui prend la main sur le changement d'activité)
		((TextView)findViewById(R.id.tvLabelEntrainementDate)).requestFocus();
		// Scrolls back to the top once the spinners and fields are filled.
		ScrollView sv = (ScrollView) findViewById(R.id.svEntrainement);
		sv.fullScroll(View.FOCUS_UP);
    }
	
	/*
	 * Fonction de chargement du forumlaire (exemple : spinner)
	 */
	private void loadDataForm() {
		
		// INITIALISATION DU CHAMPS NON EDITABLE VITESSE MOYENNE
		TextView inVitMoy = (TextView)findViewById(R.id.etVitMoy);
		// Average speed is computed, never typed, so the field is disabled and cannot take focus.
		inVitMoy.setEnabled(false);
		inVitMoy.setFocusable(false);
		
		// INITIALISATION DU SPINNER DE TYPE DE SEANCE
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> typeSeanceAdapter = ArrayAdapter.createFromResource(
		        this, R.array.typeSeanceArray, android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		typeSeanceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		Spinner typeSeance = (Spinner) findViewById(R.id.spiTypeSeance);
		typeSeance.setAdapter(typeSeanceAdapter);
		
		
		// INITIALISATION DU SPINNER DE TEMPS
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> tempsAdapter = ArrayAdapter.createFromResource(
		        this, R.array.tempsArray, android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		tempsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		Spinner temps = (Spinner) findViewById(R.id.spiTemps);
		temps.setAdapter(tempsAdapter);
		
		
		// INITIALISATION DU SPINNER DE VENT
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> ventAdapter = ArrayAdapter.createFromResource(
		        this, R.array.ventArray, android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		ventAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		Spinner vent = (Spinner) findViewById(R.id.spiVent);
		vent.setAdapter(ventAdapter);
		
		
		// INITIALISATION DU SPINNER DE SENSATION
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> sensationAdapter = ArrayAdapter.createFromResource(
		        this, R.array.sensationArray, android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		sensationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		Spinner sensation = (Spinner) findViewById(R.id.spiSensation);
		sensation.setAdapter(sensationAdapter);
		
		/*
		 * Initialisation de la liste déroulante des chaussures
		 */
		ChaussureSQL chaussureSQL = new ChaussureSQL(this);
		chaussureSQL.open();
		Cursor cChaussures = chaussureSQL.getAllChaussures();
		listChaussures = new ArrayListChaussure();
		// An empty cursor skips the loop and leaves an empty list, so the spinner has no selection
		// and save keeps the session's previous shoe.
		if (cChaussures.moveToFirst()) {
			do {
				listChaussures.add(new Chaussure(
						cChaussures.getInt(ChaussureSQL.NUM_CH_COL_ID), cChaussures.getString(ChaussureSQL.NUM_CH_COL_NOM), cChaussures.getInt(ChaussureSQL.NUM_CH_COL_TYPE)));
			} while (cChaussures.moveToNext());
		}
		Spinner spiChaussure = (Spinner) findViewById(R.id.spiChaussures);
		ArrayAdapterChaussure chaussureAdapter = new ArrayAdapterChaussure(
				this, R.layout.simple_row, listChaussures, spiChaussure);
		chaussureAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiChaussure.setAdapter(chaussureAdapter);
		// on ajout un listener pour vérifier l'état d'usure des chaussures si on sélectionne une nouvelle chaussure
		spiChaussure.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				checkEtatUsureChaussure((Spinner)parentView);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
				
			}
		});
		// The cursor is closed before its database helper.
		cChaussures.close();
		chaussureSQL.close();
		
		
	}
	
	/**
	 * Toasts a warning when the selected shoe's distance, counting the distance now on the form,
	 * reaches that shoe's alert threshold.
	 */
	private void checkEtatUsureChaussure(Spinner spi) {
		/*
		 * vérification de l'état d'usure de la chaussures
		 */
		Chaussure currentChaussure = (Chaussure)spi.getSelectedItem();
		if(currentChaussure!=null) {
			// nombre de km parcouru enregistré
			Float entrainementKmParcouruSaisie = Float.parseFloat(getKmParcouru()[0]) + (Float.parseFloat(getKmParcouru()[1])/1000);
			// nombre de km parcouru + la valeur de l'entrainement en cours de saisie, moins celle de l'entrainement enregistré s'il compte déjà pour cette chaussure
			Float nbKmParcouru = currentChaussure.getNbKmParcouru(this) - (currentChaussure.getId() == entrainement.getChaussure() ? entrainement.getKmParcouru() : 0) + entrainementKmParcouruSaisie;
			
			Float seuilAlertChaussure = currentChaussure.getSeuilAlert(this).floatValue();
			// Si le nombre de km parcouru atteint le seuil d'alerte de la chaussure
			if(Float.compare(nbKmParcouru, seuilAlertChaussure)>=0) {
				Toast.makeText(this, R.string.textUsureChaussure, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/*
	 * Fonction de chargement d'un entrainement (pré requis : $entrainement doit être instancié) 
	 */
	private void loadEntrainement() {
		// The instanceof test also fails on null, so nothing is loaded when the lookup returned no
		// session.
		if(entrainement instanceof Entrainement && entrainement.getId()>0) {
			// MAJ de la date de l'entrainement
			SimpleDateFormat lineDateFormat = new SimpleDateFormat("EE dd/MM/yyyy", Locale.FRANCE);
			((Button) findViewById(R.id.btDateEntrainement)).setText(lineDateFormat.format(entrainement.getTempsParcouru()));
	        // MAJ du dénivelé
			((Button) findViewById(R.id.btDenivele)).setText(entrainement.getDenivele()+"m");
			// MAJ de la freq cardiaque
			((EditText) findViewById(R.id.etFreqCardiaque)).setText(Float.toString(entrainement.getFreqCardiaque()));
			// MAJ des km parcouru
			int km = (int) Math.floor(entrainement.getKmParcouru());
			// Splits the float distance into whole km and rounded metres, e.g. 12.35 becomes 12
			// and round(0.35 × 1000) = 350, giving "12Km350".
			int metre = (int) Math.round((entrainement.getKmParcouru() - Math.floor(entrainement.getKmParcouru()))*1000);
			((Button) findViewById(R.id.btKmParcouru)).setText(km+"Km"+metre);
			// MAJ de la sensation
			Spinner spiSensation = (Spinner) findViewById(R.id.spiSensation);
			// A fresh adapter over the same resource array as the spinner's is used only to find
			// the position of the stored value, so positions match.
			ArrayAdapter<CharSequence> sensationAdapter = ArrayAdapter.createFromResource(
			        this, R.array.sensationArray, android.R.layout.simple_spinner_item);
			// Sensation is stored as an int and converted to text to match the resource array
			// items.
			spiSensation.setSelection(sensationAdapter.getPosition(String.valueOf(entrainement.getSensation())));
			// MAJ Temperature
			((EditText) findViewById(R.id.etTemperature)).setText(String.valueOf(entrainement.getTemperature()));
			// MAJ Temps
			Spinner spiTemps = (Spinner) findViewById(R.id.spiTemps);
			ArrayAdapter<CharSequence> tempsAdapter = ArrayAdapter.createFromResource(
			        this, R.array.tempsArray, android.R.layout.simple_spinner_item);
			spiTemps.setSelection(tempsAdapter.getPosition(entrainement.getTemps()));
			// MAJ du temps parcouru
			((Button) findViewById(R.id.btTempsParcouru)).setText(entrainement.getTempsParcouru().getHours()+"'"+entrainement.getTempsParcouru().getMinutes()+"''"+entrainement.getTempsParcouru().getSeconds());
			// MAJ du type de séance
			Spinner spiTypeSeance = (Spinner) findViewById(R.id.spiTypeSeance);
			ArrayAdapter<CharSequence> typeSeanceAdapter = ArrayAdapter.createFromResource(
			        this, R.array.typeSeanceArray, android.R.layout.simple_spinner_item);
			spiTypeSeance.setSelection(typeSeanceAdapter.getPosition(entrainement.getType()));
			// MAJ vent
			Spinner spiVent = (Spinner) findViewById(R.id.spiVent);
			ArrayAdapter<CharSequence> ventAdapter = ArrayAdapter.createFromResource(
			        this, R.array.ventArray, android.R.layout.simple_spinner_item);
			spiVent.setSelection(ventAdapter.getPosition(entrainement.getVent()));

			// MAJ chaussures
			Spinner spiChaussure = (Spinner) findViewById(R.id.spiChaussures);
			// Reselects the stored shoe through ArrayListChaussure.indexOf, called with the shoe
			// id that the session stores.
			if(listChaussures.size()>0) {
				int indexOfChaussureSelected = listChaussures.indexOf(entrainement.getChaussure());
				spiChaussure.setSelection(indexOfChaussureSelected);
			}
			
			// MAJ commentaire
			Log.i("load commentaire :",entrainement.getCommentaire());
			((EditText) findViewById(R.id.etEntrainementCommentaire)).setText(entrainement.getCommentaire());

			// Calcul de la vitesse moyenne
			calculateVitesseMoyenne();
		}
	}
	
	/**
	 * Writes distance divided by duration, in km/h to two decimals, into the read-only speed
	 * field; it leaves the field unchanged when either value is zero or unparsable.
	 */
	private void calculateVitesseMoyenne() {
		float km = 0;
		float tps = 0;
		// vitesse moyenne
		String[] textKm = getKmParcouru();
		if(textKm.length==2) {
			km = Float.parseFloat(textKm[0]) + (Float.parseFloat(textKm[1])/1000);
		}
		Button btTpsParcouru = (Button) findViewById(R.id.btTempsParcouru);
		// Example: "1'30''15" splits to ["1","30","","15"], so tps = 3600 + 1800 + 15 = 5415
		// seconds.
		String[] text = btTpsParcouru.getText().toString().split("'");
		if(text.length==4) {
			tps = Integer.parseInt(text[0])*60*60;
			tps += Integer.parseInt(text[1])*60;
			tps += Integer.parseInt(text[3]);
		}
		if(km>0 && tps>0) {
			// Converts seconds to hours: 5415 s is about 1.504 h, so 10.5 km gives
			// round(698.06)/100 = 6.98 km/h.
			tps = tps/60/60;
			EditText etVitMoy = (EditText) findViewById(R.id.etVitMoy);
			String s = String.valueOf(Math.round((km/tps)*100)/100f);
			etVitMoy.setText(new StringBuilder(s).append(" km/h").toString());
		}
	}
	
	
	/*
	 * Fonction d'enregistrement de l'entrainement en cours
	 */
	private boolean saveEntrainement() {
		// Any exception, such as a parse failure or an empty spinner, is caught and gives false.
		// The setters already run by then have changed entrainement, but the database is not
		// written.
		boolean success = false;
		try {
			// on récupère les données du layout
			
			// TYPE DE SEANCE
			String typeSeance = ((Spinner) findViewById(R.id.spiTypeSeance))
					.getSelectedItem().toString();
			entrainement.setType(typeSeance);
			
			// DATE ENTRAINEMENT
			entrainement.setTempsParcouru(getTempsParcouruTimestamp());
			
			// KM PARCOURU
			String[] kmParcouru = getKmParcouru();
			// Requires the distance text to hold both parts; otherwise the index access throws and
			// the save reports failure.
			entrainement.setKmParcouru(Float.parseFloat(kmParcouru[0]) + (Float.parseFloat(kmParcouru[1])/1000));
			
			// DENIVELE
			String []deniveleTab= ((Button) findViewById(R.id.btDenivele))
					.getText().toString().split("m");
			// "150m".split("m") gives ["150"], so the first part is the metres of elevation.
			entrainement.setDenivele(Integer.parseInt(deniveleTab[0]));
			
			// FREQ CARDIAQUE
			if(((EditText) findViewById(R.id.etFreqCardiaque)).getText().length()>0) {
				entrainement.setFreqCardiaque(Float.parseFloat(((EditText) findViewById(R.id.etFreqCardiaque)).getText().toString()));
			}
			
			// TEMPS
			entrainement.setTemps(((Spinner) findViewById(R.id.spiTemps))
					.getSelectedItem().toString());
			
			// TEMPERATURE
			if(((EditText) findViewById(R.id.etTemperature)).getText().length()>0) {
				entrainement.setTemperature(Float.parseFloat(((EditText) findViewById(R.id.etTemperature)).getText().toString()));
			}
			
			// VENT
			entrainement.setVent(((Spinner) findViewById(R.id.spiVent))
					.getSelectedItem().toString());
			
			// SENSATION
			entrainement
					.setSensation(Integer.parseInt(((Spinner) findViewById(R.id.spiSensation))
							.getSelectedItem().toString()));
			
			// CHAUSSURE
			Spinner spiChaussure = (Spinner) findViewById(R.id.spiChaussures);
			Chaussure chaussure = (Chaussure)spiChaussure.getSelectedItem();
			// With no shoe selected, the session keeps whatever shoe id it already had.
			if(chaussure!=null) {
				entrainement.setChaussure(chaussure.getId());	
			}
			// COMMENTAIRE
			Log.i("save commentaire :",((TextView) findViewById(R.id.etEntrainementCommentaire))
					.getText().toString());
			entrainement.setCommentaire(((TextView) findViewById(R.id.etEntrainementCommentaire))
					.getText().toString());
			
			// Enregistrement de l'entrainement dans la base de données
			EntrainementSQL entrainementSQL = new EntrainementSQL(this);
			entrainementSQL.open();
			// A stored session has a positive id and is updated; a new one is inserted.
			if (entrainement.getId() > 0) {
				entrainementSQL.updateEntrainement(entrainement);
			} else {
				entrainementSQL.insertEntrainement(entrainement);
			}
			entrainementSQL.close();

			success = true;
		} catch (Exception e) {
			
		}

		return success;
	}
	
	
	/*
	 * Getter Date de l'entrainement sous forme d'un tableau
	 * [0]: jour; [1]:mois; [2]:année;
	 */
	public String[] getDateEntrainement(){
		Button btDateEntrainement = (Button) findViewById(R.id.btDateEntrainement);
		String[] textDate = btDateEntrainement.getText().toString().split(" ");
		if(textDate.length > 1 && textDate[1].length() == 0) {
			textDate = textDate[0].split("/");
		} else {
			textDate = textDate[1].split("/");
		}
		return textDate;
	}
	
	/*
	 * Getter Temps de l'entrainement sous forme d'un tableau
	 * [0]: heure; [1]:minute; [2]:seconde;
	 */
	public String[] getTempsParcouru(){
		
			// Example: "1'30''15" splits to ["1","30","","15"]; dropping the empty parts gives
			// ["1","30","15"].
			Button myInput = (Button) findViewById(R.id.btTempsParcouru);
			String[] tpsParcouru = myInput.getText().toString().split("'");
			List<String> stringList=new ArrayList<String>();
			for(String string:tpsParcouru)
			{
			    if(string != null && string.length() > 0)
			    {
			        stringList.add(string);
			    }

			}
			tpsParcouru=stringList.toArray(new String[stringList.size()]);
			return tpsParcouru;
	}
	
	public Timestamp getTempsParcouruTimestamp(){
		String[] date = getDateEntrainement();
		String[] duree = getTempsParcouru();
		// The deprecated Timestamp constructor takes the year minus 1900 and a 0-based month. Date
		// "14/03/2012" with duration "1'30''15" gives 2012-03-14 01:30:15 with zero nanoseconds.
		Timestamp tpsParcouru = new Timestamp(Integer.parseInt(date[2]) - 1900, Integer.parseInt(date[1]) - 1,
				Integer.parseInt(date[0]), Integer.parseInt(duree[0]), Integer.parseInt(duree[1]),
				Integer.parseInt(duree[2]), 0);
		return tpsParcouru;
	}
	
	
	/*
	 * Getter Km parcouru de l'entrainement sous forme d'un tableau
	 * [0]: kilomètres; [1]:mètres;
	 */
	public String[] getKmParcouru(){
		Button myInputKm = (Button) findViewById(R.id.btKmParcouru);
		// Returns the raw parts without checking their count; callers test the length or let the
		// parse fail.
		String[] textKm = myInputKm.getText().toString().split("Km");
		return textKm;
	}
	
	@Override
	public void onClick(View v) {
		
		// Declared before the switch so that they are in scope for the distance case.
		int kms = 0;
		int metres = 0;
		
		switch (v.getId()) {
		case R.id.btDateEntrainement:
			int day = 0;
			int month = 0; 
			int year = 0;
			String[] textDate = getDateEntrainement();
			if(textDate.length==3) {
				// Day and month become 0-based wheel indexes, while the year stays a calendar
				// year. If the text cannot be split into three parts, year stays 0, which the date
				// dialog reads as "show today".
				day = Integer.parseInt(textDate[0])-1;
				month =  Integer.parseInt(textDate[1])-1;
				year =  Integer.parseInt(textDate[2]);
			}
			launchDatePickerWheelDialog(dateEntrainementDialogWheel, day, month, year);
			break;
		case R.id.btTempsParcouru:
			int hours = 0;
			int mins = 0;
			int secs = 0;
			String[] text = getTempsParcouru();
			// Falls back to 0'0''0 on the wheels when the duration text does not have exactly
			// three numeric parts.
			if(text.length==3) {
				hours = Integer.parseInt(text[0]);
				mins = Integer.parseInt(text[1]);
				secs = Integer.parseInt(text[2]);
			}
			launchTimePickerWheelDialog(tpsParcouruDialogWheel, hours, mins, secs);
			break;
		case R.id.btKmParcouru:
			String[] textKm = getKmParcouru();
			if(textKm.length==2) {
				kms = Integer.parseInt(textKm[0]);
				metres = Integer.parseInt(textKm[1]);
			}
			launchKmPickerWheelDialog(kmParcouruDialogWheel, kms, metres);
			break;
		case R.id.btDenivele:
			// Uses 100 when the elevation text has no number before "m"; the dialog turns this
			// into wheel index 2.
			int denivele = 100;
			Button myInputDenivele = (Button) findViewById(R.id.btDenivele);
			String[] textDenivele = myInputDenivele.getText().toString().split("m");
			if(textDenivele.length==1 && textDenivele[0].length()>0) {
				denivele = Integer.parseInt(textDenivele[0]);
			}
			launchDenivelePickerWheelDialog(deniveleDialogWheel, denivele);
			break;
		case R.id.ibSaveEntrainement:
			// Enregistrement de l'entrainement
			if(saveEntrainement()){
				Toast.makeText(this, R.string.succesSaveEntrainement, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(this,  R.string.errorSaving, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ibCloseEntrainement:
			finish();
			break;
		// These four ids are the confirm buttons inside the wheel dialogs, whose listener the
		// launch methods set to this activity.
		case R.id.btnValidDatePickerWheel:
			validateDatePickerWheelDialog(dateEntrainementDialogWheel);
			break;
		case R.id.btnValidKmPickerWheel:
			validateKmPickerWheelDialog(kmParcouruDialogWheel);
			break;
		case R.id.btnValidSimplePickerWheel:
			validateDenivelePickerWheelDialog(deniveleDialogWheel);
			break;
		case R.id.btnValidTimePickerWheel:
			validateTimePickerWheelDialog(tpsParcouruDialogWheel);
			break;
		default:
			break;
		}
	}

	/*
	 * Fonction qui récupère les informations saisie et qui formate l'affichage du champs dans le formulaire
	 */
	private void validateTimePickerWheelDialog(Dialog timePickerWheelDialog) {
		WheelView hours = (WheelView) timePickerWheelDialog.findViewById(R.id.tpsParcouruHour);
		WheelView mins = (WheelView) timePickerWheelDialog.findViewById(R.id.tpsParcouruMins);
		WheelView secs = (WheelView) timePickerWheelDialog.findViewById(R.id.tpsParcouruSeconds);
		Button myInput = (Button) findViewById(R.id.btTempsParcouru);
		// Wheel indexes equal the values because the wheels count from 0, so 1 h 5 min 9 s is
		// written "1'5''9".
		myInput.setText(hours.getCurrentItem()+"'"+mins.getCurrentItem()+"''"+secs.getCurrentItem());
		
		// Calcul de la vitesse moyenne
		calculateVitesseMoyenne();
		
		timePickerWheelDialog.dismiss();
        
	}
	
	private void validateDatePickerWheelDialog(Dialog datePickerWheelDialog) {
		WheelView jour = (WheelView) datePickerWheelDialog.findViewById(R.id.dateWheelDay);
		WheelView mois = (WheelView) datePickerWheelDialog.findViewById(R.id.dateWheelMonth);
		WheelView annee = (WheelView) datePickerWheelDialog.findViewById(R.id.dateWheelYear);
		Button myInput = (Button) findViewById(R.id.btDateEntrainement);
		
		// The year comes from the year wheel's item text, because its index is an offset from
		// 2011. The month index is already 0-based, and the day index needs +1.
		Date dateEntrainement = new Date(Integer.parseInt((String) ((DateNumericAdapter) annee.getViewAdapter()).getItemText(annee.getCurrentItem()))-1900, mois.getCurrentItem(), jour.getCurrentItem()+1);
		SimpleDateFormat lineDateFormat = new SimpleDateFormat("EE dd/MM/yyyy", Locale.FRANCE);
		myInput.setText(lineDateFormat.format(dateEntrainement));
		
		datePickerWheelDialog.dismiss();
        
	}
	
	private void validateKmPickerWheelDialog(Dialog kmPickerWheelDialog) {
		WheelView kilometre = (WheelView) kmPickerWheelDialog.findViewById(R.id.kmParcouru);
		WheelView metres = (WheelView) kmPickerWheelDialog.findViewById(R.id.metreParcouru);
		Button myInput = (Button) findViewById(R.id.btKmParcouru);
		// Each metre wheel step is 100 m, so km index 12 and metre index 3 give "12Km300".
		myInput.setText(kilometre.getCurrentItem()+"Km"+(metres.getCurrentItem()*100));
		
		// Calcul de la vitesse moyenne
		calculateVitesseMoyenne();
		
		// Verification de l'état d'usure de la chaussure
		checkEtatUsureChaussure((Spinner) findViewById(R.id.spiChaussures));
		
		kmPickerWheelDialog.dismiss();
        
	}
	
	private void validateDenivelePickerWheelDialog(Dialog denivelePickerWheelDialog) {
		WheelView content = (WheelView) denivelePickerWheelDialog.findViewById(R.id.simpleWheelContent);
		Button myInput = (Button) findViewById(R.id.btDenivele);
		// Each elevation wheel step is 50 m: index 3 gives "150m".
		myInput.setText((content.getCurrentItem()*50)+"m");
		
		denivelePickerWheelDialog.dismiss();
        
	}
	
	
	/*
	 * Fonction qui lance la popup oû l'on saisi toute les informations relatives au temps
	 */
	private void launchTimePickerWheelDialog(Dialog timePickerWheelDialog, int hour, int min, int sec) {
		
		// Setting the content view again replaces the previous wheels, so every launch starts from
		// the values passed in.
		timePickerWheelDialog.setContentView(R.layout.time_picker_wheel);
		timePickerWheelDialog.setTitle("Temps Parcouru");
		
		// hours
		WheelView hours = (WheelView) timePickerWheelDialog.findViewById(R.id.tpsParcouruHour);
        // The hours wheel runs 0 to 23 from index 0, so an index is also its value, as
        // validateTimePickerWheelDialog assumes.
        hours.setViewAdapter(new NumericWheelAdapter(this, 0, 23));

        // mins
        WheelView mins = (WheelView) timePickerWheelDialog.findViewById(R.id.tpsParcouruMins);
        mins.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));

        // seconds
        WheelView secs = (WheelView) timePickerWheelDialog.findViewById(R.id.tpsParcouruSeconds);
        secs.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));
        
        hours.setCurrentItem(hour);
        mins.setCurrentItem(min);
        secs.setCurrentItem(sec);


        Window window = timePickerWheelDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        window.setAttributes(wlp);
        // Blurs the form behind the dialog while the wheels are shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		Button validateTime = (Button) timePickerWheelDialog.findViewById(R.id.btnValidTimePickerWheel);
		validateTime.setOnClickListener(this);
		
		timePickerWheelDialog.show();
        
	}
	
	private void launchDatePickerWheelDialog(Dialog datePickerWheelDialog, int day, int month, int year) {
		
		datePickerWheelDialog.setContentView(R.layout.date_picker_wheel);
		datePickerWheelDialog.setTitle("Date de l'entrainement");
		
		Calendar calendar = Calendar.getInstance();
		
		// day
		final WheelView jour = (WheelView) datePickerWheelDialog.findViewById(R.id.dateWheelDay);
        
		
		// month
        final WheelView mois = (WheelView) datePickerWheelDialog.findViewById(R.id.dateWheelMonth);

        // year
        final WheelView annee = (WheelView) datePickerWheelDialog.findViewById(R.id.dateWheelYear);

        // Any change of month or year recomputes the number of days on the day wheel.
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(jour, mois, annee);
            }
        };
        // A zero year means the button holds no date: the wheels then show today.
        int curMonth = year == 0 ? calendar.get(Calendar.MONTH) : month;
        String[] months = getResources().getStringArray(R.array.moisArray);
        mois.setViewAdapter(new DateArrayAdapter(this, months, curMonth));
        mois.setCurrentItem(curMonth);
        mois.addChangingListener(listener);

        int curYear = year == 0 ? calendar.get(Calendar.YEAR) : year ;
        // The year wheel starts at 2011 and ends ten years after the shown year; index = year -
        // 2011, so 2013 is index 2. updateDays and validateDatePickerWheelDialog both assume this
        // 2011 start.
        annee.setViewAdapter(new DateNumericAdapter(this, 2011, curYear + 10, curYear - 2011));
        annee.setCurrentItem(curYear - 2011);
        annee.addChangingListener(listener);
        
        // Runs before the day is set, so the day wheel already has an adapter and the right number
        // of days for the chosen month.
        updateDays(jour, mois, annee);
        // Today's day of the month becomes a 0-based index when no date was read; otherwise the
        // index passed by onClick is used.
        int curDay = year == 0 ? calendar.get(Calendar.DAY_OF_MONTH) - 1 : day;
        jour.setCurrentItem(curDay);



		Button validate = (Button) datePickerWheelDialog.findViewById(R.id.btnValidDatePickerWheel);
		validate.setOnClickListener(this);
		
		datePickerWheelDialog.show();
        
	}
	
	private void launchKmPickerWheelDialog(Dialog kmPickerWheelDialog, int km, int metre) {
		
		kmPickerWheelDialog.setContentView(R.layout.km_picker_wheel);
		kmPickerWheelDialog.setTitle("Km Parcouru");
		
		// kilometres
		WheelView kilometre = (WheelView) kmPickerWheelDialog.findViewById(R.id.kmParcouru);
		// Whole kilometres run from 0 to 100, with index equal to value.
		kilometre.setViewAdapter(new NumericWheelAdapter(this, 0, 100));

        // metres
        WheelView metres = (WheelView) kmPickerWheelDialog.findViewById(R.id.metreParcouru);
        metres.setViewAdapter(new ArrayWheelAdapter<String>(this, getResources().getStringArray(R.array.kmParcouruArray)));        
        kilometre.setCurrentItem(km);
        // Integer division maps metres to the 100 m step, so 350 shows as index 3, which is 300 m.
        metres.setCurrentItem(metre/100);
        
        
        
        Window window = kmPickerWheelDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        window.setAttributes(wlp);
        window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		Button validate = (Button) kmPickerWheelDialog.findViewById(R.id.btnValidKmPickerWheel);
		validate.setOnClickListener(this);
		
		kmPickerWheelDialog.show();
        
	}
	
	private void launchDenivelePickerWheelDialog(Dialog denivelePickerWheelDialog, int denivele) {
		
		denivelePickerWheelDialog.setContentView(R.layout.simple_picker_wheel);
		denivelePickerWheelDialog.setTitle("Dénivelé");
		
		// WHEEL
		WheelView deniveleWheel = (WheelView) denivelePickerWheelDialog.findViewById(R.id.simpleWheelContent);
		deniveleWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, getResources().getStringArray(R.array.deniveleArray)));
		// Inverse of validateDenivelePickerWheelDialog, which writes index × 50.
		deniveleWheel.setCurrentItem(denivele/50);
		
        Window window = denivelePickerWheelDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        window.setAttributes(wlp);
        window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		Button validate = (Button) denivelePickerWheelDialog.findViewById(R.id.btnValidSimplePickerWheel);
		validate.setOnClickListener(this);
		
        denivelePickerWheelDialog.show();
        
	}
	
    /**
     * Updates day wheel. Sets max days according to selected month and year
     */
    void updateDays(WheelView day, WheelView month, WheelView year) {
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        // From the 1st, so that today's day (e.g. the 30th) does not roll February into March
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // la roue des années commence en 2011
        calendar.set(Calendar.YEAR, 2011 + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());
        
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setViewAdapter(new DateNumericAdapter(this, 1, maxDays, today - 1));
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay-1, true);
    }
	
	
	
	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
        boolean viewBar = true;
        // Position 0 is the Share item added in onCreate; other positions go to the GreenDroid
        // default handling.
        switch (position) {
            case 0:
                onShowBar(item.getItemView()); // have the bar show up closer to the share button
                break;
            default:
                viewBar = super.onHandleActionBarItemClick(item, position);
                break;
        }
        return viewBar;
    }
	
	public void onShowBar(View v) {
        // Anchors the share bar on the given view, here the Share button.
        mBar.show(v);
    }

    private void prepareQuickActionBar() {

        mBar = new QuickActionBar(this);
        // Actions are added in the order email, Twitter, Facebook, which must match positions 0, 1
        // and 2 in mActionListener.
        mBar.addQuickAction(new QuickAction(this, R.drawable.mail, R.string.email));
        mBar.addQuickAction(new QuickAction(this, R.drawable.twitter, R.string.twitter));
        mBar.addQuickAction(new QuickAction(this, R.drawable.facebook, R.string.facebook));
        
        
        mBar.setOnQuickActionClickListener(mActionListener);
    }

    private QuickActionWidget.OnQuickActionClickListener mActionListener = new QuickActionWidget.OnQuickActionClickListener() {
        public void onQuickActionClicked(QuickActionWidget widget, int position) {
        	Intent i;
            switch (position) {
                case 0:
                	
                	try {
                		// The email body is the same template-based summary used for Facebook.
                		// startActivity throws when no app can handle the send, which the catch
                		// turns into a toast.
                		i = new Intent(Intent.ACTION_SEND);
						i.setType("plain/text");
						i.putExtra(Intent.EXTRA_SUBJECT, "Partage de mon entrainement du "+((Button) findViewById(R.id.btDateEntrainement)).getText());
                		i.putExtra(Intent.EXTRA_TEXT   , getEntrainementMsg());
                        startActivity(i);
					} catch (Exception e) {
						// Auncun client ne peut gérer l'envoi d'email
						Toast.makeText(CarnetDetailActivity.this, getString(R.string.noEmailClient), Toast.LENGTH_LONG).show();
					}
                	
                    break;
                case 1:
                	// partage via Twitter
                	if(Constants.isOnline(CarnetDetailActivity.this)){
	                	i = new Intent(CarnetDetailActivity.this, TwitterInterface.class);
	                	String twitterMsg = getResources().getString(R.string.messageEntrainementPartageTwitter);
	                	// date de l'entrainement
	            		twitterMsg = twitterMsg.replace("[dateCourse]", ((Button) findViewById(R.id.btDateEntrainement)).getText()+"\n");
	            		// distance
	            		twitterMsg = twitterMsg.replace("[distance]", ((Button) findViewById(R.id.btKmParcouru)).getText()+"\n");
	            		// durée
	            		twitterMsg = twitterMsg.replace("[duree]", ((Button) findViewById(R.id.btTempsParcouru)).getText()+"\n");
	            		
	            		i.putExtra("twitterMsg", twitterMsg);
	                    startActivity(i);
                	} else {
                		Toast.makeText(CarnetDetailActivity.this, getResources().getString(R.string.errorInternetConnexion), Toast.LENGTH_LONG).show();
                	}
                    break;
                case 2:
                	// partage via facebook
                	if(Constants.isOnline(CarnetDetailActivity.this)){
                		// The posted text is built from the form by postMessageInThread, not taken
                		// from this argument.
                		postMessage("Message de test boutique marathon");
                	} else {
                		Toast.makeText(CarnetDetailActivity.this, getResources().getString(R.string.errorInternetConnexion), Toast.LENGTH_LONG).show();
                	}
                	break;
                default:
                	break;
            }
        }
    };
    
    
    /**
     * method that format msg for facebook and serie partage.
     */
    private String getEntrainementMsg(){
    	// Fills each bracketed placeholder of the resource template with the current form value
    	// followed by a newline. Placeholders not in the template are left unchanged by replace.
    	String facebookMsg = getResources().getString(R.string.messageEntrainementPartageFacebook);
    	Log.i("facebook msg before : ",facebookMsg);
    	
    	// date de l'entrainement
		facebookMsg = facebookMsg.replace("[dateEntrainement]", ((Button) findViewById(R.id.btDateEntrainement)).getText()+" : \n");
		// type de séance
		facebookMsg = facebookMsg.replace("[typeSeance]", ((Spinner) findViewById(R.id.spiTypeSeance)).getSelectedItem().toString()+"\n");
		// distance
		facebookMsg = facebookMsg.replace("[distance]", ((Button) findViewById(R.id.btKmParcouru)).getText()+"\n");
		// durée
		facebookMsg = facebookMsg.replace("[duree]", ((Button) findViewById(R.id.btTempsParcouru)).getText()+"\n");
		// denivele
		facebookMsg = facebookMsg.replace("[denivele]", ((Button) findViewById(R.id.btDenivele)).getText()+"\n");
		// freqCardiaqu
		facebookMsg = facebookMsg.replace("[freqCardiaque]", ((EditText) findViewById(R.id.etFreqCardiaque)).getText()+"\n");
		// meteo
		facebookMsg = facebookMsg.replace("[meteo]", ((Spinner) findViewById(R.id.spiTemps)).getSelectedItem().toString()+"\n");
		// temperature
		facebookMsg = facebookMsg.replace("[temperature]", ((EditText) findViewById(R.id.etTemperature)).getText()+"\n");
		// vent
		facebookMsg = facebookMsg.replace("[vent]", ((Spinner) findViewById(R.id.spiVent)).getSelectedItem().toString()+"\n");
		// sensation
		facebookMsg = facebookMsg.replace("[sensation]", ((Spinner) findViewById(R.id.spiSensation)).getSelectedItem().toString()+"\n");
		// chaussure
		if(((Spinner) findViewById(R.id.spiChaussures)).getSelectedItem()!=null){
			facebookMsg = facebookMsg.replace("[chaussure]", ((Chaussure)((Spinner) findViewById(R.id.spiChaussures)).getSelectedItem()).getNom()+"\n");
		} else {
			facebookMsg = facebookMsg.replace("[chaussure]", " - \n");
		}
		
		// commentaire
		facebookMsg = facebookMsg.replace("[commentaire]", ((EditText) findViewById(R.id.etEntrainementCommentaire)).getText());
		Log.i("facebook msg after : ",facebookMsg);
		
		return facebookMsg;
    }
    
  /**
   * Fonction de publication d'un message sur le mur Facebook du l'utilisateur connécté
   * @param message
   */
    public void postMessage(String message) {
		// With a valid session the post starts at once; otherwise an auth listener is registered
		// and login begins, and the post starts only after authentication succeeds.
		if (mFacebookConnector.getFacebook().isSessionValid()) {
			postMessageInThread();
		} else {
			SessionEvents.AuthListener listener = new SessionEvents.AuthListener() {

				@Override
				public void onAuthSucceed() {
					postMessageInThread();
				}

				@Override
				public void onAuthFail(String error) {
				}

			};

			SessionEvents.addAuthListener(listener);
			mFacebookConnector.login();
		}
	}
	
	private void postMessageInThread() {
		// The wall post runs off the UI thread; the success toast goes back through
		// mFacebookHandler, and a failure is only logged.
		Thread t = new Thread() {
			public void run() {
				try {
					mFacebookConnector.postMessageOnWall(getEntrainementMsg());
					mFacebookHandler.post(mUpdateFacebookNotification);
				} catch (Exception ex) {
					Log.e(TAG, "Error sending msg", ex);
				}
			}
		};
		t.start();
	}
	
	
	
	
}
