package androidhive.info.evmemex.activity;

/**
 * Told which compound drawable of a CustomEditText was tapped.
 */
public interface DrawableClickListener {

    enum DrawablePosition { LEFT, RIGHT }

    void onClick(DrawablePosition target);
}
