/*
 * Wraps one SQLite database holding two tables: scores, which keeps named entries for the high
 * score lists, and stats, which keeps one row of answer counts and a timestamp per finished round.
 * A caller builds a DBLayer with a Context, calls open() before any query or insert, and calls
 * close() afterwards, because db and dbHelper stay null until open() runs. The fetch methods
 * return live Cursors that the caller must close. The check methods only count rows and close
 * their own cursors. Game types are the integer codes from MAVals.
 */
package com.ralrefen.android.mathAttack;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Date;

public class DBLayer {

    public static final String KEY_ROWID = "_id";
    public static final String KEY_NAME = "name";
    public static final String KEY_SCORE = "score";
    public static final String KEY_GAMETYPE = "gametype";
    /**
     * The stats columns reuse the names _id, score and gametype, so KEY_GAMETYPE also works in
     * where clauses on the stats table.
     */
    public static final String STATS_KEY_ROWID = "_id";
    public static final String STATS_KEY_SCORE = "score";
    public static final String STATS_KEY_QUESTIONS = "questions";
    public static final String STATS_KEY_CORRECT = "correct";
    public static final String STATS_KEY_INCORRECT = "incorrect";
    public static final String STATS_KEY_GAMETYPE = "gametype";
    public static final String STATS_KEY_DATE = "date";
    private static final String DATABASE_NAME = "ma";
    private static final String DATABASE_TABLE = "scores";
    private static final String STATS_DATABASE_TABLE = "stats";
    /**
     * Raising this number makes onUpgrade run on existing installs, and that drops every saved
     * score and stat.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_CREATE =
        "create table scores ( _id integer primary key autoincrement, "
        + "name text not null, score integer not null, gametype integer not null);";
    /**
     * The date column holds milliseconds since the epoch, written by addRoundStats, so sorting on
     * date DESC puts the newest round first.
     */
    private static final String STATS_DATABASE_CREATE =
        "create table stats ( _id integer primary key autoincrement, "
        + "questions integer not null, correct integer not null, "
        + "incorrect integer not null, "
        + "score integer not null, gametype integer not null, "
        + "date integer not null);";
    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;
    private Context mCtx = null;

    public DBLayer(Context ctx) {
        mCtx = ctx;
    }

