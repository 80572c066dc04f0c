package com.lannebex.sports.modules.auth;

import app.net.RequestError;
import app.net.RetryPolicy2;

public final class SignupRetryPolicy implements RetryPolicy2 {

   @Override
   public int getRetryCount() {
      return 0;
   }

   @Override
   public void retry(RequestError error) {
   }

   @Override
   public int getTimeout() {
      return 8000;
   }
}
