/*
 * Holds the server endpoint strings, built by joining the base URL, the script name and query
 * parameters. It also serves as a plain row record: Live_Cat reads the live_* fields of the
 * Constant objects in a category list.
 */
package co.galrorel.siptv;

public class Constant {

    public static String API_URL = "http://siptv.example:8092/api/";
    public static String API_FILE = "api.universal.php";
    public static String VID_DATA_FOLDER = "data/vid/videos/";

    /**
     * Static fields initialise in order, so these derived URLs are fixed at class load from the
     * values declared above them.
     */
    public static String JSON_URL = API_URL+API_FILE;
    public static String JSON_ID_URL = API_URL+API_FILE+"?cat=";
    public static String JSON_LIVE_ID_URL = API_URL+API_FILE+"?type=live&cat=";
    public static String LIVE_CAT_THUMB_FOLDER = "data/live/thumbs/";
    public static String LIVE_CAT_THUMB_ITEM_FOLDER = "data/live/thumbs_itm/";

    public static String UPDATE_ONLINE = JSON_URL + "?live_report=1";
    public static String UPDATE_OFFLINE = JSON_URL + "?live_report=-1";

    public String live_name;
    public String live_thumb;
    public String live_total;
    public String live_id;
    public boolean live_isfav;

    public String data_name;
    public String data_extension;
    public String data_description;
    public String data_thumb_link;
    public String data_link;
    public String data_total;
    public String data_id;
    public String data_featured;
}
