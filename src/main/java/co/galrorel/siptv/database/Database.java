/*
 * Holds one favourite entry, along with the SQL table name, column names and CREATE statement for
 * the table that stores such entries. The instance fields mirror those columns; they are filled
 * through the constructor or the setters and read back through the getters.
 */
package co.galrorel.siptv.database;

@SuppressWarnings("ALL")
public class Database {

    // database table and column names
    public static final String FAV_TABLE_NAME = "star";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_THUMB = "thumb";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_LINK = "link";
    public static final String COLUMN_TIMESTAMP = "timestamp";

    // to create table
    public static final String CREATE_FAV_TABLE = "CREATE TABLE " + FAV_TABLE_NAME + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_NAME + " TEXT NOT NULL UNIQUE,"
            + COLUMN_THUMB + " TEXT,"
            + COLUMN_DESCRIPTION + " TEXT,"
            + COLUMN_LINK + " TEXT,"
            + COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP"
            + ")";

    //private variables
    private int id;
    private String name;
    private String desc;
    private String link;
    private String thumb;
    private String timestamp;

    public Database(){}

    /**
     * Arguments run id, name, thumb, desc, link, timestamp, so thumb comes before desc here,
     * unlike the field order. Callers must pass them in this order.
     */
    public Database(int id, String name, String thumb, String desc, String link, String timestamp){

        this.id = id;
        this.name = name;
        this.desc = desc;
        this.link = link;
        this.thumb = thumb;
        this.timestamp = timestamp;
    }
    public int getId(){
        return this.id;
    }

    public String getName(){
        return this.name;
    }

    public String getDesc(){
        return this.desc;
    }

    public String getThumb(){
        return this.thumb;
    }

    public String getLink(){
        return this.link;
    }

    public String getTimestamp(){
        return this.timestamp;
    }
    public void setName(String name){
        this.name=name;
    }
    public void setDesc(String desc){
        this.desc=desc;
    }
    public void setThumb(String thumb){
        this.thumb=thumb;
    }
    public void setLink(String link){
        this.link=link;
    }
    public void setId(int id){
        this.id=id;
    }
    public void setTimestamp(String timestamp){
        this.timestamp=timestamp;
    }
}
