/*
 * Drives a Twitter OAuth sign-in and tweet flow for an Android activity through twitter4j, using
 * the consumer credentials and callback URL from a SocialBundle. authorize fetches a request token
 * on a worker thread, and mHandler then opens a TwitterDialog on the authorization URL. The
 * callback URL that dialog reaches goes to processToken, which trades the request token and
 * verifier for an access token, saves it in a TwitterSession and opens the compose dialog
 * prefilled with the text from setTweetData. With a token already stored, postMessage rebuilds the
 * client from the session and opens the same dialog. Tweets are sent on a worker thread, and
 * TweetHandler shows the outcome as a toast; the worker threads only post messages to handlers
 * created on the constructing thread and never touch views.
 */
package com.brabelor.newslib.social.twitter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.newslib.social.SocialBundle;

import java.util.Properties;

import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;
import twitter4j.conf.PropertyConfiguration;

public class TwitterManager {
	

	Twitter mTwitter;
	/**
	 * Set by authorize and read by processToken, so authorize must have succeeded before the token
	 * exchange; resetAccessToken clears it.
	 */
	private RequestToken mRequestToken;
	private TwitterSession mTwitterSession;
	/**
	 * Filled by processToken after sign-in or loaded from the session by isAccessTokenAvailable;
	 * resetAccessToken acts only when it is non-null.
	 */
	private AccessToken mAccessToken;
	private ProgressDialog mProgressDialog;
	public User user;
	public Status status;

	
	
	Activity activity;
	SocialBundle socialBundle;
	
	ConfigurationBuilder conf_Builder = null;
	/**
	 * Built by setTwitterCredential; updateStatus uses it only when mTwitter is null.
	 */
	Configuration configuration = null;
	/**
	 * Text set by setTweetData and placed in the compose dialog once sign-in completes.
	 */
	String TweetMessage;

