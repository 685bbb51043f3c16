/*
 * Plots one month of daily sensation values in a WebView. After sensations.html finishes loading,
 * the current month is read from the training database and turned into a JavaScript array of
 * [dayOfMonth, value] pairs, which is passed to the page's drawGraph function. With no entries it
 * sends [null] and shows a toast. The action bar item opens a reusable month/year wheel dialog,
 * whose validate button comes back through onClick to redraw for the chosen period. Months are
 * 1-based for the query and 0-based on the wheel.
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
import android.widget.Toast;

import fr.peldetix.boutiquemarathon.sql.EntrainementSQL;
import fr.peldetix.boutiquemarathon.utils.DateArrayAdapter;
import fr.peldetix.boutiquemarathon.utils.DateNumericAdapter;
import fr.peldetix.boutiquemarathon.utils.JavaScriptInterface;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;

import java.sql.Timestamp;
import java.util.Calendar;

import kankan.wheel.widget.WheelView;

public class SensationGraphActivity extends GDActivity implements View.OnClickListener {

	private Dialog yearMonthWheel;
	WebView mWebView=null;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setActionBarContentView(R.layout.webview);
		addActionBarItem(ActionBarItem.Type.SortBySize);

		mWebView=(WebView) findViewById(R.id.webview);
        
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Drawing waits for onPageFinished, since the page's drawGraph function only exists after
        // its script has run.
        mWebView.loadUrl("file:///android_asset/sensations.html");
        mWebView.addJavascriptInterface(new JavaScriptInterface(this), "Android");
        mWebView.setWebChromeClient(new WebChromeClient() {
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        	    // Copies the page's console messages to logcat with source line and file.
        	    Log.d("MyApplication", consoleMessage.message() + " -- From line "
        	                         + consoleMessage.lineNumber() + " of "
        	                         + consoleMessage.sourceId() );
        	    return super.onConsoleMessage(consoleMessage);
        	  }
        	  @Override
        	  public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
        	  {
        	    // Shows page alerts in a non-cancelable dialog. result.confirm() on OK releases
        	    // the waiting script, and returning true marks the alert as handled.
        	    new AlertDialog.Builder(SensationGraphActivity.this)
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
            	// Each time a page finishes loading, the current month is plotted.
            	drawSensationPlot();
                super.onPageFinished(view, url);
            }
        });
        // create dialog to choose month and year of sensation
        yearMonthWheel=new Dialog(this);
	}
	private void drawSensationPlot() {
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is zero-based, and +1 gives the 1 to 12 month the query takes here (March
		// gives 3).
		int numMonth=cal.get(Calendar.MONTH)+1;
		drawSensationPlot(numMonth, cal.get(Calendar.YEAR));
	}
	private void drawSensationPlot(int month, int year) {
		String valueOfSensation=getSensationData(month, year);
		if (valueOfSensation!=null)
			mWebView.loadUrl("javascript:drawGraph("+valueOfSensation+")");
		else {
			// The empty case still calls drawGraph with a valid array literal, then tells the user
			// that the month has no entries.
			mWebView.loadUrl("javascript:drawGraph([null])");
			Toast.makeText(this,getResources().getString(R.string.aucunEntrainementSensation), Toast.LENGTH_LONG).show();
		}
	}
	private String getSensationData(int month, int year) {
		Cursor cSensationJour = null;
		String listOfSensation = null;
		// get instance of our entrainement table
		EntrainementSQL dblistSensationOfMonth = new EntrainementSQL(this);
		dblistSensationOfMonth.open();
		// construct list from database for this month
		cSensationJour = dblistSensationOfMonth.getSensationByMonthYear(month, year);
		// Column 0 must be a timestamp string in Timestamp.valueOf format, and column 1 the
		// sensation value. getDate gives the day of the month (1 to 31) used as the x value. An
		// empty cursor leaves the result null.
		if (cSensationJour.moveToFirst()) {
			listOfSensation="[";
			do {
				Timestamp mTs = Timestamp.valueOf(cSensationJour.getString(0));
				// The last row has no trailing comma, so the closing bracket forms a valid array.
				if (cSensationJour.isLast())
					listOfSensation+="["+mTs.getDate()+","+cSensationJour.getFloat(1)+"]";
				else
					listOfSensation+="["+mTs.getDate()+","+cSensationJour.getFloat(1)+"],";
			} while (cSensationJour.moveToNext());
			listOfSensation+="]";
		}
		cSensationJour.close();
		dblistSensationOfMonth.close();
		return listOfSensation;
	}
	
	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		boolean result=true;
		switch (item.getItemId()) {
			case 0:
				Calendar cal = Calendar.getInstance();
				// Calendar.MONTH is passed zero-based here because it is used directly as the
				// month wheel index.
				launchYearMonthPickerWheelDialog(yearMonthWheel,cal.get(Calendar.MONTH),cal.get(Calendar.YEAR));
				break;
			default:
				result= super.onHandleActionBarItemClick(item, position);
		}
		return result;
	}
	private void launchYearMonthPickerWheelDialog(Dialog yearMonthPickerWheelDialog,int currentMonth,int currentYear) {
			yearMonthPickerWheelDialog.setContentView(R.layout.year_month_wheel);
			yearMonthPickerWheelDialog.setTitle("Choix de la période à afficher");
			Calendar cal = Calendar.getInstance();
			// Zero month or year values are replaced from the current calendar.
			if (currentMonth==0)
				currentMonth=cal.get(Calendar.MONTH);
			if (currentYear==0)
				currentYear=cal.get(Calendar.YEAR);

			WheelView mois = (WheelView) yearMonthPickerWheelDialog.findViewById(R.id.dateWheelMonth);
			WheelView annee = (WheelView) yearMonthPickerWheelDialog.findViewById(R.id.dateWheelYear);
			// get moisArray from ressource
            String[] months = getResources().getStringArray(R.array.moisArray);
            mois.setViewAdapter(new DateArrayAdapter(this,months, currentMonth));
            mois.setCurrentItem(currentMonth);
            
            // The year wheel covers 2011 to currentYear+10, and index currentYear-2011 selects
            // currentYear.
            annee.setViewAdapter(new DateNumericAdapter(this, 2011, currentYear+10, currentYear-2011));
            annee.setCurrentItem(currentYear-2011);
			Button validate = (Button) yearMonthPickerWheelDialog.findViewById(R.id.btnValidYearMonthPickerWheel);
			validate.setOnClickListener(this);
			yearMonthPickerWheelDialog.show();
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnValidYearMonthPickerWheel:
			WheelView mois = (WheelView) yearMonthWheel.findViewById(R.id.dateWheelMonth);
			WheelView annee = (WheelView) yearMonthWheel.findViewById(R.id.dateWheelYear);
			DateNumericAdapter adapter=(DateNumericAdapter) annee.getViewAdapter();
			// The month wheel index is zero-based, so +1 gives the query's month number. The year
			// is parsed from the adapter's text, not taken from the index.
			drawSensationPlot(mois.getCurrentItem()+1,Integer.parseInt((String)adapter.getItemText(annee.getCurrentItem())));
			yearMonthWheel.dismiss();
			break;
		default:
		}
	}

}
