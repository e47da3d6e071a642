/*
 * Text field that can show a send icon at its right edge and reports taps there to an
 * IconClickListener, while other touches get normal EditText handling. The icon appears only after
 * showRightIcon, but the right-edge tap zone works either way.
 */
package androidhive.info.evmemex.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evmemex.R;

public class MKEditText  extends AppCompatEditText {
    public interface IconClickListener {
        void onClick();
    }
    private Drawable mDrawable;
    /**
     * Pixel margin added to the left of the right padding, so taps just left of the icon still
     * count.
     */
    private final int EXTRA_TOUCH_AREA = 50;
    private boolean touchDown;

    private static final String TAG = MKEditText.class.getSimpleName();
    private IconClickListener mIconClickListener;

    public MKEditText(Context context) {
        super(context);
    }

    public MKEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MKEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void showRightIcon() {
        mDrawable = ContextCompat.getDrawable(getContext(), R.drawable.messagesend);
        setIcon();
    }

    public void setIconClickListener(IconClickListener iconClickListener) {
        mIconClickListener = iconClickListener;
    }

    /**
     * Replaces only the right drawable and keeps the left, top and bottom ones, then resets the
     * input type to plain text.
     */
    private void setIcon() {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], mDrawable, drawables[3]);
        setInputType(InputType.TYPE_CLASS_TEXT);
        // place the cursor after the user text
        setSelection(getText().length());
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean res = false;

        int right = getWidth();
        // This is the x where the right compound padding begins. For example, width 400 and
        // padding 60 give 340, so touches with x of 290 or more fall in the zone.
        int afterPadding = right - getCompoundPaddingRight();


        int x = (int) event.getX();
        // A click fires only when both down and up land in the zone. touchDown is cleared on every
        // up, so a press that starts outside and ends inside is not a click. Moves and other
        // unhandled events go to super.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:

                if (x + EXTRA_TOUCH_AREA >= afterPadding && x <= right + EXTRA_TOUCH_AREA) {
                    touchDown = true;
                    res = true;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (x + EXTRA_TOUCH_AREA >= afterPadding && x <= right + EXTRA_TOUCH_AREA && touchDown) {
                    touchDown = false;

                    // invoke listener callback
                    if( mIconClickListener!= null)
                        mIconClickListener.onClick();
                    res = true;
                }else {
                    touchDown = false;
                }
                break;
        }

        // If we did not handle the event, pass it on.
        if( !res )
            res = super.onTouchEvent(event);

        return res;
    }



}
