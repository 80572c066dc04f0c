/*
 * Volley retry policy for the sign-up request: it uses a fixed 8000 ms timeout, reports a retry
 * count of zero, and its retry method does nothing.
 */
package com.lannebex.sports.modules.auth;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public final class SignupRetryPolicy implements RetryPolicy {

   @Override
   public int getCurrentRetryCount() {
      return 0;
   }

   @Override
   public void retry(VolleyError error) {
   }

   @Override
   public int getCurrentTimeout() {
      return 8000;
   }
}
