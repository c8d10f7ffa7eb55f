/*
 * One live item as strings; Live_List reads these rows and compares live_isfav with "yes" and
 * "no".
 */
package co.galrorel.siptv.activities;

public class LiveConstant {
    public String live_name;
    public String live_thumbs;
    public String live_description;
    public String live_link;
    public String live_extension;
    public String live_id;
    public String live_isfav;
}