	/**
	 * The client gets consumer credentials here but no access token; that comes from
	 * processToken's exchange or, in postMessage, from the session. The progress dialog is reused
	 * by authorize and processToken and dismissed by mHandler.
	 */
	public TwitterManager(Activity activity, SocialBundle socialBundle) {

		this.activity = activity;
		this.socialBundle=socialBundle;

		mTwitter = new TwitterFactory().getInstance();
		mTwitter.setOAuthConsumer(socialBundle.twitter_consumer_key,
				socialBundle.twitter_secret_key);
        
		mTwitterSession = new TwitterSession(activity);
		mProgressDialog = new ProgressDialog(activity);
		mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Receives the results of the two sign-in threads and always dismisses the progress dialog
	 * first. what 0 is success: arg1 1 carries the authorization URL from authorize and opens the
	 * login dialog, while any other arg1 means processToken finished and the compose dialog opens.
	 * what 1 is an error labelled by arg1 (2 from processToken gives the access token message),
	 * and what 2 is the generic connect failure that authorize sends.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mProgressDialog.dismiss();

			if (msg.what == 1) {
				String error = "";
				if (msg.arg1 == 1)
					error = "Error getting request token";
				else if (msg.arg1 == 2)
					error = "Error getting access token";
				else
					error = "Error in uploading image";

				Toast.makeText(activity, ""+error, Toast.LENGTH_SHORT)
						.show();
			} else if(msg.what==2){
				Toast.makeText(activity, "Unable to connect, Please try later",
						Toast.LENGTH_SHORT).show();
			} else {
				if (msg.arg1 == 1)
					showLoginDialog((String) msg.obj);
				else
					showUserConnectStatusAndShowDialog();
			}
		}

	};
	/**
	 * Runs after a successful token exchange; an empty stored name is shown as No Name in the
	 * toast before the compose dialog opens with TweetMessage.
	 */
	protected void showUserConnectStatusAndShowDialog() {
		String twittername = getTwitterUserName();
		if(twittername.equals("") ){
			
			twittername="No Name";
		}
		Toast.makeText(activity, "Connected to twitter as " + twittername,
				Toast.LENGTH_SHORT).show();
		
		ShowPostMesageDialog(TweetMessage);
	}

	/**
	 * Must run on the UI thread since it shows the progress dialog. Any exception in the worker
	 * leaves what at 2, so mHandler shows the connect failure; on success it sends what 0 and arg1
	 * 1 with the URL, with force_login=true appended as an extra query parameter.
	 */
	public void authorize() {
		mProgressDialog.setMessage("Connecting to twitter...");
		mProgressDialog.show();

		new Thread() {
			@Override
			public void run() {
				int what = 2;
				String url = "";
				try {
					mRequestToken = mTwitter
							.getOAuthRequestToken(socialBundle.twitter_callback_url);
					url = mRequestToken.getAuthenticationURL()
							+ "&force_login=true";

					what = 0;
				} catch (TwitterException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendMessage(mHandler
						.obtainMessage(what, 1, 0, url));
			}
		}.start();
	}

	/**
	 * Reads the oauth_verifier value from the redirect URL, looking only at the first two query
	 * parameters. For example, the callback URL followed by ?oauth_token=abc&oauth_verifier=xyz
	 * splits into two parameters and returns xyz. A null URL, one not starting with the callback
	 * URL, or one whose parsing throws (no query part, only one parameter, or a parameter with no
	 * value) returns an empty string.
	 */
	private String getVerifier(String callbackUrl) {
		String verifier = "";

		if (callbackUrl != null
				&& callbackUrl.startsWith(socialBundle.twitter_callback_url)) {
			try {
				String[] value = callbackUrl.split("\\?")[1].split("&");

				// the token is parsed but not used
				String oauthToken;
				if (value[0].startsWith("oauth_token")) {
					oauthToken = value[0].split("=")[1];
				} else if (value[1].startsWith("oauth_token")) {
					oauthToken = value[1].split("=")[1];
				}

				if (value[0].startsWith("oauth_verifier")) {
					verifier = value[0].split("=")[1];
				} else if (value[1].startsWith("oauth_verifier")) {
					verifier = value[1].split("=")[1];
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return verifier;
	}

	/**
	 * Process user info and access token
	 * 
	 * @param callbackUrl
	 */
	public void processToken(String callbackUrl) {
		mProgressDialog.setMessage("Please wait...");
		mProgressDialog.show();

		// Parsed on the caller's thread and captured as final for the worker.
		final String verifier = getVerifier(callbackUrl);

		new Thread() {
			@Override
			public void run() {
				// Stays 1 if the exchange, verifyCredentials or storing throws, and since arg1 is
				// 2, mHandler then shows the access token error. On success, what 0 with arg1 2
				// makes mHandler greet the user and open the compose dialog.
				int what = 1;

				try {
					mAccessToken = mTwitter.getOAuthAccessToken(mRequestToken,
							verifier);
					// Supplies the screen name saved alongside the token and fills the public user
					// field.
					user = mTwitter.verifyCredentials();
					mTwitterSession.storeAccessToken(mAccessToken,
							user.getScreenName());

					if (mAccessToken != null) {

						mTwitterSession.storeAccessToken(mAccessToken,
								user.getScreenName());
					}

					what = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}

				mHandler.sendMessage(mHandler
						.obtainMessage(what, 2, 0));


			}
		}.start();
	}

	/**
	 * Check if there is any access token already generated for current app
	 * 
	 * @return true if available
	 */
	public boolean isAccessTokenAvailable() {
		// The session is null after resetAccessToken, so it is recreated before reading.
		if (mTwitterSession == null)
			mTwitterSession = new TwitterSession(activity);

		mAccessToken = mTwitterSession.getAccessToken();
		return mAccessToken != null;
	}

	/**
	 * Reset access token
	 */
	public void resetAccessToken() {
		// Acts only when a token is loaded into mAccessToken, for example by
		// isAccessTokenAvailable. Afterwards mTwitterSession is null until isAccessTokenAvailable
		// recreates it, and the client holds no access token, so authorize can ask for a new one.
		if (mAccessToken != null) {
			mTwitterSession.resetAccessToken();
			mTwitter.setOAuthAccessToken(null);
			mTwitterSession = null;
			mRequestToken = null;
			mAccessToken = null;

		}
	}

	/**
	 * @return name of user
	 */
	public String getTwitterUserName() {
		// Read from the session, not from the user field set by processToken.
		return mTwitterSession.getUsername();

	}

	/**
	 * When the listener's onComplete receives the callback URL, processToken performs the
	 * exchange; onError only shows a toast.
	 */
	private void showLoginDialog(String url) {
		final TwitterDialogListener listener = new TwitterDialogListener() {
			@Override
			public void onComplete(String value) {
				processToken(value);

			}

			@Override
			public void onError(String value) {

				Toast.makeText(activity, "Failed opening authorization page",
						Toast.LENGTH_SHORT).show();
			}
		};

		new TwitterDialog(activity, url, listener,socialBundle).show();
	}

	public interface TwitterDialogListener {
		public void onComplete(String value);

		public void onError(String value);
	}

	/**
	 * Builds a fresh client with the consumer keys and the session's stored access token,
	 * replacing the one from the constructor, then opens the compose dialog on the caller's
	 * thread. It expects a token in the session, as after isAccessTokenAvailable returns true; any
	 * exception while building the client or the dialog shows the connect failure toast.
	 */
	public void postMessage(String message) {
		try {
			mTwitter = new TwitterFactory().getInstance();
			mTwitter.setOAuthConsumer(socialBundle.twitter_consumer_key,
					socialBundle.twitter_secret_key);
			mTwitter.setOAuthAccessToken(mTwitterSession.getAccessToken());

			ShowPostMesageDialog(message);
		} catch (Exception e) {
			Toast.makeText(activity, "Unable to connect, Please try later",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();

		}

	}

	
	/**
	 * Thread to post message on twitter
	 * 
	 * @param message
	 */
	public void postToTwitter(final String message) {
		new Thread() {
			@Override
			public void run() {
				// Outcome code for TweetHandler: 0 when posted, 2 when Twitter answers 403 (shown
				// as a duplicate tweet), and 1 for any other TwitterException or other exception.
				int what = 1;

				try {
					updateStatus(message);

					what = 0;
					
				} catch (TwitterException e) {

					if (e != null) {

						if (e.getStatusCode() == 403) {
							what = 2;
						}
					} else {

						what = 0;
					}

				}

				catch (Exception e) {
				}

				// The message is obtained from mHandler but sent through TweetHandler, and
				// sendMessage makes TweetHandler its target, so TweetHandler shows the result
				// toast.
				TweetHandler.sendMessage(mHandler.obtainMessage(what));

			}
		}.start();
	}

	/**
	 * Builds the compose dialog in code: a header with the icon and welcome name, a Message label,
	 * the text field, and a row with the remaining character count and the Tweet button.
	 */
	public void ShowPostMesageDialog(String message) {

		final AlertDialog.Builder alert = new AlertDialog.Builder(activity);

		LinearLayout rootLayout = new LinearLayout(activity);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setGravity(Gravity.LEFT);
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		rootLayout.setLayoutParams(rootParams);

		alert.setView(rootLayout);
		alert.setCancelable(true);

		// Created before the children are added; the dialog shows rootLayout itself, so views
		// added later still appear.
		final AlertDialog PostMessageOnTwitterDialog = alert.create();

		/******************* UseName *********************/

		final TextView UserName = new TextView(activity);
		// A null name leaves just the label.
		if (getTwitterUserName() != null) {
			UserName.setText("Welcome : " + getTwitterUserName());
		} else {
			UserName.setText("Welcome : ");
		}

		LinearLayout.LayoutParams UserNameParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 25.0f);

		UserName.setLayoutParams(UserNameParams);
		UserName.setMaxLines(2);

		UserName.setEllipsize(TextUtils.TruncateAt.END);
		UserName.setGravity(Gravity.CENTER);
		UserName.setTextColor(Color.WHITE);
		UserName.setTextSize(20.0f);

		/************* LinearLayout **********************************/

		LinearLayout headerLayout = new LinearLayout(activity);
		headerLayout.setLayoutParams(rowParams);
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		headerLayout.setGravity(Gravity.CENTER_VERTICAL);

		/************** ImageView *************************/

		ImageView img = new ImageView(activity);
		img.setImageResource(socialBundle.res_drawable_twitter_icon);

		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 75.0f);
		img.setLayoutParams(imageParams);
		headerLayout.setWeightSum(100.0f);

		headerLayout.addView(img);
		headerLayout.addView(UserName);

		rootLayout.addView(headerLayout);

		TextView MessageName = new TextView(activity);
		MessageName.setLayoutParams(rowParams);
		MessageName.setText("Message :");
		MessageName.setTextColor(Color.WHITE);
		MessageName.setTextSize(20.0f);
		MessageName.setPadding(0, 15, 0, 0);

		rootLayout.addView(MessageName);

		/**************** bottom part *******************************/

		final TextView txtCharacterCount = new TextView(activity);

		// Zero width with weight 50 of the row's sum of 100 gives the count and the button half of
		// the row each.
		LinearLayout.LayoutParams txtCharacterCountPrams = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 50.0f);

		txtCharacterCount.setLayoutParams(txtCharacterCountPrams);
		txtCharacterCount.setGravity(Gravity.CENTER);
		txtCharacterCount.setText("0");
		txtCharacterCount.setTextSize(20.0f);

		final Button btn_tweet = new Button(activity);

		LinearLayout.LayoutParams sendPrams = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 50.0f);
		btn_tweet.setLayoutParams(sendPrams);
		btn_tweet.setText("Tweet");
		btn_tweet.setTextSize(20.0f);

		LinearLayout downLayout = new LinearLayout(activity);
		downLayout.setLayoutParams(rowParams);
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		downLayout.setWeightSum(100.0f);
		downLayout.setGravity(Gravity.CENTER_VERTICAL);

		downLayout.addView(txtCharacterCount);
		downLayout.addView(btn_tweet);

		final EditText EdtMessage = new EditText(activity);
		EdtMessage.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		EdtMessage.setMaxLines(4);
		EdtMessage.setTextSize(20.0f);

		EdtMessage.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// Remaining characters out of 140; over 140 shows the limit instead.
				int i = 140 - EdtMessage.getText().toString().length();

				if (i < 0) {

					txtCharacterCount.setText("Message limit is 140 character.");
					btn_tweet.setEnabled(false);
				} else {

					txtCharacterCount.setText("" + i);

				}

				// An empty or over-long field disables Tweet; whitespace-only text is still enabled
				// and is rejected on click.
				if (EdtMessage.getText().toString().length() == 0 || i < 0) {
					btn_tweet.setEnabled(false);
				} else {
					btn_tweet.setEnabled(true);
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});

		// Set once the watcher is attached, so the count starts from the given text.
		EdtMessage.setText(message);

		// Only text that is non-empty after trimming is posted, and the untrimmed text is what
		// gets sent. The dialog closes right after the worker thread starts, before the result is
		// known.
		btn_tweet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (EdtMessage.getText().toString().trim().length() != 0) {
					postToTwitter(EdtMessage.getText().toString());
					PostMessageOnTwitterDialog.dismiss();
				} else {
					Toast.makeText(activity,
							"blank message can not be tweet....",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		rootLayout.addView(EdtMessage);
		rootLayout.addView(downLayout);

		btn_tweet.requestFocus();
		// keep the soft keyboard hidden
		PostMessageOnTwitterDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		PostMessageOnTwitterDialog.show();

	}

	/**
	 * Rethrows TwitterException unchanged so postToTwitter can read its status code. The client is
	 * rebuilt from configuration only when mTwitter is null, so setTwitterCredential has to set
	 * configuration before that case.
	 */
	public void updateStatus(String tweet) throws TwitterException {

		if (mTwitter == null) {
			mTwitter = new TwitterFactory(configuration).getInstance();
		}

		try {
			mTwitter.updateStatus(tweet);
		} catch (TwitterException e) {
			throw e;
		}
	}

	/**
	 * Handles the messages postToTwitter sends; what 2 comes from a 403 reply.
	 */
	private Handler TweetHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			String error = "";
			if (msg.what == 0) {
				error = "Status updated on twitter.";
			} else if (msg.what == 2) {
				error = "Whoops! You already tweeted that... ";
			} else {

				error = "Post to Twitter failed";
			}

			Toast.makeText(activity, "" + error, Toast.LENGTH_SHORT)
					.show();
		};
	};

	/**
	 * Call before authorize so the dialog opened after sign-in shows this text.
	 */
	public void setTweetData(String tweetmessage) {

		TweetMessage = tweetmessage;

	}

	/**
	 * Copies the session's access token and secret, plus the bundle's consumer key and secret,
	 * into twitter4j property keys and stores the resulting configuration for updateStatus. The
	 * session must hold an access token, since its token and secret are read directly.
	 */
	public Configuration setTwitterCredential(TwitterSession mTwitterSession) {
		Properties properties = new Properties();

		properties.put("oauth.accessToken", mTwitterSession.getAccessToken()
				.getToken());
		properties.put("oauth.accessTokenSecret", mTwitterSession
				.getAccessToken().getTokenSecret());
		properties.put("oauth.consumerKey", socialBundle.twitter_consumer_key);

		properties.put("oauth.consumerSecret",
				socialBundle.twitter_secret_key);

		configuration = new PropertyConfiguration(properties);

		return configuration;
	}
}
