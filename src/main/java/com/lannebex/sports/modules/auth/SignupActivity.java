/*
 * Collects registration data and sends it to ApiUrls.registerUrl, either from the form or from a
 * Google account. onCreate prefills the birth date with today, wires the controls and fires a GET
 * for the country list. Choosing a country clears the city lists and fires a GET for that
 * country's cities, and both replies go to SpinnerDataCallback. Country and city ids live in lists
 * kept in step with the spinners' entries, so a selected position maps to an id by index. register
 * shows a blocking popup, POSTs the JSON body and hands the popup to the response callbacks.
 */
package com.lannebex.sports.modules.auth;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import k2.JsonResponseHandler;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.lannebex.sports.R;
import com.lannebex.sports.SplashActivity;

import app.api.ApiUrls;

import app.window.WindowUtils;

import app.handlers.ActivityClickListener;
import app.handlers.DateSelectionListener;
import app.handlers.ChunkedHurlStack;
import app.handlers.SignupResponseCallback;
import app.handlers.SpinnerDataCallback;

import datatransport.store.SwitchCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import app.net.QueueLifetime;

public final class SignupActivity extends BaseActivity {
   public final AlphaAnimation clickAnimation = new AlphaAnimation(5.0F, 0.1F);
   /**
    * The selection listeners read ids by spinner position, so each id list must stay index-aligned
    * with its spinner's entries.
    */
   public final ArrayList<String> countryNames = new ArrayList<>();
   public final ArrayList<Integer> countryIds = new ArrayList<>();
   public final ArrayList<String> cityNames = new ArrayList<>();
   public final ArrayList<Integer> cityIds = new ArrayList<>();
   /**
    * Sent as the country and city of a form sign-up. They stay "0" until a spinner selection sets
    * them.
    */
   public String countryId = "0";
   public String cityId = "0";
   public int selectedIndex;
   public GoogleSignInClient googleSignInClient;
   /**
    * The same value is passed to startActivityForResult and matched in onActivityResult.
    */
   public int signInRequestCode = 10;
   public static final int DEFAULT_CODE = 0;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_mod_auth_signup);
      // The default sign-in options with the email scope added
      this.googleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());
      Calendar cal = Calendar.getInstance();
      // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH.
      String year = String.valueOf(cal.get(1));
      // Calendar months start at 0
      String month = String.valueOf(cal.get(2) + 1);
      // Day and month are zero-padded to two digits, so day 7 in the first month gives "07-01-"
      // followed by the year. This is the dd-MM-yyyy form the sign-up handler splits on "-".
      if (month.length() == 1) {
         month = "0" + month;
      }

      String day = String.valueOf(cal.get(5));
      if (day.length() == 1) {
         day = "0" + day;
      }

      EditText dobView = (EditText)this.findViewById(R.id.etDob);
      StringBuilder sb = new StringBuilder();
      sb.append(day).append("-").append(month).append("-").append(year);
      dobView.setText(sb.toString());
      ((EditText)this.findViewById(R.id.etDob)).setOnClickListener(new ActivityClickListener(this));
      ((Spinner)this.findViewById(R.id.spCountry)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ((TextView)view).setTextColor(-1);
            // The spinner position indexes countryIds, so that list must hold an entry for every
            // country shown.
            SignupActivity activity = SignupActivity.this;
            activity.countryId = String.valueOf(((Number)activity.countryIds.get(position)).intValue());
            // The city lists and the city adapter are cleared before the new request, so cities of
            // the previous country can't be picked or mapped while the reply is pending.
            SignupActivity.this.cityNames.clear();
            SignupActivity.this.cityIds.clear();
            ((Spinner)SignupActivity.this.findViewById(R.id.spCity)).setAdapter(null);
            ((Spinner)SignupActivity.this.findViewById(R.id.spCity)).setSelection(Integer.MIN_VALUE);
            // Reload the cities of the selected country
            SignupActivity target = SignupActivity.this;
            // The id is read again from countryIds. For id 12 the request goes to ApiUrls.cityUrl
            // followed by "countryid=12".
            int selectedCountryId = ((Number)target.countryIds.get(position)).intValue();
            RequestQueue queue = Volley.newRequestQueue(target);
            QueueLifetime.stopWhenIdle(queue);
            ApiUrls apiUrls = ApiUrls.instance;
            String cityUrl = ApiUrls.cityUrl + "countryid=" + selectedCountryId;
            // Method 0 is Volley's GET with no body. The second SpinnerDataCallback argument is 0
            // here and 1 for the country request.
            Request cityRequest = new JsonObjectRequest(0, cityUrl, (JSONObject)null, new SpinnerDataCallback(target, 0), SwitchCallback.ERROR_LOGGER_DEFAULT);
            // Sets a 500000 ms initial timeout, one retry and a backoff multiplier of 1.0, so
            // Volley doubles the timeout to 1000000 ms for the retry.
            cityRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0F));
            queue.add(cityRequest);
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {
         }
      });
      ((Spinner)this.findViewById(R.id.spCity)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ((TextView)view).setTextColor(-1);
            SignupActivity activity = SignupActivity.this;
            // The same index rule as the country list applies: cityIds must line up with the city
            // spinner's entries.
            activity.cityId = String.valueOf(((Number)activity.cityIds.get(position)).intValue());
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {
         }
      });
      ((RelativeLayout)this.findViewById(R.id.layout_google)).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View it) {
            Intrinsics.checkNotNull(it);
            it.startAnimation(SignupActivity.this.clickAnimation);
            GoogleSignInClient client = SignupActivity.this.googleSignInClient;
            Intrinsics.checkNotNull(client);
            Intent signInIntent = client.getSignInIntent();
            // The result comes back in onActivityResult and, on success, registers the account
            // through handleSignInResult.
            SignupActivity.this.startActivityForResult(signInIntent, SignupActivity.this.signInRequestCode);
         }
      });
      ((RelativeLayout)this.findViewById(R.id.layout_fb)).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View it) {
            Intrinsics.checkNotNull(it);
            // Only plays the tap animation; no sign-in starts from this control.
            it.startAnimation(SignupActivity.this.clickAnimation);
         }
      });
      ImageView backView = (ImageView)this.findViewById(R.id.ivBack);
      Intrinsics.checkNotNull(backView);
      backView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View it) {
            Intrinsics.checkNotNull(it);
            it.startAnimation(SignupActivity.this.clickAnimation);
            // Opens SplashActivity without finishing this one, using slide_in_right for both
            // directions.
            Intent intent = new Intent(SignupActivity.this, SplashActivity.class);
            SignupActivity.this.startActivity(intent);
            SignupActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right);
         }
      });
      RelativeLayout signupLayout = (RelativeLayout)this.findViewById(R.id.layout_signup);
      Intrinsics.checkNotNull(signupLayout);
      signupLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View it) {
            Intrinsics.checkNotNull(it);
            it.startAnimation(SignupActivity.this.clickAnimation);
            // The password must be longer than 5 characters, every text field must be non-empty
            // and both spinners must have a selected item. Text is not trimmed, so spaces count.
            if (((EditText)SignupActivity.this.findViewById(R.id.etPassword)).getText().toString().length() > 5 && !((EditText)SignupActivity.this.findViewById(R.id.etUserName)).getText().toString().equals("") && !((EditText)SignupActivity.this.findViewById(R.id.etDob)).getText().toString().equals("") && !((EditText)SignupActivity.this.findViewById(R.id.etEmail)).getText().toString().equals("") && !((EditText)SignupActivity.this.findViewById(R.id.etPhone)).getText().toString().equals("") && !((EditText)SignupActivity.this.findViewById(R.id.etPassword)).getText().toString().equals("") && !Objects.toString(((Spinner)SignupActivity.this.findViewById(R.id.spCountry)).getSelectedItem(), "").equals("") && !Objects.toString(((Spinner)SignupActivity.this.findViewById(R.id.spCity)).getSelectedItem(), "").equals("")) {
               // Turn the dd-MM-yyyy field into yyyy-MM-dd
               List parts = StringsKt.split(((EditText)SignupActivity.this.findViewById(R.id.etDob)).getText().toString(), new String[]{"-"}, false, 0);
               // Single-digit parts are zero-padded, so parts 7, 3 and a year become year-03-07.
               String day = (String)parts.get(0);
               if (day.length() == 1) {
                  day = "0" + day;
               }

               String month = (String)parts.get(1);
               if (month.length() == 1) {
                  month = "0" + month;
               }

               String year = (String)parts.get(2);
               StringBuilder dobBuilder = new StringBuilder();
               dobBuilder.append(year).append("-").append(month).append("-").append(day);
               String dob = dobBuilder.toString();
               SignupActivity activity = SignupActivity.this;
               String username = ((EditText)activity.findViewById(R.id.etUserName)).getText().toString();
               String email = ((EditText)SignupActivity.this.findViewById(R.id.etEmail)).getText().toString();
               String phone = ((EditText)SignupActivity.this.findViewById(R.id.etPhone)).getText().toString();
               String password = ((EditText)SignupActivity.this.findViewById(R.id.etPassword)).getText().toString();
               SignupActivity source = SignupActivity.this;
               // A form sign-up uses types "1" with no account id or photo, while the Google path
               // passes "2".
               activity.register(username, dob, email, phone, password, source.countryId, source.cityId, "1", "", "");
            } else {
               Toast.makeText(SignupActivity.this.getApplicationContext(), "Complete the data field first !", 0).show();
            }

         }
      });
      RequestQueue queue = Volley.newRequestQueue(this);
      QueueLifetime.stopWhenIdle(queue);
      ApiUrls apiUrls = ApiUrls.instance;
      String countryUrl = ApiUrls.countryUrl;
      Request countryRequest = new JsonObjectRequest(0, countryUrl, (JSONObject)null, new SpinnerDataCallback(this, 1), SwitchCallback.SIGNUP_ERROR_LOGGER);
      countryRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0F));
      queue.add(countryRequest);
   }

   /**
    * Bound to the date field's click. The picker starts on today and its max date is now, so no
    * future birth date can be chosen. DateSelectionListener receives the tapped view.
    */
   public final void openDatePickerDialog(View v) {
      Calendar cal = Calendar.getInstance();
      DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DateSelectionListener(v, 0), cal.get(1), cal.get(2), cal.get(5));
      datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
      datePickerDialog.show();
   }

   /**
    * The popup is shown before the request and passed to both callbacks. accountId is not put in
    * the body; it only reaches SignupResponseCallback.
    */
   public final void register(String username, String dob, String email, String phone, String password, String country, String city, String types, String accountId, String photo) {
      Dialog popup = new Dialog(this);
      // Feature 1 is Window.FEATURE_NO_TITLE. setCancelable(false) stops the back key from closing
      // the popup while the request runs.
      popup.requestWindowFeature(1);
      popup.setCancelable(false);
      Window window = popup.getWindow();
      if (window != null) {
         WindowUtils.setWindowBackground(0, window);
      }

      popup.setContentView(R.layout.popup_signup);
      popup.show();
      JSONObject body = new JSONObject();

      try {
         body.put("name", username);
         body.put("email", email);
         body.put("password", password);
         // Both password keys get one value, since only one password is read from the form.
         body.put("password_confirmation", password);
         body.put("dob", dob);
         body.put("country", country);
         body.put("city", city);
         body.put("phone", phone);
         body.put("types", types);
         body.put("photo", photo);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      ApiUrls apiUrls = ApiUrls.instance;
      String registerUrl = ApiUrls.registerUrl;
      SignupResponseCallback listener = new SignupResponseCallback(popup, this, types, accountId);
      JsonResponseHandler errorListener = new JsonResponseHandler(this, popup);
      // Method 1 is POST. Success goes to SignupResponseCallback with the sign-up type and account
      // id, and errors go to JsonResponseHandler with the popup.
      Request registerRequest = new JsonObjectRequest(1, registerUrl, body, listener, errorListener);
      // Unlike the other queues here, this one is built on ChunkedHurlStack, and its request uses
      // SignupRetryPolicy instead of DefaultRetryPolicy.
      RequestQueue queue = Volley.newRequestQueue(this, new ChunkedHurlStack());
      QueueLifetime.stopWhenIdle(queue);
      registerRequest.setRetryPolicy(new SignupRetryPolicy());
      queue.add(registerRequest);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == this.signInRequestCode) {
         Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

         try {
            // getResult throws ApiException on a failed or cancelled sign-in. Its status code is
            // logged and the case is then treated as a null account.
            this.handleSignInResult(task.getResult(ApiException.class));
         } catch (ApiException e) {
            Log.w("asdasdasdas", "signInResult:failed code=" + e.getStatusCode());
            this.handleSignInResult(null);
         }
      }

   }

   public final void handleSignInResult(GoogleSignInAccount account) {
      if (account != null && !StringsKt.equals(account.getEmail(), "", false)) {
         // Registers with the account's display name, email and photo URL, plus fixed dob and
         // phone values and country and city "1". It uses types "2" and passes the account id as
         // both the password and the account id.
         this.register(String.valueOf(account.getDisplayName()), "1990-01-01", String.valueOf(account.getEmail()), "0123456789", String.valueOf(account.getId()), "1", "1", "2", String.valueOf(account.getId()), String.valueOf(account.getPhotoUrl()));
      } else {
         Toast.makeText(this, "Error", 0).show();
      }

   }
}
