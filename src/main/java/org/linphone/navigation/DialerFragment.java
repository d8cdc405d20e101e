/*
 * Drives the dialer screen: it wires the keypad and address field, shows SIP registration state
 * and the call balance for one of three destination countries, and opens call screens when a call
 * is already active. onCreateView builds the views and listeners, and onResume must follow it,
 * because it reads those fields to restore text, poll registration, start the service and fetch
 * rates and balance. SessionPrefs is the shared store: it holds the creditcountry index, account
 * details, the selected number and the tunnel settings. RatesFetcher posts a form to the switch
 * server and writes the returned minutes back into prefs, while requestBalance sends a separate
 * Volley GET. A static instance points at the fragment only while it is resumed.
 */
package org.linphone.navigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.CoreHolder;
import org.linphone.LinphoneService;
import org.linphone.call.CallIncomingActivity;
import org.linphone.call.CallOutgoingActivity;
import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.core.RegistrationState;
import org.linphone.settings.SettingsStore;
import org.linphone.views.AddressText;
import org.linphone.views.CallButton;
import org.linphone.views.EraseButton;
import org.ringie.R;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Fields set in onCreateView are used by onResume, the AsyncTasks and the public helpers, so none
 * of those may run before the view is created.
 */
public class DialerFragment extends Fragment {
	    private ImageView addContactButton;
	    private View.OnClickListener addContactListener, disabledCallListener, transferListener;
	    private CallButton callButton;
	    /**
	     * A true value clears the address field on the next onResume. Arguments set it to false
	     * for one resume, and onResume then sets it back to true.
	     */
	    private boolean clearTextOnResume = true;
	    /**
	     * Set in onCreateView and onResume and cleared in onPause, so getInstance returns null
	     * while the fragment is paused.
	     */
	    private static DialerFragment instance;
	    private boolean isNewProxyConfig;
	    private Menu optionsMenu;

	    AddressText addressField;
	    /**
	     * When true, the next onResume skips the call-screen redirect once and then resets the
	     * flag. Nothing shown here sets it to true.
	     */
	    private boolean skipCallRedirect = false;
		ImageView digit1Button,  digit00Button, digit2Button, digit3Button, digit4Button, digit5Button, digit6Button, digit7Button, digit8Button, digit9Button, digitStarButton, digitHashButton;
		ImageView statusIcon;
		TextView statusText,creditCountryText, creditBalance;
	    ProgressDialog progressDialog;
	    /**
	     * Static and overwritten from the activity intent's "Transfer" extra on every
	     * updateCallButtons call, so it is shared by all instances.
	     */
	    static boolean transferMode;
	    NetworkConnectivityChecker serviceChecker;
		SessionPrefs prefs;
		RatesFetcher ratesFetcher;
		ImageView creditCountryFlag;
	    AlertDialog countryDialog;
		/**
		 * Once true, showCountryDialog still builds a dialog but no longer shows it for this
		 * fragment.
		 */
		boolean countryDialogShown =  false;
		ImageView dropdownArrow;
	    ListPopupWindow countryPopup;

	    public static DialerFragment getInstance() {
	        return instance;
	    }
	    
	    
	    /**
	     * Builds a non-cancelable list of three countries. The dialog is stored in countryDialog
	     * even when it is not shown, so fetchRates can dismiss whichever one is open.
	     */
	    final void showCountryDialog(){
	    	CharSequence[] countries = {"India","Pakistan","Bangladesh"};
	    	AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
	    	dialogBuilder.setCancelable(false);
	    	
	    	dialogBuilder.setItems(countries,new CallChoiceListener(this));
	    	countryDialog = dialogBuilder.create();
	    	
	    	if(!countryDialogShown){
	    		countryDialog.show();
	    		countryDialogShown = true;
	    	}
	    	
	    }

