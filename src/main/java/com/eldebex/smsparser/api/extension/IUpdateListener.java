package com.eldebex.smsparser.api.extension;

import android.content.Context;
import android.content.Intent;

/** Told of each change the parser app broadcasts. */
public interface IUpdateListener {

    void onUpdate(Context context, Intent intent, int reason, String operationId);
}
