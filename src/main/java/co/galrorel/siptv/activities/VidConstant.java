/*
 * Plain record of one video's name, thumbnail, description, link, extension and id, all as
 * strings.
 */
package co.galrorel.siptv.activities;

public class VidConstant {
    public String vid_name;
    public String vid_thumbs;
    public String vid_description;
    public String vid_link;
    public String vid_extension;
    public String vid_id;
}
