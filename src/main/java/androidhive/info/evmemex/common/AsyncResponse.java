/*
 * Callback contract that gives implementers one Boolean result through processFinish.
 */
package androidhive.info.evmemex.common;

public interface AsyncResponse {
    void processFinish(Boolean output);

}
