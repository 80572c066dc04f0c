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

import api.ApiException;

import k2.JsonResponseHandler;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.lannebex.sports.R;

import app.api.ApiUrls;

import app.sports.dispatch.TaskDispatcher;

import extension.Extension;

import app.net.RequestQueue;

import org.json.JSONException;
import org.json.JSONObject;

import requests.JsonRequest;
import requests.RequestQueues;

import signin.SignInClient;

import tasks.Task;

import app.text.StringReplacer;

import ui.BaseActivity;

import util.Checks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class LoginActivity extends BaseActivity {
   public final AlphaAnimation clickAnimation = new AlphaAnimation(5.0F, 0.1F);
   public GoogleSignInClient googleSignInClient;
   public int signInRequestCode = 10;
   public static final int DEFAULT_CODE = 0;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_mod_auth_login);
      // Copies the default sign-in options and adds the extra scope before building the client
      GoogleSignInOptions options = GoogleSignInOptions.A;
      new HashSet<>();
      new HashMap<>();
      if (options == null) {
         throw new NullPointerException("null reference");
      }
      Set scopes = new HashSet<>(options.m);
      Map<Integer, Extension> extensions = GoogleSignInOptions.u(options.t);
      scopes.add(GoogleSignInOptions.w);
      if (scopes.contains(GoogleSignInOptions.z)) {
         Scope scope = GoogleSignInOptions.y;
         if (scopes.contains(scope)) {
            scopes.remove(scope);
         }
      }
      if (options.o && (options.n == null || !scopes.isEmpty())) {
         scopes.add(GoogleSignInOptions.x);
      }
      this.googleSignInClient = SignInClient.getClient(this, new GoogleSignInOptions(3, new ArrayList<>(scopes), options.n,
            options.o, options.p, options.q, options.r, options.s, extensions, options.u));
      RelativeLayout gmailLayout = (RelativeLayout)this.findViewById(R.id.layout_gmail);
      Checks.checkNotNull(gmailLayout);
      gmailLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View it) {
            Checks.checkNotNull(it);
            it.startAnimation(LoginActivity.this.clickAnimation);
            GoogleSignInClient client = LoginActivity.this.googleSignInClient;
            Checks.checkNotNull(client);
            Intent signInIntent = client.getSignInIntent();
            LoginActivity.this.startActivityForResult(signInIntent, LoginActivity.this.signInRequestCode);
         }
      });
      TextView forgotView = (TextView)this.findViewById(R.id.tvForgot);
      Checks.checkNotNull(forgotView);
      forgotView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View it) {
            Checks.checkNotNull(it);
            it.startAnimation(LoginActivity.this.clickAnimation);
            Intent intent = new Intent(LoginActivity.this, ForgetActivity.class);
            LoginActivity.this.startActivity(intent);
            LoginActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right);
         }
      });
      RelativeLayout loginLayout = (RelativeLayout)this.findViewById(R.id.layout_login);
      Checks.checkNotNull(loginLayout);
      loginLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View it) {
            Checks.checkNotNull(it);
            it.startAnimation(LoginActivity.this.clickAnimation);
            if (!((EditText)LoginActivity.this.findViewById(R.id.etEmail)).getText().toString().equals("") && !((EditText)LoginActivity.this.findViewById(R.id.etPassword)).getText().toString().equals("")) {
               LoginActivity.this.login(((EditText)LoginActivity.this.findViewById(R.id.etEmail)).getText().toString(), ((EditText)LoginActivity.this.findViewById(R.id.etPassword)).getText().toString());
            } else {
               Toast.makeText(LoginActivity.this, "Failed", 0).show();
            }

         }
      });
   }

   public final void login(String email, String password) {
      ApiUrls apiUrls = ApiUrls.INSTANCE;
      SharedPreferences preferences = this.getSharedPreferences("PARAM_DATA_PERMANENT", 0);
      Checks.checkNotNull(preferences);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putString("EMAIL", email);
      editor.commit();
      RequestQueue queue = RequestQueues.newQueue(this);
      JSONObject body = new JSONObject();

      try {
         body.put("email", email);
         body.put("password", password);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      String loginUrl = ApiUrls.loginUrl;
      JsonRequest loginRequest = new JsonRequest(1, loginUrl, body, new JsonResponseHandler(this, password), new TaskDispatcher(this));
      queue.add2(loginRequest);
   }

   public final void handleSignInResult(GoogleSignInAccount account) {
      if (account != null && !StringReplacer.contains(account.o, "", false, 2)) {
         this.login(String.valueOf(account.o), String.valueOf(account.m));
      } else {
         Toast.makeText(this, "Error", 0).show();
      }

   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == this.signInRequestCode) {
         Task<GoogleSignInAccount> task = SignInClient.getSignedInAccountFromIntent(data);

         try {
            this.handleSignInResult(task.getResult(ApiException.class));
         } catch (ApiException e) {
            this.handleSignInResult(null);
         }
      }

   }
}
