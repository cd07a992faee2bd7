/*
 * Shares one channel's fixed id, name and description strings across the app.
 */
package alrario.soft.wfmtechnician.util;

public class Constants {
    public static final String CHANNEL_ID = "my_channel_01";
    public static final String CHANNEL_NAME = "fieldjobs";
    public static final String CHANNEL_DESCRIPTION = "http://fieldjobs.example";
}
