/*
 * Signs a user in either with the email and password typed into the form or through Google
 * Sign-In, and links to ForgetActivity for a lost password. Both paths end in login, which saves
 * the email in the PARAM_DATA_PERMANENT preferences and POSTs the credentials as JSON to
 * ApiUrls.loginUrl on a new Volley queue. A Google account reaches login through onActivityResult,
 * which matches signInRequestCode, and then handleSignInResult, which passes the account email and
 * id. The reply goes to a JsonResponseHandler built with the password, and errors go to
 * TaskDispatcher.
 */
package com.lannebex.sports.modules.auth;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import app.api.ApiUrls;

import app.sports.dispatch.TaskDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.net.QueueLifetime;

public final class LoginActivity extends BaseActivity {
   public final AlphaAnimation clickAnimation = new AlphaAnimation(5.0F, 0.1F);
   /**
    * Built in onCreate. The Google button reads it, so it must be set before any tap.
    */
   public GoogleSignInClient googleSignInClient;
   /**
    * Passed to startActivityForResult and compared in onActivityResult, so both sides must use
    * this same value.
    */
   public int signInRequestCode = 10;
   public static final int DEFAULT_CODE = 0;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_mod_auth_login);
      // The default sign-in options with the email scope added
      this.googleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());
      RelativeLayout gmailLayout = (RelativeLayout)this.findViewById(R.id.layout_gmail);
      Intrinsics.checkNotNull(gmailLayout);
      gmailLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View it) {
            Intrinsics.checkNotNull(it);
            it.startAnimation(LoginActivity.this.clickAnimation);
            GoogleSignInClient client = LoginActivity.this.googleSignInClient;
            Intrinsics.checkNotNull(client);
            Intent signInIntent = client.getSignInIntent();
            LoginActivity.this.startActivityForResult(signInIntent, LoginActivity.this.signInRequestCode);
         }
      });
      TextView forgotView = (TextView)this.findViewById(R.id.tvForgot);
      Intrinsics.checkNotNull(forgotView);
      forgotView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View it) {
            Intrinsics.checkNotNull(it);
            it.startAnimation(LoginActivity.this.clickAnimation);
            Intent intent = new Intent(LoginActivity.this, ForgetActivity.class);
            LoginActivity.this.startActivity(intent);
            LoginActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right);
         }
      });
      RelativeLayout loginLayout = (RelativeLayout)this.findViewById(R.id.layout_login);
      Intrinsics.checkNotNull(loginLayout);
      loginLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View it) {
            Intrinsics.checkNotNull(it);
            it.startAnimation(LoginActivity.this.clickAnimation);
            // Only an empty field is refused, so whitespace-only text passes. Toast duration 0 is
            // LENGTH_SHORT.
            if (!((EditText)LoginActivity.this.findViewById(R.id.etEmail)).getText().toString().equals("") && !((EditText)LoginActivity.this.findViewById(R.id.etPassword)).getText().toString().equals("")) {
               LoginActivity.this.login(((EditText)LoginActivity.this.findViewById(R.id.etEmail)).getText().toString(), ((EditText)LoginActivity.this.findViewById(R.id.etPassword)).getText().toString());
            } else {
               Toast.makeText(LoginActivity.this, "Failed", 0).show();
            }

         }
      });
   }

   /**
    * The email is stored before the request is sent, so it is saved even when the login later
    * fails.
    */
   public final void login(String email, String password) {
      ApiUrls apiUrls = ApiUrls.instance;
      SharedPreferences preferences = this.getSharedPreferences("PARAM_DATA_PERMANENT", 0);
      Intrinsics.checkNotNull(preferences);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putString("EMAIL", email);
      // commit writes synchronously on the calling thread, so the value is on disk before the
      // request starts.
      editor.commit();
      // A fresh queue is made on every call and handed to QueueLifetime.stopWhenIdle before the
      // request is added.
      RequestQueue queue = Volley.newRequestQueue(this);
      QueueLifetime.stopWhenIdle(queue);
      JSONObject body = new JSONObject();

      try {
         body.put("email", email);
         body.put("password", password);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      String loginUrl = ApiUrls.loginUrl;
      // Method 1 is Volley's POST. The response handler is given the password alongside the
      // response.
      JsonObjectRequest loginRequest = new JsonObjectRequest(1, loginUrl, body, new JsonResponseHandler(this, password)::onResponse, new TaskDispatcher(this));
      queue.add(loginRequest);
   }

   public final void handleSignInResult(GoogleSignInAccount account) {
      // A null account or an empty email shows an error toast instead of starting a login.
      // Otherwise the Google account id is sent in the password slot.
      if (account != null && !StringsKt.equals(account.getEmail(), "", false)) {
         this.login(String.valueOf(account.getEmail()), String.valueOf(account.getId()));
      } else {
         Toast.makeText(this, "Error", 0).show();
      }

   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Results for any other request code only reach the superclass.
      if (requestCode == this.signInRequestCode) {
         Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

         try {
            // getResult throws ApiException when sign-in failed or was cancelled, and that case is
            // handled as a null account.
            this.handleSignInResult(task.getResult(ApiException.class));
         } catch (ApiException e) {
            this.handleSignInResult(null);
         }
      }

   }
}
