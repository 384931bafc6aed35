/*
 * Holds a read-only lookup table of number series that is filled from a bundled CSV the first time
 * the helper opens it. After that the rows are only queried. createDatabase forces that first
 * build, open() keeps a readable handle, and get_details looks up an exact pair of series and
 * country code.
 */
package com.jalnenix.mobilelocator;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The number-series database. It is built once from assets/series.csv (series, country code,
 * operator, region on each line), so that columns 3 and 4 of a row are the operator and the region.
 */
public class DBAdapters extends SQLiteOpenHelper{
	
	Context context;
	SQLiteDatabase database;
	
	public DBAdapters(Context context) {
		super(context, "series.db", null, 1);
		this.context=context;
	}
	
	// Builds the database the first time; after that onCreate does not run again.
	public void createDatabase(){
		getWritableDatabase();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The insert leaves out _id, so SQLite assigns it. In a row returned by SELECT *, column 0
		// is _id, 1 is series and 2 is country_code, which puts operator and region at 3 and 4.
		db.execSQL("CREATE TABLE series (_id INTEGER PRIMARY KEY, series TEXT, country_code TEXT, operator TEXT, region TEXT)");
		try {
			BufferedReader reader=new BufferedReader(new InputStreamReader(context.getAssets().open("series.csv")));
			for(String line;(line=reader.readLine())!=null;){
				// The split is on every comma, so a field that itself holds a comma would shift
				// the later values into the wrong columns.
				db.execSQL("INSERT INTO series (series, country_code, operator, region) VALUES (?, ?, ?, ?)", line.split(","));
			}
			reader.close();
		} catch (IOException e) {
			// The unchecked exception ends the open with creation unfinished. The helper's
			// transaction then rolls back, so the next open tries the build again.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * Must run before get_details, which uses the handle stored here.
	 */
	public void open(){
		database=getReadableDatabase();
	}
	
	// A null series or code, as the receivers pass for numbers they cannot split, matches no row.
	public Cursor get_details(String series,String countryCode){
		return database.rawQuery("SELECT * FROM series WHERE series = ? AND country_code = ?", new String[]{String.valueOf(series),String.valueOf(countryCode)});
	}
}
