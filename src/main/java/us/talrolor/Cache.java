/*
 * A settings entry that, when clicked, broadcasts a DELETE_DATABASE intent with the boolean extra
 * both set to true, using the context it was created with.
 */
package us.talrolor;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

public class Cache extends Preference {
	
	Context context;

	public Cache(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
	}
	
	@Override
	protected void onClick() {
		Intent intent = new Intent("DELETE_DATABASE");
		intent.putExtra("both", true);
		context.sendBroadcast(intent);
	}

}
