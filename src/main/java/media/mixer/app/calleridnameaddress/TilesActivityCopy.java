/*
 * Links each tile view to the screen it starts, through one helper, so the four links differ only
 * in tile id and class. Nothing is passed to the screens that start, and this screen stays open
 * beneath them.
 */
package media.mixer.app.calleridnameaddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalnenix.callblocker.BlockCalls;
import com.jalnenix.callblocker.BlockedList;
import com.jalnenix.callblocker.CallLogActivity;
import com.jalnenix.mobilelocator.SettingsActivity;

/**
 * The tiles that HomePage opens: one for each feature screen.
 */
public class TilesActivityCopy extends Activity
{
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tiles);
		openOnClick(R.id.tileSettings, SettingsActivity.class);
		openOnClick(R.id.tileBlockCalls, BlockCalls.class);
		openOnClick(R.id.tileBlockedList, BlockedList.class);
		openOnClick(R.id.tileCallLog, CallLogActivity.class);
	}

	/**
	 * screen is final so that the anonymous listener can capture it. Each tile id must exist in
	 * activity_tiles, or findViewById returns null and the call throws.
	 */
	private void openOnClick(int tileId, final Class<?> screen)
	{
		findViewById(tileId).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				startActivity(new Intent(TilesActivityCopy.this, screen));
			}
		});
	}
}
