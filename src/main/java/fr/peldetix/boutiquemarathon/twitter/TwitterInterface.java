/*
 * Posts one message to Twitter through twitter4j and then closes. onCreate reads the text from the
 * "twitterMsg" extra and calls loginTwitter. If an access token is saved, loginTwitter rebuilds it
 * from preferences and tweets; otherwise it fetches a request token and opens the authentication
 * page in the layout's WebView. The login callback comes back through onNewIntent, and
 * authoriseNewUser trades the verifier and mReqToken for an access token, saves it and tweets.
 * Network calls run on new threads, and on the success paths tweetMessage ends by dismissing the
 * progress dialog and finishing.
 */
package fr.peldetix.boutiquemarathon.twitter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import fr.peldetix.boutiquemarathon.R;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class TwitterInterface extends Activity {
	
	String textTwitter = "";
	
	private Twitter mTwitter;
	/**
	 * Set only by loginNewUser and read by authoriseNewUser, so the callback must reach the same
	 * instance that requested it.
	 */
	private RequestToken mReqToken;
	
    /**
     * Holds the saved token pair; whether PREF_ACCESS_TOKEN exists decides which login path runs.
     */
    private SharedPreferences mPrefs;
    
    /**
     * Shown by loginTwitter or loginNewUser, and dismissed by tweetMessage or when the request
     * token cannot be fetched.
     */
    ProgressDialog mProgressDialog;
    
    private static final String TAG = "TwitterInterfaceActivity";
	private static final String PREF_ACCESS_TOKEN = "accessToken";
	private static final String PREF_ACCESS_TOKEN_SECRET = "accessTokenSecret";
	private static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	private static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
    /**
     * dealWithTwitterResponse recognises returning URIs by this prefix followed by "?oauth_token"
     * or "?denied".
     */
    private static final String CALLBACK_URL = "T4JOAuthBM://TwitterLogin";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "Loading TweetToTwitterActivity");		        
        // The layout must contain R.id.webview, which loginNewUser loads the authentication page
        // into.
        setContentView(R.layout.webview);

        // Preferences holding the auth token saved to device
        mPrefs = getSharedPreferences("twitterPrefs", MODE_PRIVATE);
        Log.i(TAG, "Got Preferences");
        
        // Connect to the Twitter4J engine
        mTwitter = new TwitterFactory().getInstance();
        Log.i(TAG, "Got Twitter4j");
        
        // Set OAuth confidentials
        mTwitter.setOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
        Log.i(TAG, "Inflated Twitter4j");  
        
        //	Recuperation du message a envoyer sur twitter
        textTwitter = getIntent().getStringExtra("twitterMsg");   
        
        // Start authentication process
        loginTwitter();	        
	}
	
	public void loginTwitter(){    	
    	Log.i(TAG, "Login Pressed");
    	// Only the token key is checked; the secret is read later as stored, or as null if absent.
    	if (mPrefs.contains(PREF_ACCESS_TOKEN)) {
    		// Shown on the main thread before the worker starts; tweetMessage closes it when the
    		// worker is done.
    		mProgressDialog = ProgressDialog.show(this, "Patientez...", "Envoi du message sur twitter merci de patienter...", true);
    		
    		// Authorise the current user and proceed to tweet
    		new Thread(new Runnable() {
    			public void run() {
    				Log.i(TAG, "Repeat User");			                    
    				loginAuthorisedUser();					
    			}
    		}).start();
    	} else {
    		// Account not authorised, we need to authorise before we tweet
    		Log.i(TAG, "New User");    		                    
    		loginNewUser();
    	}			
    }
	
	public void buttonTweet(View v) {  
		Log.i(TAG, "Tweet Pressed");    		
		tweetMessage();        
    }  
    
    private void loginNewUser(){
    	mProgressDialog = ProgressDialog.show(this, "Patientez...", "Connexion à votre compte twitter en cours...", true);
    	// New user, start authentication
    	new Thread(new Runnable() {
			public void run() {
				Log.i(TAG, "Request App Authentication");
                try {
                	// Blocking network call, hence the worker thread; Twitter sends the user back
                	// to the callback URL passed here after login.
                	mReqToken = mTwitter.getOAuthRequestToken(CALLBACK_URL);                                       	               	
				} catch (TwitterException e) {
					e.printStackTrace();
					// No request token, so no login page: the screen closes, as after a failed tweet
					mProgressDialog.dismiss();
					finish();
					return;
				}										
				Log.i(TAG, "Starting Webview to login to twitter");
				// A WebView is only used from the main thread
				runOnUiThread(new Runnable() {
					public void run() {
						WebView twitterSite = (WebView) findViewById(R.id.webview);
						twitterSite.loadUrl(mReqToken.getAuthenticationURL());
					}
				});
            	// The page load has only been queued at this point, so the dialog can close before
            	// the page appears.
            	mProgressDialog.dismiss();
			}
		}).start();
    }
    
    /**
     * Runs on the worker thread started by loginTwitter and expects the pair written earlier by
     * saveAccessToken.
     */
    private void loginAuthorisedUser(){    	
    	// Create the twitter access token from the credentials we got previously 
		String token = mPrefs.getString(PREF_ACCESS_TOKEN, null);
		String secret = mPrefs.getString(PREF_ACCESS_TOKEN_SECRET, null);			                    		
	    AccessToken at = new AccessToken(token, secret);	    	
	    mTwitter.setOAuthAccessToken(at);	    	
	    tweetMessage();    	
    }
    
    /**
     * The login callback reaches this existing instance here, so mReqToken set by loginNewUser is
     * still available.
     */
    @Override
    protected void onNewIntent(Intent intent) {    
    	super.onNewIntent(intent);
    	Log.i(TAG, "New Intent Arrived");
    	dealWithTwitterResponse(intent);
    }
    
    @Override
    protected void onResume() {    
    	super.onResume();
    	Log.i(TAG, "Arrived at onResume");    	
    }

    private void dealWithTwitterResponse(Intent intent) {
    	Uri uri = intent.getData();
    	
		// For example, a callback ending in ?oauth_token=...&oauth_verifier=v passes v to
		// authoriseNewUser, a ?denied callback just closes the screen, and a null or other URI is
		// ignored.
		if (uri != null && uri.toString().startsWith(CALLBACK_URL+"?oauth_token")) {
		    final String oauthVerifier = uri.getQueryParameter("oauth_verifier");
		    // The callback arrives on the main thread, and the exchange and tweet use the network
		    new Thread(new Runnable() {
		    	public void run() {
		    		authoriseNewUser(oauthVerifier);
		    	}
		    }).start();
		} else if (uri != null && uri.toString().startsWith(CALLBACK_URL+"?denied")) {
			finish();
		}	    		
    }
    
    private void authoriseNewUser(String oauthVerifier){	    
    	try {
    	    // The token is set before tweeting so updateStatus is signed with it, and saved so
    	    // later launches take the stored-token path.
    	    AccessToken at = mTwitter.getOAuthAccessToken(mReqToken, oauthVerifier);            	           
	    	mTwitter.setOAuthAccessToken(at);	            	
	    	saveAccessToken(at);	            	
	    	tweetMessage();	    	
    	} catch (TwitterException e) {
            Log.w(TAG, "Twitter auth error x01, try again later");            			
		}    	    	
    }
    
    /**
     * Posts textTwitter once; success and failure end the same way, closing the dialog and the
     * activity, so each launch makes one attempt.
     */
    private void tweetMessage(){    	
        try {
        	mTwitter.updateStatus(textTwitter);		                
		    Log.i(TAG, "Tweet Successful!");
        } catch (TwitterException e) {
            Log.w(TAG, "Tweet error, try again later");
        }
        mProgressDialog.dismiss();
        finish();
    }
    
    private void saveAccessToken(AccessToken at){
    	String token = at.getToken();
    	String secret = at.getTokenSecret();
    	SharedPreferences.Editor editor = mPrefs.edit();
    	editor.putString(PREF_ACCESS_TOKEN, token);
    	editor.putString(PREF_ACCESS_TOKEN_SECRET, secret);
    	// commit writes synchronously; this is reached only from the worker thread started in
    	// dealWithTwitterResponse.
    	editor.commit();
    }
}
