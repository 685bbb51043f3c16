/*
 * Shows one race loaded from CourseSQL by the idCourse extra, fills the detail layout through
 * loadData, and offers sharing and favourite toggling through a quick-action popup opened from the
 * action bar's Share item. onCreate has to run in this order: load mCourse, fill the views, build
 * the FacebookConnector, then call prepareQuickActionBar so that mBar exists before any tap. The
 * popup listener dispatches by position to email, Twitter, Facebook or favourite handling, and
 * email and Facebook both use the text from getCourseMsg. Facebook posting goes through
 * postMessage, which logs in first when needed, then posts on a worker thread and reports back on
 * the UI thread through mFacebookHandler.
 */
package fr.peldetix.boutiquemarathon;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import fr.peldetix.boutiquemarathon.facebook.FacebookConnector;
import fr.peldetix.boutiquemarathon.facebook.SessionEvents;
import fr.peldetix.boutiquemarathon.object.Course;
import fr.peldetix.boutiquemarathon.sql.CourseSQL;
import fr.peldetix.boutiquemarathon.twitter.TwitterInterface;
import fr.peldetix.boutiquemarathon.utils.Constants;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;
import greendroid.widget.QuickAction;
import greendroid.widget.QuickActionBar;
import greendroid.widget.QuickActionWidget;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;

public class CalendrierDetailCourseActivity extends GDActivity  implements View.OnClickListener {
	private static final String FACEBOOK_APPID = "YOUR_FACEBOOK_APP_ID";
	private static final String FACEBOOK_PERMISSION = "publish_stream";
	
	private static final String TAG = "CarnetDetailActivity";

	/**
	 * Popup holding the four share and favourite actions; it is built in prepareQuickActionBar and
	 * shown by onShowBar, so it is null until onCreate reaches its last step.
	 */
	private QuickActionWidget              mBar;
	/**
	 * Created in onCreate with the app id and the single publish permission; postMessage checks
	 * its session and postMessageInThread posts through it.
	 */
	private FacebookConnector mFacebookConnector;

	/**
	 * Stays null when the intent carries no idCourse above zero (the missing-extra default is -1);
	 * loadData then leaves the layout unfilled.
	 */
	Course mCourse = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The Share item is the only action-bar item added here, which is why
		// onHandleActionBarItemClick treats position 0 as the share button.
		addActionBarItem(ActionBarItem.Type.Share);
		setActionBarContentView(R.layout.course_detail);
				
		// Only a positive id triggers a lookup, and the database is opened just for this one query
		// and closed right after it.
		int idCourse = getIntent().getIntExtra("idCourse", -1);
		if(idCourse > 0){
			CourseSQL sqlCourse = new CourseSQL(this);
			sqlCourse.open();		
			mCourse = sqlCourse.getCourses(idCourse);
			sqlCourse.close();
		}
		
		ImageView img = (ImageView) findViewById(R.id.ivShowCourseOnMap);
		img.setOnClickListener(this);
		
		loadData();
		
		// Built after loadData and before prepareQuickActionBar; the popup's Facebook action
		// relies on this connector existing.
		mFacebookConnector = new FacebookConnector(FACEBOOK_APPID, this, getApplicationContext(), new String[] {FACEBOOK_PERMISSION});
		
