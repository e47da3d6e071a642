/*
 * Launches MainActivity and finishes itself, leaving no screen of its own and nothing on the back
 * stack.
 */
package androidhive.info.evmemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class RefreshActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent in_refresh=new Intent(RefreshActivity.this, MainActivity.class);
		finish();
		startActivity(in_refresh);
	}
}
