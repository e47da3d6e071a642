package androidhive.info.evmemex.activity;

/**
 * The personal contact card tab of TabPagerAdapter.
 */
public class PersonelContactcardFrag extends AbsFragment {
}
