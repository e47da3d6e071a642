/*
 * Public fields pair a display title and icon with an Intent.
 */
package androidhive.info.evmemex.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
	public CharSequence title;
	public Drawable icon;
	public Intent appIntent;
}
