// Stand-in for the NBS monitoring agent's click trace: a monitoring service, so it records nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSEventTrace {
	public static void onClickEvent(View view) {
	}
}