	    /**
	     * Maps the stored creditcountry index to a flag: 0 gives India, 1 Pakistan, and any other
	     * value Bangladesh (for example 7). It updates the first options-menu item only when the
	     * menu exists, and does nothing if the flag view is missing.
	     */
	    private void updateCountryFlag(){
			int i = prefs.getCreditCountry().get("creditcountry");
			if(creditCountryFlag != null){
				if(i == 0){
					if (optionsMenu != null) {
						optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ind_flag));
					}
					creditCountryFlag.setImageResource(R.drawable.ind_flag);
				}else if(i == 1){
					if (optionsMenu != null) {
						optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.pak_flag));
					}
					creditCountryFlag.setImageResource(R.drawable.pak_flag);
				}else{
					if (optionsMenu != null) {
						optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ban_flag));
					}
					creditCountryFlag.setImageResource(R.drawable.ban_flag);
				}					
			}
		}
	    
	    @Override
	    public boolean onContextItemSelected(MenuItem item) {
			ClipboardManager clipboard = null;
	        // Copy puts the whole field text on the clipboard. Paste appends the trimmed clip at
	        // the end, whatever the cursor position, and then moves the cursor to the end. For
	        // example, field "12" with clip " 34 " becomes "1234" with the cursor at 4.
	        switch (item.getItemId()) {
	        	case R.id.copy:
					clipboard = (ClipboardManager)getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);					
					clipboard.setText(addressField.getText().toString());
	                return true;
	            case R.id.paste:
	            clipboard = (ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
	            addressField.append(clipboard.getText().toString().trim());
	            addressField.setSelection(addressField.getText().toString().trim().length());
	            return true;
	        default:
	            return super.onContextItemSelected(item);
	        }
	    }

	    @Override
	    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
	        // The menu is shown for the address field, which is registered for context menus in
	        // onCreateView.
	        super.onCreateContextMenu(menu, v, menuInfo);
	        MenuInflater inflater = getActivity().getMenuInflater();
	        inflater.inflate(R.menu.cmenu, menu);
	    }
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        // The credit country, balance, flag and dropdown views are looked up in the activity
	        // layout rather than in this inflated view.
	        View view =  inflater.inflate(R.layout.dialer, container, false);
	        
	        addressField = (AddressText) view.findViewById(R.id.address);
	        
	        digit1Button = (ImageView) view.findViewById(R.id.Digit1);
	        digit00Button = (ImageView) view.findViewById(R.id.Digit00);
	        digit2Button = (ImageView) view.findViewById(R.id.Digit2);
	        digit3Button = (ImageView) view.findViewById(R.id.Digit3);
	        digit4Button = (ImageView) view.findViewById(R.id.Digit4);
	        digit5Button = (ImageView) view.findViewById(R.id.Digit5);
	        digit6Button = (ImageView) view.findViewById(R.id.Digit6);
	        digit7Button = (ImageView) view.findViewById(R.id.Digit7);
	        digit8Button = (ImageView) view.findViewById(R.id.Digit8);
	        digit9Button = (ImageView) view.findViewById(R.id.Digit9);
	        digitHashButton = (ImageView) view.findViewById(R.id.DigitHash);
	        digitStarButton = (ImageView) view.findViewById(R.id.DigitStar);
	        statusIcon = (ImageView) view.findViewById(R.id.statusicon);
	        statusText = (TextView) view.findViewById(R.id.status);
	        creditCountryText  = (TextView) getActivity().findViewById(R.id.creditcountry);
	        creditBalance = (TextView) getActivity().findViewById(R.id.creditbalance);
	        creditCountryFlag = (ImageView)getActivity().findViewById(R.id.creditcountryflag);
	        dropdownArrow = (ImageView)getActivity().findViewById(R.id.dropdown);
			prefs = new SessionPrefs(getActivity());
			serviceChecker = new NetworkConnectivityChecker(getActivity());
	        EraseButton erase = (EraseButton) view.findViewById(R.id.erase);
	        erase.setAddressWidget(addressField);
	        callButton = (CallButton) view.findViewById(R.id.call);
	        callButton.setAddressWidget(addressField);
	        // Every branch sets the same image. updateCallButtons, called further down, sets the
	        // buttons again.
	        if(CoreHolder.getCore().getCallsNb() > 0) {
	        	if(transferMode)
	        		callButton.setImageResource(R.drawable.call_audio_start);
	        	else
	        		callButton.setImageResource(R.drawable.call_audio_start);
	        }else
	        	callButton.setImageResource(R.drawable.call_audio_start);

	        addContactButton = (ImageView) view.findViewById(R.id.add_contact);
	        // This enabled state does not last, because updateCallButtons below overwrites it and
	        // then lets updateSendButton decide.
	        addContactButton.setEnabled(CoreHolder.getCore().getCallsNb() <= 0);
	        
	        // These listeners are kept in fields so that updateCallButtons can swap them onto the
	        // call and add-contact buttons.
	        disabledCallListener = new FragmentNoopClickListener(this);
	        addContactListener = new NoOpClickListener(this);
	        transferListener = new TransferClickListener(this);
	     

			// The 00 key carries both a long-click and a click listener.
			digit00Button.setOnLongClickListener(new PlusLongClickListener(this));
			digit00Button.setOnClickListener(new DialpadKey0Listener(this));
	        digit1Button.setOnClickListener(new DialpadKey1Listener(this));
	        digit2Button.setOnClickListener(new DialpadKey2Listener(this));
	        digit3Button.setOnClickListener(new DialpadKey3Listener(this));
	        digit4Button.setOnClickListener(new DialpadKey4Listener(this));
	        digit5Button.setOnClickListener(new DialpadKey5Listener(this));
	        digit6Button.setOnClickListener(new DialpadKey6Listener(this));
	        digit7Button.setOnClickListener(new DialpadKey7Listener(this));
	        digit8Button.setOnClickListener(new DialpadKey8Listener(this));
	        digit9Button.setOnClickListener(new DialpadKey9Listener(this));
	        digitStarButton.setOnClickListener(new DialpadStarKeyListener(this));
	        digitHashButton.setOnClickListener(new DialpadHashKeyListener(this));
	        
	        // The address field keeps a back-reference to this fragment.
	        addressField.setDialerFragment(this);

	        // The raw input type is plain text, while the field stays selectable so that the
	        // context menu's copy and paste work.
	        addressField.setRawInputType(InputType.TYPE_CLASS_TEXT);
	        addressField.setTextIsSelectable(true);

			// Custom cursor drawable, set through reflection
			try {
				// Sets TextView's private cursor-resource field through reflection. Any exception
				// is swallowed, and the platform's default cursor then stays.
				Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
				f.setAccessible(true);
				f.set(addressField, R.drawable.cursordrawable);
			}catch(Exception e) {  }
	        
	        registerForContextMenu(addressField);
			
	        addressField.setFocusable(true);
			// A long-press on the field goes to this listener. The context menu is also registered
			// on the same field above.
			addressField.setOnLongClickListener(new OptionsLongClickListener(this));			

			addressField.setOnFocusChangeListener(new HideKeyboardOnFocusListener(this));
	        updateCallButtons(transferMode);
	        
	        // Fills the field from a SipUri argument and, when present, a display name and photo
	        // URI. Later in this method the text is set again from the stored selected number.
	        if (getArguments() != null) {
	        	clearTextOnResume = false;
	        	
	        	String uri = getArguments().getString("SipUri");
	        	String displayName = getArguments().getString("DisplayName");
	        	String photo = getArguments().getString("PhotoUri");
	        	
	        	addressField.setText(uri);
	        	if (displayName != null) {
	        		addressField.setDisplayedName(displayName);
	        	}
	        	if (photo != null) {
	        		addressField.setPictureUri(Uri.parse(photo));
	        	}
	        }
	        // Makes getInstance usable as soon as the view exists, before onResume.
	        instance = this;
	        progressDialog =new ProgressDialog(getActivity());
	        String sn = prefs.getSelectedNumber().get("SelectedNumber");
	        addressField.setText(sn);
	        // The stored SelectedNumber must be non-null, because its length puts the cursor at
	        // the end of the text.
	        addressField.setSelection(sn.length());
	        try {
	        	InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				// getCurrentFocus can return null. The resulting exception is caught, so a missing
				// focus only skips hiding the keyboard.
				imm1.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
	        }catch(Exception e) {   e.printStackTrace(); }
        	
        	// Both checks guard the read, and the flag stays false when the launching intent has
        	// no extras.
        	if(getActivity().getIntent()!=null)
        	if(getActivity().getIntent().getExtras()!=null)
        		isNewProxyConfig = getActivity().getIntent().getExtras().getBoolean("isNewProxyConfig");
	        
        	
			updateCountryFlag();
	        String registered = prefs.getAccountDetails().get("SipRegister");
			String sipBal = prefs.getAccountDetails().get("SipBalance");
			
			// The if/else below has no braces, so it runs only when statusText exists.
			// Registration is stored as the string "true", and anything else shows the
			// not-registered state.
			if(statusText != null)
			if (registered.equals("true")) {
				creditBalance.setVisibility(View.VISIBLE);
			}else{

				creditBalance.setVisibility(View.GONE);
				creditCountryFlag.setVisibility(View.GONE);	
				statusText.setText("Not Registered");
				statusText.setTextColor(getResources().getColor(R.color.colorI));
				statusIcon.setImageResource(R.drawable.not_registered);
			}
			
			creditBalance.setOnClickListener(new StartTestActivityClickListener(this));
			// The tap-target prompt points at the flag. It appears only while the intro has not
			// been marked shown and the account is registered.
			if(!prefs.isIntroShown() && registered.equals("true")){

				MaterialTapTargetPrompt.Builder tt = new MaterialTapTargetPrompt.Builder(getActivity());
				tt.setTarget(creditCountryFlag);
				tt.setPrimaryTextColour(getResources().getColor(R.color.colorH));
				tt.setBackgroundColour(getResources().getColor(R.color.primary));
				tt.setFocalRadius(35.0F);
				tt.setPrimaryTextSize(30.0F);
				tt.setPrimaryText("Choose the destination Country here to know your remaining call balance");
				tt.setPromptStateChangeListener(new AssistantDialogListener(this));
				tt.show();
				
			}
			
	        Toolbar	mActionBarToolbar = (Toolbar) view.findViewById(R.id.toolbar);
			// The country popup spans the full width under the toolbar and lists the three
			// CountryAdapter rows.
			countryPopup = new ListPopupWindow(getActivity());	
			countryPopup.setAdapter(new CountryAdapter());
			countryPopup.setAnchorView(mActionBarToolbar);
			countryPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT); 
			countryPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		    countryPopup.setModal(true);
			countryPopup.setOnItemClickListener(new ChoiceClickListener(this));

	        // Tapping the country text, the flag or the dropdown arrow triggers these listeners,
	        // each built with this fragment.
	        creditCountryText.setOnClickListener(new BackspaceListener(this));
	        creditCountryFlag.setOnClickListener(new CallListener(this));
			dropdownArrow.setOnClickListener(new ClearListener(this));
	        
	        return view;
	    }

	    @Override
	    public void onDestroy() {
	        super.onDestroy();
	    }
	    
	    @Override
	    public void onPause() {
	    	// Clearing the instance stops callers reaching a paused fragment. Setting
	    	// PreviousActivity to 0 lets the next onResume run the call-screen redirect unless the
	    	// value is changed to 1 first.
	    	instance = null;
			getActivity().getIntent().putExtra("PreviousActivity",0);
	    	super.onPause();
	    }
	    
	    @Override
	    public void onResume() {
	    	super.onResume();
	    	instance = this;
			// Starts the registration polling chain each time the fragment resumes.
			new RegistrationPoller().execute();
	        Log.e("statuschanged","1");
	        if(clearTextOnResume)
	        	addressField.setText("");
        	else
	        	clearTextOnResume = true;
	    	updateCallButtons(transferMode);	    	
			instance = this;
	        // The saved selected number is shown once and then cleared in prefs. For example,
	        // "555" fills the field now and the next resume shows an empty field.
	        String sn = prefs.getSelectedNumber().get("SelectedNumber");
	        addressField.setText(sn);
	        addressField.setSelection(sn.length());
	        prefs.saveSelectedNumber("");
	        try{
	        	InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
	        }catch(Exception e){ e.printStackTrace();}
			String registered = prefs.getAccountDetails().get("SipRegister");
			String sipBal = prefs.getAccountDetails().get("SipBalance");
			if(statusText != null)
			if (registered.equals("true")) {
				creditBalance.setVisibility(View.VISIBLE);
			}else{
				statusText.setText("Not Registered");
				statusText.setTextColor(getResources().getColor(R.color.colorI));
				statusIcon.setImageResource(R.drawable.not_registered);
				creditBalance.setVisibility(View.GONE);
				creditCountryFlag.setVisibility(View.GONE);	
			}
			
			// This repeats the visibility step above, independent of whether statusText exists.
			if(creditBalance != null){

				String reg = prefs.getAccountDetails().get("SipRegister");
				if(reg.equals("true")) 
					creditBalance.setVisibility(View.VISIBLE);  
				
			}
			
	       // Starts the background service when it reports that it is not ready.
	       if (!LinphoneService.isReady()) {
	            getActivity().startService(new Intent(Intent.ACTION_MAIN).setClass(getActivity(), LinphoneService.class));
	        }
	        // Registration stays enabled only if it was already on and the core has a default
	        // proxy config. In every other case it is switched off.
	        if( SettingsStore.getInstance().isRegistrationEnabled() && CoreHolder.getCore()  .getDefaultProxyConfig() !=null){
				SettingsStore.getInstance().setRegistrationEnabled(true);
	 		}
	 		else  {
				SettingsStore.getInstance().setRegistrationEnabled(false);
			}

	        CoreHolder.getInstance().update();
	        /* Open the screen matching the state of the current call, if there is one */
	        if ((getActivity().getIntent().getIntExtra("PreviousActivity",0) != 1) && !skipCallRedirect) {
	        	if (CoreHolder.getCore().getCalls().length > 0) {
		        	Call call = CoreHolder.getCore().getCalls()[0];
		        	Call.State callState = call.getState();
		        	if (callState == Call.State.IncomingReceived) {
		        		startActivity(new Intent(getActivity(), CallIncomingActivity.class));
		        	}
		        	else if (callState == Call.State.OutgoingInit || callState == Call.State.OutgoingProgress || callState == Call.State.OutgoingRinging) {
		        		startActivity(new Intent(getActivity(), CallOutgoingActivity.class));
		        	}
		        	else {
		        		openOutgoingCall(call);
		        	}
	        	}
	        }
	        skipCallRedirect = false;
			if(prefs != null){
				prefs.saveProtectedPreferences();
				if(serviceChecker != null)
				if(serviceChecker.isNetworkConnected()){
					// A freshly built AsyncTask reports PENDING, so execute() runs on the new
					// task.
					ratesFetcher = new RatesFetcher();     	  
					if(ratesFetcher.getStatus() ==  AsyncTask.Status.RUNNING){
						ratesFetcher.cancel(true);
						ratesFetcher.execute();
					}else{ ratesFetcher.execute();}
				}
			}	
			// When the tunnel-switched flag is set, the stored tunnel host and port are copied
			// into SettingsStore. The flag is then cleared so the copy happens once per switch.
			if(prefs
					.isTunnelSwitched()){
				ConnectivityManager conManager = (ConnectivityManager) getActivity().getSystemService( Context.CONNECTIVITY_SERVICE );
				NetworkInfo mWifi = conManager.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
				NetworkInfo mData = conManager.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );
				
				int tunnelPort = prefs
						.getTunnelPort().get("tunnelport");				 		        	
				String tunnelIp = prefs
						.getTunnelIp().get("tunnelip");
				
				SettingsStore settingsStore = SettingsStore.getInstance();
				if (settingsStore != null) { 
					settingsStore.setTunnelHost(tunnelIp); 
					settingsStore.setTunnelPort(tunnelPort);
					prefs
					.setTunnelSwitched(false);
				}
			}
			
			// Refreshes the flag, starts a rates fetch without a progress dialog, and requests the
			// balance.
			updateCountryFlag();
			fetchRates(false);
			requestBalance();
	    }
	    
		/**
		 * Dismisses any open country dialog and then starts RatesFetcher, but only when the
		 * network checker reports a connection. The progress dialog appears only when showPopUp is
		 * true, and RatesFetcher.onPostExecute dismisses it.
		 */
		final void fetchRates(boolean showPopUp){       
	    	
			if(countryDialog != null)
			if(countryDialog.isShowing())
			{
				countryDialog.dismiss();
			}
			
			if(serviceChecker != null)
			if(serviceChecker.isNetworkConnected()){
				
				if(progressDialog != null)
				if(showPopUp){
					progressDialog.setMessage("please wait...");
					progressDialog.setCancelable(false);
					progressDialog.show();
				}
				
				ratesFetcher = new RatesFetcher();
	    	
				if(ratesFetcher.getStatus() ==  AsyncTask.Status.RUNNING){
					ratesFetcher.cancel(true);
					ratesFetcher.execute();
				}else{ ratesFetcher.execute();
		
				}
		
			}

		}
		
	    /**
	     * Reads the transfer mode from the intent rather than from the parameter. During a call,
	     * the call button gets the transfer listener or none. After either branch, the add-contact
	     * button is disabled with the no-op listener, and updateSendButton then re-enables it when
	     * a call exists or the field has text. For example, with no call and "12" typed, the
	     * button ends up enabled.
	     */
	    public void updateCallButtons(boolean currentMode) {
	    	transferMode = getActivity().getIntent().getBooleanExtra("Transfer", false);
	    	
			Core lc = CoreHolder.getCore();
			if (lc == null) return;
			
			if(lc.getCallsNb() > 0) {
				if (transferMode) {
					callButton.setImageResource(R.drawable.call_audio_start);
					callButton.setExternalClickListener(transferListener);
					
				} else {
					callButton.setImageResource(R.drawable.call_audio_start);
					callButton.clearExternalClickListener();
				}				
				addContactButton.setEnabled(true);
				addContactButton.setImageResource(R.drawable.call_audio_start);
				addContactButton.setOnClickListener(addContactListener);
			} else {
				callButton.setImageResource(R.drawable.call_audio_start);					
				
			}
			
			addContactButton.setEnabled(false);
			addContactButton.setImageResource(R.drawable.call_audio_start);
			addContactButton.setOnClickListener(disabledCallListener);	
			
			updateSendButton();
	    }
	    

	    /**
	     * The background step does nothing. On the UI thread it checks the default proxy config:
	     * Ok shows "Registered", and any other state starts a new poller, so polling repeats until
	     * registration succeeds. Any exception, such as a missing default proxy config, ends the
	     * chain silently.
	     */
	    class RegistrationPoller extends AsyncTask<Void, Void, Void> {

			@Override
			protected Void doInBackground(Void... params) {
				
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				try { 
					
					if(CoreHolder.getCore().getDefaultProxyConfig().getState() == RegistrationState.Ok ){ 
						statusText.setText("Registered");
						statusIcon.setImageResource(R.drawable.registered);
					}
					else { 
						new RegistrationPoller().execute(); 
					}

					}catch(Exception ignored) { }
			}
	    }

	    /**
	     * Enables the add-contact button when at least one call exists or the address field is
	     * non-empty.
	     */
	    public void updateSendButton() {
			CharSequence text = addressField.getText().toString();
			addContactButton.setEnabled(CoreHolder.getCore().getCallsNb() > 0 || !text.equals(""));
	    }

	    public void insertText(String textToInsert) {
	        // A selection start of -1 means there is no cursor, so the text goes to the end. For
	        // example, field "12" with no cursor and input "3" becomes "123".
	        int cursorPosition = addressField.getSelectionStart();
	        if (cursorPosition == -1) {
	            cursorPosition = addressField.length();
	        }
	        if (cursorPosition >= 0) {
	            Editable content = addressField.getEditableText();
	            content.insert(cursorPosition, textToInsert);
	        }
	    }	    
	    
	    /**
	     * Starts the outgoing-call screen with request code 1. The passed call is not used.
	     */
	    public void openOutgoingCall(Call call) {
	    	Intent myIntent = new Intent(getActivity(), CallOutgoingActivity.class);
			startActivityForResult(myIntent,1);
	    }	    
	    
	    public void hideKeyboard() {
	    	// Sets the window to keep the soft keyboard hidden and then hides it now. A null
	    	// current focus throws, and the exception is swallowed.
	    	getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	    	InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			try{ imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);}catch(Exception e){}
	    }
	    
	    /**
	     * Serves three fixed rows whose positions match updateCountryFlag's indices: 0 India, 1
	     * Pakistan and 2 Bangladesh. The item and the id are both the position itself.
	     */
	    public class CountryAdapter extends BaseAdapter {

		    private LayoutInflater inflater=null;
		    int selectedPosition = 0;
		    public  CountryAdapter() {

		        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		    }	    
			    
			    public class CountryViewHolder {
			        public TextView nameText;
			        public ImageView flagImage;

			    }
		    public int getCount() {           
		        return 3;
		    }
		    
		    public Object getItem(int position) {
		        return position;
		    }
		    public long getItemId(int position) {
		        return position;
		    }
		    
		    /**
		     * Recycled row views keep their holder in the view tag, so findViewById runs only when
		     * a row is first inflated.
		     */
		    public View getView(final int position, View convertView, ViewGroup parent) {
				CountryViewHolder viewHolder;
				if(convertView == null){ 
					convertView = inflater.inflate(R.layout.tabitem, null);
					viewHolder = new CountryViewHolder();
					viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
					viewHolder.flagImage = (ImageView) convertView.findViewById(R.id.flag);
					convertView.setTag(viewHolder);
				}
				else{
					viewHolder = (CountryViewHolder)convertView.getTag();
				}
		    	
		    	if(position == 0){
					viewHolder.nameText.setText("India");
					viewHolder.flagImage.setImageResource(R.drawable.ind_flag);

		    	}
		    	else if(position == 1){
					viewHolder.nameText.setText("Pakistan");
					viewHolder.flagImage.setImageResource(R.drawable.pak_flag);
		    	}
		    	else if(position == 2){
					viewHolder.nameText.setText("Bangladesh");
					viewHolder.flagImage.setImageResource(R.drawable.ban_flag);
		    	}
				
				return convertView;
		    }
		}

	
	    /**
	     * Sends a GET with the SubscriberId appended to the query without URL encoding, on a new
	     * Volley request queue created for each call. The response and error go to listeners built
	     * with this fragment.
	     */
	    public void requestBalance() {
	 		String url ="http://203.0.113.10:7092/api/invoke?action_uri=getOnlyBalance&subscriberId=" + prefs.getAccountDetails().get("SubscriberId");
	 		StringRequest balanceRequest = new StringRequest(Request.Method.GET, url,
	 				    new BalanceListener(this), new ErrorLogListener(this));
	 		Volley.newRequestQueue(getActivity()).add(balanceRequest);
	 	}
	 	

	  
		/**
		 * Posts a form to the switch server's rates endpoint off the UI thread. Any failure yields
		 * an empty string rather than null.
		 */
		class RatesFetcher extends AsyncTask<Object,String,String> 
		{

		    @Override
		    protected String doInBackground(Object... objects) {
		    	URL url = null;
		  
		    	HttpURLConnection httpcon = null;
		  
		    	BufferedReader br = null;
		    	String text = "";
		       
				try {

					String switchIpText = prefs
							.getSwitchIp().get("switchip");
					int switchPort = prefs
							.getSwitchPort().get("switchport");
					String httpString;
					if(switchIpText.toLowerCase().contains("http")){
						if(switchPort == 0)
							httpString = prefs
								.getSwitchIp().get("switchip") + "/";	
						else
						httpString = prefs
								.getSwitchIp().get("switchip") + ":" + String.valueOf(
										prefs
										.getSwitchPort().get("switchport")) + "/";	
					}else if(switchPort == 0){
						httpString = "https://" + prefs
							.getSwitchIp().get("switchip") + "/";	
					}	
					else{
							 httpString = "https://" + prefs
									.getSwitchIp().get("switchip") + ":" + String.valueOf(
											prefs
											.getSwitchPort().get("switchport")) + "/";	
							}							
					

					httpString += "getRatesDetailsJson.jsp?";
					String subscriberId = prefs
							.getAccountDetails().get("SubscriberId");

					String password  = prefs.getAccountDetails().get("Password");
					int creditCountry = prefs
							.getCreditCountry().get("creditcountry");
					String destinationId = "";
					// The destination id is chosen from the creditcountry index: 0 sends "91", 1
					// sends "9234", and any other value sends "8801".
					if(creditCountry == 0)
						destinationId = "91";
					else if(creditCountry == 1)
						destinationId = "9234";
					else 
						destinationId = "8801";
						
						
					String actionId = "getRatesDetailsWithPassword";
					
					  // Builds a URL-encoded form body in which userId repeats subscriberId. A
					  // domain field is added only when prefs mark a new server.
					  String data = URLEncoder.encode("actionId", "UTF-8") + "=" + URLEncoder.encode(actionId, "UTF-8");
					  data += "&" + URLEncoder.encode("subscriberId", "UTF-8") + "=" + URLEncoder.encode(subscriberId, "UTF-8");
					  data += "&" + URLEncoder.encode("destinationId", "UTF-8") + "=" + URLEncoder.encode(destinationId, "UTF-8");
					  data += "&" + URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(password, "UTF-8");
					  data += "&" + URLEncoder.encode("userId", "UTF-8") + "=" + URLEncoder.encode(subscriberId, "UTF-8");
					  if(prefs.isNewServer()){
						  data += "&" + URLEncoder.encode("domain", "UTF-8") + "=" + URLEncoder.encode(prefs.getDomain(), "UTF-8");
					  }					
					url = new URL(httpString);	
					httpcon = (HttpURLConnection) url.openConnection();
					httpcon.setRequestMethod("POST");
					httpcon.setDoOutput(true);
					OutputStreamWriter wr = new OutputStreamWriter(httpcon.getOutputStream());
					wr.write(data);
					wr.flush();	
					// The status code is read before the body. For an error status, getInputStream
					// throws, the exception is caught, and the method returns "".
					httpcon.getResponseCode();
					br = new BufferedReader(new InputStreamReader(httpcon.getInputStream()));
					StringBuilder sb = new StringBuilder();
					String line;
					// Each response line is kept with a trailing newline, so the JSON parser
					// receives the full body.
					while((line = br.readLine()) !=  null){ sb.append(line +"\n"); }
					text = sb.toString();
					return text;

				} catch (Exception e) {
					e.printStackTrace();
				} 
				finally {
				   // The reader and the connection are closed on every path, and errors during
				   // cleanup are ignored.
				   try{
				     
				     if(br != null)
				     br.close();
				     if(httpcon !=  null)
				     httpcon.disconnect();
				   } catch (Exception e) {}
				}
				return "";
				
		    }
		    
		    @Override
		    protected void onPostExecute(String result) {

		    	// Dismisses the progress dialog that fetchRates may have shown. An empty result
		    	// fails JSON parsing, and that JSONException is only logged.
		    	if(progressDialog.isShowing()){
		    		progressDialog.dismiss();
		    	}
		    	if( result !=  null){
		    		JSONObject json;
		    			
		    				try {
		    					json = new JSONObject(result);

								String status =  json.getString("status");

								// On "success", minutesAllowed is parsed as an integer and saved
								// as the balance only when the account is registered. Rounding an
								// int leaves it unchanged, so "42" is saved as "42".
								if(status.equals("success")){
				    				
		    					String minutesAllowed = json.getString("minutesAllowed");
								updateCountryFlag();

								int fBalance = (int) Math.round(Integer.valueOf(minutesAllowed));
								String reg = prefs.getAccountDetails().get("SipRegister");
									if(reg.equals("true")){
										prefs.saveSipBalance(String.valueOf(fBalance));						 
										prefs.setCallMade(false);
										if(creditBalance !=  null)
										creditBalance.setVisibility(View.VISIBLE);
									}							    						    					
								}else{

									updateCountryFlag();

		    					String  msg =  json.getString("message");
		    					// The only failure message handled is "Not allowed to make call",
		    					// matched case-insensitively. It sets the balance to "0", and any
		    					// other message only refreshes the flag.
		    					if(msg.equalsIgnoreCase("Not allowed to make call")){

							 		prefs.saveSipBalance("0");						 
							 		prefs.setCallMade(false);
									if(creditBalance !=  null)
									creditBalance.setVisibility(View.VISIBLE);			    							
		    					}
								
		    				}
						} catch (JSONException e) {
							e.printStackTrace();
							
						}
		    			
		    		}

		        super.onPostExecute(result);

		    }

		}
		
}