		prepareQuickActionBar();
	}
	
	@Override
	public void onClick(View v) {
	
		// Only the map icon is wired to this listener, so any other view id falls through to the
		// empty default.
		switch (v.getId()) {
		case R.id.ivShowCourseOnMap:
			Intent courseMapActivity = new Intent(this, CourseMapActivity.class);
			courseMapActivity.putExtra("longitude", mCourse.getzLongitude());
			courseMapActivity.putExtra("latitude", mCourse.getzLatitude());
			courseMapActivity.putExtra("course", mCourse.getzNomCourse());
			courseMapActivity.putExtra("lieu", mCourse.getzVille());
			startActivity(courseMapActivity);
			break;

		default:
			break;
		}

	}
	
	private void loadData(){
		if(mCourse != null){
			/*
			 * remplissage des zones pour la course
			 */
			
		
			TextView tvCourseTitre = (TextView) findViewById(R.id.tvCourseTitre);
			tvCourseTitre.setText(mCourse.getzNomCourse());
			
			TextView tvCourseLieu = (TextView) findViewById(R.id.tvCourseLieu);
			// Town with the department in parentheses, e.g. town Lyon with department 69 shows as
			// "Lyon (69)".
			tvCourseLieu.setText(mCourse.getzVille()+" ("+mCourse.getzDepartement()+")");
						
			// getReadableDate is formatted as day/month/year with the French locale; the Twitter
			// and email texts use the same pattern, so all three show identical dates.
			SimpleDateFormat lineDateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.FRANCE);
			TextView tvCourseDate = (TextView) findViewById(R.id.tvCourseDate);
			tvCourseDate.setText(lineDateFormat.format(mCourse.getReadableDate()));
			
			TextView tvCourseTel = (TextView) findViewById(R.id.tvCourseTel);
			// Both phone numbers share one view, one per line.
			tvCourseTel.setText(mCourse.getzTel()+"\n"+mCourse.getzTel2());
			
			TextView tvCourseMail = (TextView) findViewById(R.id.tvCourseMail);
			tvCourseMail.setText(mCourse.getzMail());
			
			TextView tvCourseSite = (TextView) findViewById(R.id.tvCourseSiteWeb);
			tvCourseSite.setText(mCourse.getzSite());
			
			
			/* type(s) de la course 
			 *  5K - 10K - SM - M - Trail - ...
			 */
			LinearLayout ll = (LinearLayout) findViewById(R.id.llCourseType);
			// One params object is shared by every wrapper row added below, giving each row full
			// width with 5 px margins above and below.
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llParams.setMargins(0, 5, 0, 5);
			
			// Each non-null type name becomes its own centered row; null entries are skipped, and
			// an empty collection adds nothing.
			Iterator<String> i = mCourse.getzTypeCourse().iterator();
			while(i.hasNext()){
				String TypeCourseName = i.next();
				if(TypeCourseName != null){
					LinearLayout newLayoutTypeCourse = new LinearLayout(this);
					newLayoutTypeCourse.setLayoutParams(llParams);
					newLayoutTypeCourse.setGravity(Gravity.CENTER);

					// Converts 250 dp to pixels for the current screen so the label keeps the same
					// physical width; on a display with density 2.0 this gives 500 px, which
					// Math.round passes on as an int width.
					float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics());
					TextView newCourseType = new TextView(this);

					newCourseType.setText(TypeCourseName);
					newCourseType.setLayoutParams(new ViewGroup.LayoutParams(Math.round(px), ViewGroup.LayoutParams.WRAP_CONTENT));
					newCourseType.setGravity(Gravity.CENTER);
			       	// Default colour set before the chain below, which overwrites it in every
			       	// branch.
			       	newCourseType.setTextColor(Color.parseColor("#e95a4b"));
			       	newCourseType.setBackgroundResource(R.drawable.bm_edittext);
			       	newCourseType.setTypeface(null, Typeface.BOLD);
			       	
			       	// The colour is picked by case-insensitive exact match into groups: the four
			       	// road distances, Trail or Cross, the relay formats, Femmes, and a fallback
			       	// for any other name; e.g. "trail" matches the second group, while "Trail 30
			       	// km" gets the fallback.
			       	if( TypeCourseName.equalsIgnoreCase("5 km") || TypeCourseName.equalsIgnoreCase("10 km") 
			       			|| TypeCourseName.equalsIgnoreCase("Semi marathon (21 km)") || TypeCourseName.equalsIgnoreCase("Marathon (42 km)") ) {
			       		newCourseType.setTextColor(Color.parseColor("#e95a4b"));
					}else{
						if( TypeCourseName.equalsIgnoreCase("Trail") || TypeCourseName.equalsIgnoreCase("Cross") ) {
							newCourseType.setTextColor(Color.parseColor("#97c83b"));
						}else{
							if( TypeCourseName.equalsIgnoreCase("Relais") || TypeCourseName.equalsIgnoreCase("Ekiden") || TypeCourseName.equalsIgnoreCase("Run & Bike") ) {
								newCourseType.setTextColor(Color.parseColor("#5caee0"));
							}else{
								if( TypeCourseName.equalsIgnoreCase("Femmes") ) {
									newCourseType.setTextColor(Color.parseColor("#e152ae"));
								}else{
									newCourseType.setTextColor(Color.parseColor("#f6951f"));
								}
							}
						}
					}

					newLayoutTypeCourse.addView(newCourseType);
					// Each label sits inside its own centered wrapper, so the fixed-width label is
					// centered within the full-width row.
					ll.addView(newLayoutTypeCourse);				
				
				}
			}
			
		}
		
	}
	
	
    @Override
    public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
        // Position 0 is the Share item added in onCreate; other positions go to the GreenDroid
        // base handling.
        switch (position) {
            case 0:
                onShowBar(item.getItemView());
                return true;
            default:
                return super.onHandleActionBarItemClick(item, position);
        }
    }
    
    public void onShowBar(View v) {
        // Anchors the popup to the tapped action-bar view; mBar must already have been built by
        // prepareQuickActionBar.
        mBar.show(v);
    }
	
    /**
     * Positions here follow the order of the addQuickAction calls in prepareQuickActionBar (0
     * email, 1 Twitter, 2 Facebook, 3 favourites); reordering one without the other sends taps to
     * the wrong action.
     */
    private QuickActionWidget.OnQuickActionClickListener mActionListener = new QuickActionWidget.OnQuickActionClickListener() {
        public void onQuickActionClicked(QuickActionWidget widget, int position) {
		      
        	switch (position) {
                case 0:
                	try{
                		// If no app can handle ACTION_SEND, startActivity throws and the catch
                		// shows the noEmailClient toast instead.
                		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                		emailIntent.setType("plain/text");
                		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Partage de la course "+mCourse.getzNomCourse());
         			    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getCourseMsg());
                		startActivity(emailIntent);
                	}catch (Exception e) {
						Toast.makeText(CalendrierDetailCourseActivity.this, getString(R.string.noEmailClient), Toast.LENGTH_LONG).show();
					}
                    break;
                case 1:
                	// Partage Twitter
                    if(Constants.isOnline(CalendrierDetailCourseActivity.this)){
						Intent twitterActivity = new Intent(CalendrierDetailCourseActivity.this, TwitterInterface.class);
						SimpleDateFormat lineDateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.FRANCE);
						String messageTwitter = CalendrierDetailCourseActivity.this.getResources().getString(R.string.messageCoursePartageTwitter);
						// Each placeholder in the messageCoursePartageTwitter template is replaced
						// literally at every occurrence; unlike in getCourseMsg, the department
						// goes in bare, with no parentheses or line break.
						messageTwitter = messageTwitter.replace("[nomCourse]",mCourse.getzNomCourse());
						messageTwitter = messageTwitter.replace("[dateCourse]",lineDateFormat.format(mCourse.getReadableDate()));
						messageTwitter = messageTwitter.replace("[ville]",mCourse.getzVille());
						messageTwitter = messageTwitter.replace("[numDepartement]",mCourse.getzDepartement());
						
						twitterActivity.putExtra("twitterMsg", messageTwitter);
						startActivity(twitterActivity);
					}else
					{
						Toast.makeText(CalendrierDetailCourseActivity.this, CalendrierDetailCourseActivity.this.getResources().getString(R.string.errorInternetConnexion), Toast.LENGTH_LONG).show();
					}               
                    break;
                case 2:                	
                	// Partage Facebook
    			    if(Constants.isOnline(CalendrierDetailCourseActivity.this)){
    			    	 // postMessage logs in first when needed and then posts off the UI thread.
    			    	 CalendrierDetailCourseActivity.this.postMessage();
    			    }else
    				{
    				 Toast.makeText(CalendrierDetailCourseActivity.this, CalendrierDetailCourseActivity.this.getResources().getString(R.string.errorInternetConnexion), Toast.LENGTH_LONG).show();
    				}               
                    break;
                case 3:
                	// ajout ou retrait des favoris
                	try{
                        // Toggles the flag: 1 becomes 0 and any other value becomes 1. The change
                        // is saved through updateCourse before the toast, and if anything throws,
                        // the error message is shown instead.
                        if(mCourse.getzFavoris() == 1){
                        	mCourse.setzFavoris(0);
                            mCourse.updateCourse(CalendrierDetailCourseActivity.this);    
                            Toast.makeText(CalendrierDetailCourseActivity.this, CalendrierDetailCourseActivity.this.getResources().getString(R.string.messageFavorisDelCourseDebut)+" \""+mCourse.getzNomCourse()+"\" "+CalendrierDetailCourseActivity.this.getResources().getString(R.string.messageFavorisDelCourseFin), Toast.LENGTH_LONG).show();
                        }else{ 
                            mCourse.setzFavoris(1);
                            mCourse.updateCourse(CalendrierDetailCourseActivity.this);
                            Toast.makeText(CalendrierDetailCourseActivity.this, CalendrierDetailCourseActivity.this.getResources().getString(R.string.messageFavorisAddCourseDebut)+" \""+mCourse.getzNomCourse()+"\" "+CalendrierDetailCourseActivity.this.getResources().getString(R.string.messageFavorisAddCourseFin), Toast.LENGTH_LONG).show();
                        }
                	}catch (Exception e) {
                		Toast.makeText(CalendrierDetailCourseActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
					}
                	break;
                default:
                    break;
            }
		
        }
    };

    /**
     * The order of these four calls defines the positions that mActionListener handles.
     */
    private void prepareQuickActionBar() {
        mBar = new QuickActionBar(this);
        mBar.addQuickAction(new QuickAction(this, R.drawable.mail,R.string.email));
        mBar.addQuickAction(new QuickAction(this, R.drawable.twitter,R.string.twitter));
        mBar.addQuickAction(new QuickAction(this, R.drawable.facebook,R.string.facebook));
        mBar.addQuickAction(new QuickAction(this, R.drawable.favori,R.string.favoris));
        mBar.setOnQuickActionClickListener(mActionListener);
    }

	/**
	 * Builds the text shared by email and Facebook from messageCoursePartageEmail, giving each
	 * field a trailing newline; the department becomes e.g. "(69). " followed by a newline, and
	 * the template is logged before and after substitution.
	 */
	private String getCourseMsg() {
		SimpleDateFormat lineDateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.FRANCE);
		String facebookMsg = CalendrierDetailCourseActivity.this.getResources().getString(R.string.messageCoursePartageEmail);
		Log.i("facebook msg before : ",facebookMsg);
		facebookMsg = facebookMsg.replace("[nomCourse]",mCourse.getzNomCourse());
		facebookMsg = facebookMsg.replace("[dateCourse]",lineDateFormat.format(mCourse.getReadableDate()));
		facebookMsg = facebookMsg.replace("[ville]",mCourse.getzVille());
		facebookMsg = facebookMsg.replace("[numDepartement]","("+mCourse.getzDepartement()+"). \n");
		facebookMsg = facebookMsg.replace("[numTelephone1]",mCourse.getzTel()+"\n");
		facebookMsg = facebookMsg.replace("[numTelephone2]",mCourse.getzTel2() +"\n");
		facebookMsg = facebookMsg.replace("[mail]",mCourse.getzMail()+"\n");
		facebookMsg = facebookMsg.replace("[site]",mCourse.getzSite()+"\n");
		Log.i("facebook msg after : ",facebookMsg);
		return facebookMsg;
	}
	
	/**
	 * Created when the activity is constructed, so it is bound to the main thread; posts from the
	 * worker thread therefore run where a Toast can be shown.
	 */
	private final Handler mFacebookHandler = new Handler();
	final Runnable mUpdateFacebookNotification = new Runnable() {
		public void run() {
			Toast.makeText(getBaseContext(), "Facebook mis à jour !", Toast.LENGTH_LONG).show();
		}
	};
	
	public void postMessage() {
		// Without a valid session, the listener is registered before login so that a successful
		// login triggers the post; a failed login is only logged, and nothing is posted.
		if (!mFacebookConnector.getFacebook().isSessionValid()) {
			SessionEvents.AuthListener listener = new SessionEvents.AuthListener() {
				public void onAuthSucceed() {
					postMessageInThread();
				}

				public void onAuthFail(String error) {
					Log.v("Error Facebook: ", error);
				}
			};
			SessionEvents.addAuthListener(listener);
			mFacebookConnector.login();
		} else {
			postMessageInThread();
		}
	}

	private void postMessageInThread() {	
		// Posting runs on a new thread to keep the network call off the UI thread; on success the
		// confirmation toast is handed to mFacebookHandler, and any exception is only logged under
		// TAG.
		Thread t = new Thread() {
			public void run() {				
				try {
					mFacebookConnector.postMessageOnWall(getCourseMsg());
					mFacebookHandler.post(mUpdateFacebookNotification);
				} catch (Exception ex) {
					Log.e(TAG, "Error sending msg", ex);
				}
			}
		};
		t.start();
	}
	
}
