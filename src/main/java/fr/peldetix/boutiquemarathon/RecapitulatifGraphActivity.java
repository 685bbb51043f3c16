/*
 * Shows a yearly summary chart in a WebView: recapitulatif.html is loaded, and once it finishes
 * loading the activity reads the current year's totals by kilometres from the training database
 * and passes them to the page's drawGraph function. Each cursor row becomes a [month, value] pair,
 * so the page receives a JavaScript array literal such as [[1,42.5],[2,30.0]]. The action bar item
 * opens a dialog with a type wheel and a year wheel, and its validate button comes back through
 * onClick, which redraws the chart for the chosen year and type. The dialog object is created once
 * in onCreate and reused, and its content is reset each time it is launched.
 */
package fr.peldetix.boutiquemarathon;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import fr.peldetix.boutiquemarathon.sql.EntrainementSQL;
import fr.peldetix.boutiquemarathon.utils.DateNumericAdapter;
import fr.peldetix.boutiquemarathon.utils.JavaScriptInterface;
import fr.peldetix.boutiquemarathon.utils.StringArrayAdapter;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;

import java.sql.Timestamp;
import java.util.Calendar;

import kankan.wheel.widget.WheelView;

public class RecapitulatifGraphActivity extends GDActivity implements View.OnClickListener {
	/**
	 * Recap type codes. Their values 0 to 2 are sent to drawGraph as its second argument and also
	 * serve as the type wheel index, so their order must match the typeRecapitulatif string array.
	 */
	final int RECAP_PAR_KM=0;
	final int RECAP_PAR_NB_SEANCE=1;
	final int RECAP_PAR_TPS_PARCOURU=2;
	WebView mWebView=null;
	private Dialog recapYearTypeWheel;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setActionBarContentView(R.layout.webview);
		addActionBarItem(ActionBarItem.Type.SortBySize);

