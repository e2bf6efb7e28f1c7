package com.belbedex.taiyang.util;

import android.annotation.TargetApi;
import android.view.View;

// Class with API calls that
// require Jellybean (SDK 16),
// kept in a separate class.
@TargetApi(16)
public class SDK16 {

    /**
     * Isolated in its own class so older devices never load the API 16 method reference.
     */
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
