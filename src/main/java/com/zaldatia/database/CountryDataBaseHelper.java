package com.zaldatia.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Helper over a prebuilt SQLite file shipped in assets as Country.db; the table and rows come from
 * that file, not from SQL here.
 */
public class CountryDataBaseHelper extends SQLiteOpenHelper {

    public static final String COUNTRY_DATABASE = "Country.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_COUNTRY_INFO = "CountryInfo";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_ALPHA_3_CODE = "alpha3Code";
    private static CountryDataBaseHelper sInstance = null;
    private Context mContext;
    // Directory of the application's databases (data/data/package_name/databases/)
    private String DB_PATH;

    public CountryDataBaseHelper(Context c) {
        super(c, COUNTRY_DATABASE, null, DATABASE_VERSION);
        mContext = c;
        DB_PATH = c.getApplicationInfo().dataDir + "/databases/";
    }

    /**
     * The first call copies the asset database into place. Later calls return the same instance,
     * whatever context is passed. An IOException is only printed, but a failed copy inside
     * createDataBase surfaces as an Error instead.
     */
    public static CountryDataBaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CountryDataBaseHelper(context);
            try {
                sInstance.createDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sInstance;
    }

    /**
     * Left empty because the schema arrives with the copied asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // Raising DATABASE_VERSION drops the table, and onCreate adds nothing back.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COUNTRY_INFO);
        onCreate(db);
    }


    public ArrayList<String> getAllCountryName() {
        ArrayList<String> countryNameList = new ArrayList<String>();
        SQLiteDatabase myDataBase = this.getReadableDatabase();

        // Select All Query
        String query = "Select * from " + TABLE_COUNTRY_INFO;

        Cursor cursor = myDataBase.rawQuery(query, null);

        // looping through all rows and adding to list
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                // Index 1 is read as the name, so this depends on the table's column order under
                // "select *".
                countryNameList.add(cursor.getString(1));
                cursor.moveToNext();
            }
            cursor.close();
        }
        // return country name list
        return countryNameList;
    }

    public Cursor getInfoByCountryName(String name) {
        SQLiteDatabase myDataBase = this.getReadableDatabase();
        // With "like" and no wildcards, the whole value must match, ignoring ASCII case. A % or _
        // in name acts as a wildcard, and a null name is bound as the text "null".
        String query = "Select * from " + TABLE_COUNTRY_INFO + " where " + COLUMN_NAME + " like ?";

        return myDataBase.rawQuery(query, new String[]{String.valueOf(name)});
    }

    public Cursor getCountryNameByCode(String border) {
        SQLiteDatabase myDataBase = this.getReadableDatabase();
        // Same matching rules as the name lookup. Only the name column is returned.
        String query = "Select name from " + TABLE_COUNTRY_INFO + " where " + COLUMN_ALPHA_3_CODE + " like ?";
        return myDataBase.rawQuery(query, new String[]{String.valueOf(border)});
    }

    /**
     * Creates a empty database on the system
     * and rewrites it with your own database.
     */
    public void createDataBase() throws IOException {
        boolean mDataBaseExist = checkDataBase();
        if (!mDataBaseExist) {
            // Opening and closing once makes the system create the databases directory, so the
            // copy below has somewhere to write.
            this.getReadableDatabase();
            this.close();
            try {
                // Copy the database from assests
                copyDataBase();
                System.out.println("createDatabase database created");
            } catch (IOException mIOException) {
                // Wrapped as an Error, so the IOException handler in getInstance does not catch
                // it.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }


    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        // Only existence is checked, not the file's contents or version.
        File dbFile = new File(DB_PATH + COUNTRY_DATABASE);
        return dbFile.exists();
    }



    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     */
    private void copyDataBase() throws IOException {
        //Open your local db as the input stream
        InputStream mInput = mContext.getAssets().open(COUNTRY_DATABASE);
        // Path to the just created empty db
        final String outFileName = DB_PATH + COUNTRY_DATABASE;
        //Open the empty db as the output stream
        OutputStream mOutput = new FileOutputStream(outFileName);
        //transfer bytes from the inputfile to the outputfile
        byte[] mBuffer = new byte[1024];
        int mLength;
        // read returns -1 at end of stream, and the loop also stops on 0.
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }
        //Close the streams
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    /**
     * Gets name and capital of the countries with the given ids
     */
    public Cursor getCountryCapitalQuiz(String[] id) {
        SQLiteDatabase myDataBase = this.getReadableDatabase();
        String[] columns = {"name", "capital"};
        // Four placeholders, so id is expected to hold four ids. No ORDER BY is given, so row
        // order is unspecified.
        String whereClause = "id = ? OR id = ? OR id = ? OR id = ?";
        Cursor c = myDataBase.query(TABLE_COUNTRY_INFO, columns, whereClause, id, null, null, null);

        return c;
    }


    /**
     * Gets capital and name of the countries with the given ids
     */

    public Cursor getCapitalCountryQuiz(String[] id) {
        SQLiteDatabase myDataBase = this.getReadableDatabase();
        // Same four ids as the capital quiz, but with the capital column first.
        String[] columns = {"capital", "name"};
        String whereClause = "id = ? OR id = ? OR id = ? OR id = ?";
        Cursor c = myDataBase.query(TABLE_COUNTRY_INFO, columns, whereClause, id, null, null, null);

        return c;
    }
}
