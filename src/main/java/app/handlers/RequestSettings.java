package app.handlers;

import app.net.r_2;
import app.net.t_2;

public final class RequestSettings implements r_2 {
    private final int mExpTime = 800_000;
    private final int mRetry_Count = 0;

    @Override
    public int a() {
        return mExpTime;
    }

    @Override
    public int c() {
        return mRetry_Count;
    }

    @Override
    public void b(t_2 error) {

    }
}
