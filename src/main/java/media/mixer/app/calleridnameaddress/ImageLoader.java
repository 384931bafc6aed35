/*
 * Keeps nothing and does no work, so constructing one has no effect.
 */
package media.mixer.app.calleridnameaddress;

import android.content.Context;

/**
 * HomePage only constructs it; Picasso loads the images.
 */
public class ImageLoader
{
	public ImageLoader(Context context)
	{
	}
}
