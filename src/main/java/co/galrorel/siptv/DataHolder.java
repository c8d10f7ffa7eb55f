/*
 * Process-wide cache shared between screens. One eagerly built instance holds three JSON arrays
 * and two sync flags behind plain getters and setters, plus three ad identifier strings. Hot reads
 * the hot array through getInstance, so that array must be set before that screen opens.
 */
package co.galrorel.siptv;

import org.json.JSONArray;

public class DataHolder {
    /**
     * Created when the class loads, so getInstance never returns null; the arrays stay null until
     * their setters run.
     */
    private static final DataHolder holder = new DataHolder();

    private JSONArray live, vid, hot;

    private boolean vidList = false, liveList = false;

    private String appid = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
    private String bannerid = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private String interid = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";

    public JSONArray getLive() {
        return live;
    }
    public void setLive(JSONArray arr) {
        this.live = arr;
    }
    public JSONArray getVid() {
        return vid;
    }
    public void setVid(JSONArray arr) {
        this.vid = arr;
    }
    public JSONArray getHot() {
        return hot;
    }
    public void setHot(JSONArray arr) {
        this.hot = arr;
    }
    public boolean getVidListSync() {
        return vidList;
    }
    public void setVidListSync(boolean resp) {
        this.vidList = resp;
    }
    public boolean getLiveListSync() {
        return liveList;
    }
    public void setLiveListSync(boolean resp) {
        this.liveList = resp;
    }
    /**
     * The int argument is not read, so the same string comes back for any value.
     */
    public String getAppId (int i) {
        return appid;
    }
    public String getBannerId (int i) {
        return bannerid;
    }
    public String getInterId (int i) {
        return interid;
    }

    public static DataHolder getInstance() {
        return holder;
    }
}
