/*
 * Reads every star row into starsList in onCreate, before the RecyclerView and its Live_Stars
 * adapter are created, so the adapter receives the rows as soon as it is built. Each row becomes a
 * Database object made from the six selected columns, in cursor order. The search bar is wired to
 * that same adapter.
 */
package co.galrorel.siptv.activities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import co.galrorel.siptv.Helper;
import co.galrorel.siptv.R;
import co.galrorel.siptv.adapters.Live_Stars;
import co.galrorel.siptv.database.Database;
import co.galrorel.siptv.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every row of the star table, with a search bar that filters it.
 */
public class LiveStars extends AppCompatActivity {

    /**
     * Holds the rows read by readStars. This class never queries the table again after onCreate.
     */
    List<Database> starsList = new ArrayList<>();

    RecyclerView recyclerView;
    Live_Stars adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_stars);
        this.setTitle(R.string.favourites);

        // Must run before the adapter is constructed, since the adapter is handed starsList at
        // construction.
        readStars();

        recyclerView = this.findViewById(R.id.stars_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Live_Stars(this, starsList);
        recyclerView.setAdapter(adapter);

        Helper.filterOnSearch(this.findViewById(R.id.stars_searchbar), adapter);
    }

    private void readStars() {
        SQLiteDatabase db = new DatabaseHelper(this).getReadableDatabase();
        Cursor cursor = db.query(Database.FAV_TABLE_NAME,
                new String[] {Database.COLUMN_ID, Database.COLUMN_NAME, Database.COLUMN_THUMB,
                        Database.COLUMN_DESCRIPTION, Database.COLUMN_LINK, Database.COLUMN_TIMESTAMP},
                null, null, null, null, null);
        // The constructor arguments follow the projection order: 0 is id, 1 name, 2 thumb, 3
        // description, 4 link, 5 timestamp. Reordering the projection without the constructor call
        // would put values in the wrong fields. An empty table leaves the list empty.
        while (cursor.moveToNext()) {
            starsList.add(new Database(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5)));
        }
        cursor.close();
        db.close();
    }
}
