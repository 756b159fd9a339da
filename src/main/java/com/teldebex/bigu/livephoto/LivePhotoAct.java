/*
 * Hosts the album photo screen: it copies the "mid" and "title" extras from the launching intent
 * into a bundle and adds LivePhotoFragment with that bundle as its arguments.
 */
package com.teldebex.bigu.livephoto;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.teldebex.bigu.BaseAct;

public class LivePhotoAct extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Without an intent there is no album id to pass on, so a short toast is shown and the
		// activity closes.
		if (intent == null) {
			Toast.makeText(this, "论坛模块id有误", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("mid", intent.getStringExtra("mid"));
			bundle.putString("title", intent.getStringExtra("title"));
			addFragment(LivePhotoFragment.class, bundle);
		}
	}
}
