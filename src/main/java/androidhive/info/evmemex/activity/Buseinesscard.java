package androidhive.info.evmemex.activity;

/**
 * The business card tab of TabPagerAdapter.
 */
public class Buseinesscard extends AbsFragment {
}
