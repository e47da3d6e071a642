/*
 * One static string field, readable and writable by any code.
 */
package androidhive.info.evmemex.common;

public class WebserviceResponse {

    public static String respopnse;
}