    /**
     * getWritableDatabase runs DatabaseHelper.onCreate on first use or onUpgrade after a version
     * change, and may throw SQLException; returning this lets a caller chain new
     * DBLayer(ctx).open().
     */
    public DBLayer open() throws SQLException {
        dbHelper = new DatabaseHelper(mCtx);
        db = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Only valid after open(); both fields are null before it.
     */
    public void close() {
        dbHelper.close();
        db.close();
    }

    /**
     * type is unboxed for the == tests, so it must not be null. Worked example: type 6 (RACE25)
     * gives "score ASC", so the fastest time comes first; type 5 (SURVIVAL) gives "score DESC".
     */
    public Cursor fetchAllScores(Integer type) {

        boolean ascendingOrder = false;

        // Race modes are ranked by lowest time
        if (type == MAVals.RACE25
                || type == MAVals.RACE50) {
            ascendingOrder = true;
        }

        String order = " DESC";

        if (ascendingOrder) {
            order = " ASC";
        }

        // There is no row limit, so every stored entry of this type is returned.
        Cursor ret = db.query(DATABASE_TABLE, new String[] {
                KEY_NAME, KEY_SCORE, KEY_GAMETYPE },
                KEY_GAMETYPE + "=?",
                new String[] { String.valueOf(type) }, null, null,
                KEY_SCORE + order,
                null);

        // getCount makes the cursor run its query here, so the logged count is the real row total.
        Log.d("---- Type ----", String.valueOf(type));
        Log.d("---- Count ----", String.valueOf(ret.getCount()));
        return ret;
    }

    /**
     * Merges the three timed difficulties into one list, highest score first, with no row limit.
     */
    public Cursor fetchAllScoresTimed() {

        Cursor ret = db.query(DATABASE_TABLE, new String[] {
                KEY_NAME, KEY_SCORE, KEY_GAMETYPE },
                KEY_GAMETYPE
                        +
                        "=? OR "
                        +
                        KEY_GAMETYPE
                        +
                        "=? OR "
                        +
                        KEY_GAMETYPE
                        + "=?", new String[] {
                        String.valueOf(MAVals.TIMED_EASY),
                        String.valueOf(MAVals.TIMED_MEDIUM),
                        String.valueOf(MAVals.TIMED_HARD) },
                null, null, KEY_SCORE + " DESC", null);

        Log.d("---- Type ----", String.valueOf(MAVals.TIMED_EASY));
        Log.d("---- Count ----", String.valueOf(ret.getCount()));
        return ret;
    }

    public Cursor fetchAllScoresThreeStrike() {

        Cursor ret = db.query(DATABASE_TABLE, new String[] {
                KEY_NAME, KEY_SCORE, KEY_GAMETYPE },
				KEY_GAMETYPE +
                        "=?",
                new String[] { String.valueOf(MAVals.THREE_STRIKES) },
                null, null,
				KEY_SCORE + " DESC", null);

		Log.d("---- Type ----", String.valueOf(MAVals.TIMED_EASY));
		Log.d("---- Count ----", String.valueOf(ret.getCount()));
		return ret;
	}

	/**
	 * Returns every stats row, newest first.
	 */
	public Cursor fetchBasicStats() {

        return db.query(STATS_DATABASE_TABLE, new String[] {
                STATS_KEY_QUESTIONS, STATS_KEY_CORRECT, STATS_KEY_INCORRECT,
                STATS_KEY_SCORE, STATS_KEY_GAMETYPE, STATS_KEY_DATE },
                null, null, null, null, "date DESC", null);
    }

    /**
     * num becomes the SQL LIMIT, so at most num of the newest rows come back.
     */
    public Cursor fetchBasicStats(int num) {

        return db.query(STATS_DATABASE_TABLE, new String[] {
                STATS_KEY_QUESTIONS, STATS_KEY_CORRECT, STATS_KEY_INCORRECT,
                STATS_KEY_SCORE, STATS_KEY_GAMETYPE, STATS_KEY_DATE },
                null, null, null, null, "date DESC", String.valueOf(num));
    }

    /**
     * Same columns, order and limit as fetchBasicStats(num).
     */
    public Cursor fetchAdvancedStats(int num) {

        return db.query(STATS_DATABASE_TABLE, new String[] {
                STATS_KEY_QUESTIONS, STATS_KEY_CORRECT, STATS_KEY_INCORRECT,
                STATS_KEY_SCORE, STATS_KEY_GAMETYPE, STATS_KEY_DATE },
                null, null, null, null, "date DESC", String.valueOf(num));
    }

    /**
     * Returns up to num of the newest stats rows from any of the three timed difficulties.
     */
    public Cursor fetchAdvancedStatsTimed(int num) {

        return db.query(
                STATS_DATABASE_TABLE,
                new String[] { STATS_KEY_QUESTIONS, STATS_KEY_CORRECT,
                        STATS_KEY_INCORRECT, STATS_KEY_SCORE,
                        STATS_KEY_GAMETYPE, STATS_KEY_DATE },
                KEY_GAMETYPE + "=? OR " + KEY_GAMETYPE + "=? OR "
                        + KEY_GAMETYPE + "=?", new String[] {
                        String.valueOf(MAVals.TIMED_EASY),
                        String.valueOf(MAVals.TIMED_MEDIUM),
                        String.valueOf(MAVals.TIMED_HARD) },
                null,
                null, "date DESC", String.valueOf(num));
    }

    /**
     * Returns up to num of the newest stats rows whose gametype equals gameType.
     */
    public Cursor fetchAdvancedStats(int num, int gameType) {

        return db.query(STATS_DATABASE_TABLE, new String[] {
                STATS_KEY_QUESTIONS, STATS_KEY_CORRECT, STATS_KEY_INCORRECT,
                STATS_KEY_SCORE, STATS_KEY_GAMETYPE, STATS_KEY_DATE },
                KEY_GAMETYPE + "=?",
                new String[] { String.valueOf(gameType) }, null, null,
                "date DESC",
                String.valueOf(num));
    }

    /**
     * Counts the stored scores of this type that are strictly higher than score, and returns false
     * only when there are more than ten. Example: eleven better rows gives false; ten gives true.
     * Ties are not counted. Both ints are concatenated straight into the where clause.
     */
    public boolean checkScore(int score, int type) throws SQLException {
        boolean newHighScore = true;

        Cursor ret = db.query(DATABASE_TABLE, new String[] {
                KEY_NAME, KEY_SCORE, KEY_GAMETYPE, KEY_ROWID },
                KEY_SCORE + ">" + score + " and " + KEY_GAMETYPE + "=" + type,
                null,
                null, null,
                null);

        if (ret != null) {
            if (ret.getCount() > 10) {
                newHighScore = false;
            }
        }

        ret.close();
        return newHighScore;
    }

    /**
     * For race modes a lower time is better, so this counts the strictly lower stored times
     * instead; the same more-than-ten rule decides the result.
     */
    public boolean checkRaceScore(int score, int type) throws SQLException {
        boolean newHighScore = true;

        Cursor ret = db.query(DATABASE_TABLE, new String[] {
                KEY_NAME, KEY_SCORE, KEY_GAMETYPE, KEY_ROWID },
                KEY_SCORE + "<" + score + " and " + KEY_GAMETYPE + "=" + type,
                null,
                null, null, null);

        if (ret != null) {
            if (ret.getCount() > 10) {
                newHighScore = false;
            }
        }

        ret.close();
        return newHighScore;
    }

    /**
     * Applies the same ten-row test across all three timed difficulties together; the sort order
     * does not affect the count.
     */
    public boolean CheckScoreTimed(int score) {
        boolean newHighScore = true;

        Cursor ret = db.query(DATABASE_TABLE,
                new String[] { KEY_NAME, KEY_SCORE, KEY_GAMETYPE },
                KEY_SCORE
                        + ">"
                        + score
                        + " and ("
                        + KEY_GAMETYPE
                        +
                        "=? OR "
                        +
                        KEY_GAMETYPE
                        +
                        "=? OR "
                        +
                        KEY_GAMETYPE
                        + "=?)",
                new String[] {
                        String.valueOf(MAVals.TIMED_EASY),
                        String.valueOf(MAVals.TIMED_MEDIUM),
                        String.valueOf(MAVals.TIMED_HARD) },
                null, null, KEY_SCORE + " DESC", null);

        if (ret != null) {
            if (ret.getCount() > 10) {
                newHighScore = false;
            }
        }

        ret.close();
        return newHighScore;
    }

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 if the insert fails; duplicates are
     * allowed because nothing is unique besides _id.
     */
    public long addScore(String name, int score, int type) {

        ContentValues vals = new ContentValues();

        vals.put(KEY_NAME, name);
        vals.put(KEY_SCORE, score);
        vals.put(KEY_GAMETYPE, type);

        return db.insert(DATABASE_TABLE, null, vals);
    }

    public long addRoundStats(int score, int questions, int corr, int incorr,
            int type) {

        ContentValues vals = new ContentValues();

        vals.put(STATS_KEY_QUESTIONS, questions);
        vals.put(STATS_KEY_CORRECT, corr);
        vals.put(STATS_KEY_INCORRECT, incorr);
        vals.put(STATS_KEY_SCORE, score);
        vals.put(STATS_KEY_GAMETYPE, type);

        // Each row is stamped with the current time, so rounds saved later sort ahead in the date
        // DESC queries.
        Date dte = new Date();
        vals.put(STATS_KEY_DATE, dte.getTime());

        return db.insert(STATS_DATABASE_TABLE, null, vals);
    }

    /**
     * Empties the scores table but keeps it in place; stats are untouched.
     */
    public void clearAllScores() {

        db.execSQL("delete from " + DATABASE_TABLE + ";");
    }

    public void clearAllStats() {
        db.execSQL("delete from " + STATS_DATABASE_TABLE + ";");
    }

    /**
     * Opens the database file named ma at DATABASE_VERSION and owns its schema.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context ctx) {
            super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database is first created, so both tables must be created here
            // together.
            db.execSQL(DATABASE_CREATE);
            db.execSQL(STATS_DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // Each DROP sits in its own try, so a missing table does not stop the other drop or
            // the onCreate call that rebuilds both empty tables.
            try {
                db.execSQL("DROP TABLE " + DATABASE_TABLE);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("DROP TABLE " + STATS_DATABASE_TABLE);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            onCreate(db);
        }

    }

}