		mWebView=(WebView) findViewById(R.id.webview);
        
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The page is requested first, and drawing waits for onPageFinished, because the page's
        // drawGraph function is only available once its script has run.
        mWebView.loadUrl("file:///android_asset/recapitulatif.html");
        // Exposes a JavaScriptInterface instance to the page's scripts under the global name
        // "Android".
        mWebView.addJavascriptInterface(new JavaScriptInterface(this), "Android");
        mWebView.setWebChromeClient(new WebChromeClient() {
        	  @Override
        	  public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        	    // Forwards the page's console output to logcat with its source line and file, so
        	    // script errors in the chart page show up in the log.
        	    Log.d("MyApplication", consoleMessage.message() + " -- From line "
        	                         + consoleMessage.lineNumber() + " of "
        	                         + consoleMessage.sourceId() );
        	    return super.onConsoleMessage(consoleMessage);
        	  }
        	  @Override
        	  public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
        	  {
        	    // Replaces the default alert with a non-cancelable dialog. result.confirm() runs
        	    // when OK is pressed, which releases the page's script that is waiting on the
        	    // alert, and returning true tells the WebView the alert is handled here.
        	    new AlertDialog.Builder(RecapitulatifGraphActivity.this)
        	    .setTitle("javaScript dialog")
        	    .setMessage(message)
        	    .setPositiveButton(android.R.string.ok,
        	      new AlertDialog.OnClickListener()
        	      {
        	        public void onClick(DialogInterface dialog, int which)
        	        {
        	          result.confirm();
        	        }
        	      })
        	    .setCancelable(false)
        	    .create()
        	    .show();

        	    return true;
        	  };
        	});
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
            	// Draws the default chart (current year, by kilometres) each time a page finishes
            	// loading.
            	drawRecapitulatifGraph();
                super.onPageFinished(view, url);
            }
        });
        // create dialog to choose a recapitulatif type
        recapYearTypeWheel=new Dialog(this);
	}
	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		boolean result=true;
		switch (item.getItemId()) {
			// Id 0 is taken as the SortBySize item added in onCreate; it opens the picker preset
			// to kilometres and the current year.
			case 0:
				Calendar cal = Calendar.getInstance();
				launchRecapYearTypePickerWheelDialog(recapYearTypeWheel, RECAP_PAR_KM,cal.get(Calendar.YEAR));
				break;
			default:
				result= super.onHandleActionBarItemClick(item, position);
		}
		return result;
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTypeRecapitulatif:
			WheelView type = (WheelView) recapYearTypeWheel.findViewById(R.id.typeSeance);			
			WheelView annee = (WheelView) recapYearTypeWheel.findViewById(R.id.yearSeance);
			DateNumericAdapter adapter=(DateNumericAdapter) annee.getViewAdapter();
			// The year comes from the adapter's item text rather than the wheel index, because
			// index 0 is 2011 (for example, index 14 reads "2025"). The type index is passed on
			// unchanged as the recap type.
			drawRecapitulatifGraph(Integer.parseInt((String)adapter.getItemText(annee.getCurrentItem())),type.getCurrentItem());
			recapYearTypeWheel.dismiss();
			break;
		default:
		}
	}
	private void drawRecapitulatifGraph() {
		Calendar cal = Calendar.getInstance();
		drawRecapitulatifGraph(cal.get(Calendar.YEAR), RECAP_PAR_KM);
	}
	private void drawRecapitulatifGraph(int numYear,int typeRecap) {
		String recapitulatifData=getRecapitulatifData(numYear,typeRecap);
		if (recapitulatifData==null)
			recapitulatifData="[null]";
		Log.i("values recap: ",recapitulatifData);
		// The URL is run as script in the page, so the data string must be a well-formed
		// JavaScript literal.
		mWebView.loadUrl("javascript:drawGraph("+recapitulatifData+","+typeRecap+")");
	}
	private String getRecapitulatifData(int numYear,int typeRecap) {
		Cursor cRecapitulatif = null;
		String valueOfRecap = null;
		// A new database helper is opened for each call and closed before the method returns.
		EntrainementSQL dbRecap= new EntrainementSQL(this);
        dbRecap.open();
		// calculate distribution per month for the chosen type
        switch (typeRecap) {
        case RECAP_PAR_KM:
        	// recapitulatif par nb km par mois
        	cRecapitulatif = dbRecap.getRecapitulatifByYearKm(numYear);
        	break;
        case RECAP_PAR_NB_SEANCE:
        	// recapitulatif par nb seances
        	cRecapitulatif = dbRecap.getRecapitulatifByYearSeance(numYear);
                break;
        case RECAP_PAR_TPS_PARCOURU:
        	// recapitulatif par tps parcouru
        	cRecapitulatif = dbRecap.getRecapitulatifByYearDureeSeance(numYear);
                break;
        }
        // Column 0 must be a timestamp string that Timestamp.valueOf accepts (yyyy-mm-dd
        // hh:mm:ss), and column 1 the value for that row. If the cursor is empty, the method
        // returns null.
        if (cRecapitulatif.moveToFirst()) {
			valueOfRecap="[";
    		do {
				Timestamp mTs = Timestamp.valueOf(cRecapitulatif.getString(0));
				// getMonth is zero-based, so +1 yields 1 to 12 (January gives 1).
				if (typeRecap==RECAP_PAR_TPS_PARCOURU) {
					// seconds to hours, rounded to one decimal
					float timeForRecap=cRecapitulatif.getFloat(1);
					timeForRecap/=60;
					timeForRecap/=60;
					// Example: 5400 seconds gives 1.5 hours, and 4000 seconds gives 1.111, then
					// round(11.11) = 11, then 1.1.
					timeForRecap=(float)Math.round(timeForRecap * 10) / 10;
					// The last row gets no trailing comma, so the closing bracket makes a valid
					// array.
					if (cRecapitulatif.isLast())
						valueOfRecap+="["+(mTs.getMonth()+1)+","+timeForRecap+"]";
					else
						valueOfRecap+="["+(mTs.getMonth()+1)+","+timeForRecap+"],";
				} else if (typeRecap==RECAP_PAR_NB_SEANCE) {
					if (cRecapitulatif.isLast())
						valueOfRecap+="["+(mTs.getMonth()+1)+","+cRecapitulatif.getInt(1)+"]";
					else
						valueOfRecap+="["+(mTs.getMonth()+1)+","+cRecapitulatif.getInt(1)+"],";
				} else {
					if (cRecapitulatif.isLast())
						valueOfRecap+="["+(mTs.getMonth()+1)+","+cRecapitulatif.getFloat(1)+"]";
					else
						valueOfRecap+="["+(mTs.getMonth()+1)+","+cRecapitulatif.getFloat(1)+"],";
				}
			} while (cRecapitulatif.moveToNext());
            valueOfRecap+="]";
		}
		cRecapitulatif.close();
        dbRecap.close();
        return valueOfRecap;
	}
	private void launchRecapYearTypePickerWheelDialog(Dialog recapYearTypePickerWheelDialog, int typeRecap, int currentYear) {
		recapYearTypePickerWheelDialog.setContentView(R.layout.type_year_wheel);
		recapYearTypePickerWheelDialog.setTitle("Choix du type à afficher");
		Calendar cal = Calendar.getInstance();
		
		WheelView type = (WheelView) recapYearTypePickerWheelDialog.findViewById(R.id.typeSeance);
		WheelView annee = (WheelView) recapYearTypePickerWheelDialog.findViewById(R.id.yearSeance);
		// get typeRecapitulatif array from ressource
		String[] typeRecapArray = getResources().getStringArray(R.array.typeRecapitulatif);
		type.setViewAdapter(new StringArrayAdapter(this, typeRecapArray,typeRecap));
		type.setCurrentItem(typeRecap);
		// A year of 0 falls back to the current year.
		if (currentYear==0)
			currentYear=cal.get(Calendar.YEAR);
				        
        // The year wheel spans 2011 to currentYear+10, and index currentYear-2011 selects the
        // given year. For 2025 this is index 14 of 2011 to 2035.
        final DateNumericAdapter mDate=new DateNumericAdapter(this, 2011, currentYear+10, currentYear-2011);
		mDate.setTextSize(20);
		annee.setViewAdapter(mDate);
		annee.setCurrentItem(currentYear-2011);
		Button validate = (Button) recapYearTypePickerWheelDialog.findViewById(R.id.btnTypeRecapitulatif);
		// The validate button is routed to this activity's onClick, which recognises it by its id.
		validate.setOnClickListener(this);
        recapYearTypePickerWheelDialog.show();
}

}
