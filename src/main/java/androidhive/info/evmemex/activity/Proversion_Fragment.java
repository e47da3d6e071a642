/*
 * Declares an empty class with no fields or methods.
 */
package androidhive.info.evmemex.activity;

public class Proversion_Fragment {
}
