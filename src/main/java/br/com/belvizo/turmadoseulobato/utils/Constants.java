/*
 * String constants for collection group names, classic and sleep-time, and for two language codes,
 * Spanish and Portuguese.
 */
package br.com.belvizo.turmadoseulobato.utils;

public class Constants
{

    public class Groups
    {
        public static final String CLASSIC = "classic";

        public static final String SLEEP_TIME = "horinhadedormir";
    }

    public class Languages
    {
        public static final String SPANISH = "es";

        public static final String PORTUGUESE = "pt";
    }

}
