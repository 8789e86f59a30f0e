/*
 * Handles a broadcast carrying a config key. It reads the key from the intent extra and logs that
 * the broadcast arrived. It then has the data provider helper update its key and saves the
 * received value as the aid, using the application-wide context.
 */
package com.aldero.main.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calsanor.util.AuthenticationUtils;
import com.calsanor.util.FileUtil;
import com.calsanor.util.LOG;
import com.alsabex.callbacks.DataProviderHelper;
import com.alsabex.callbacks.DloAppHelper;

public class OtgServiceFailReceiver extends BroadcastReceiver{
	/**
	 * Public names for the action and the extra, so a sender can build an intent that this
	 * receiver reads.
	 */
	public static final String DLO_UPDATE_CONFIG_ACTION="dlo.update.config.action";
    public static final String DLO_UPDATE_CONFIG_KEY="dlo_update_config_key";
	@Override
	public void onReceive(Context context, Intent intent) {
		// Null when the extra is absent, and it is passed on to saveAid in that state.
		String config_key= intent.getStringExtra(DLO_UPDATE_CONFIG_KEY);
		// the key itself is an authentication value and is kept out of the logs
		LOG.cjh("otgservicefailreceiver");
		FileUtil.logThread("otgservicefailreceiver : received");
		DataProviderHelper.getInstance().updateKey();
		AuthenticationUtils.saveAid(DloAppHelper.get().getmContext(), config_key);
	}

}
