/*
 * Reads and writes the lower_question_set table for LowerQuestionSet through Room. The constructor
 * builds an insert, a delete and an update adapter over one RoomDatabase, and each write method
 * passes its whole list to one of them. getAllLowerQuestionSetFromDatabase maps every row, and
 * getLQSFromDatabase maps at most one. The delete, the update and the single lookup all find rows
 * by termId, while the insert binds termId exactly as given. The nullable drawable and termId
 * columns are read with isNull checks, so a NULL comes back as null and not as 0.
 */
package com.jalsanor.loksewa.RoomDatabase.UpcommimgExam;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps lower_question_set rows to LowerQuestionSet. Each write method runs its whole list inside
 * one transaction.
 */
public final class LowerQuestionSetDao_Impl implements LowerQuestionSetDao {
    /**
     * The one database on which all writes and both queries run.
     */
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<LowerQuestionSet> __deletionAdapterOfLowerQuestionSet;
    private final EntityInsertionAdapter<LowerQuestionSet> __insertionAdapterOfLowerQuestionSet;
    private final EntityDeletionOrUpdateAdapter<LowerQuestionSet> __updateAdapterOfLowerQuestionSet;

    public LowerQuestionSetDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Unlike the news insert, termId goes in through a plain ? with no nullif, so a termId of
        // 0 is stored as 0.
        this.__insertionAdapterOfLowerQuestionSet = new EntityInsertionAdapter<LowerQuestionSet>(__db) {
            @Override // androidx.room.EntityInsertionAdapter
            public String createQuery() {
                return "INSERT OR ABORT INTO `lower_question_set` (`title`,`url`,`thumbnail`,`drawable`,`termId`) VALUES (?,?,?,?,?)";
            }

            // Binds the five parameters in column order: the three strings, drawable, then termId.
            public void bind(SupportSQLiteStatement stmt, LowerQuestionSet value) {
                if (value.getTitle() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTitle());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUrl());
                }
                if (value.getThumbnail() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getThumbnail());
                }
                if (value.getDrawable() == null) {
                    stmt.bindNull(4);
                } else {
                    // A present drawable is bound through intValue, widened to a long; a null one
                    // is stored as SQL NULL.
                    stmt.bindLong(4, value.getDrawable().intValue());
                }
                stmt.bindLong(5, value.getTermId());
            }
        };
        // Builds the DELETE that deleteAllLQSFromDatabse runs once per item.
        this.__deletionAdapterOfLowerQuestionSet = new EntityDeletionOrUpdateAdapter<LowerQuestionSet>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                // Rows are matched by termId alone.
                return "DELETE FROM `lower_question_set` WHERE `termId` = ?";
            }

            // Only termId is bound; the other fields of the item play no part in the match.
            public void bind(SupportSQLiteStatement stmt, LowerQuestionSet value) {
                stmt.bindLong(1, value.getTermId());
            }
        };
        // termId is set to the same value it is matched on, so this update never moves a row to
        // another termId.
        this.__updateAdapterOfLowerQuestionSet = new EntityDeletionOrUpdateAdapter<LowerQuestionSet>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                return "UPDATE OR ABORT `lower_question_set` SET `title` = ?,`url` = ?,`thumbnail` = ?,`drawable` = ?,`termId` = ? WHERE `termId` = ?";
            }

            // The same order as the insert, plus the WHERE key as a sixth parameter.
            public void bind(SupportSQLiteStatement stmt, LowerQuestionSet value) {
                if (value.getTitle() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTitle());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUrl());
                }
                if (value.getThumbnail() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getThumbnail());
                }
                if (value.getDrawable() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getDrawable().intValue());
                }
                stmt.bindLong(5, value.getTermId());
                // Parameter 6 is the WHERE key.
                stmt.bindLong(6, value.getTermId());
            }
        };
    }

    @Override // com.jalsanor.loksewa.RoomDatabase.UpcommimgExam.LowerQuestionSetDao
    public void insertAll(List<LowerQuestionSet> question) {
        this.__db.assertNotSuspendingTransaction();
        // The whole list is stored or none of it: a throw skips setTransactionSuccessful, and
        // endTransaction then rolls back.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfLowerQuestionSet.insert(question);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.jalsanor.loksewa.RoomDatabase.UpcommimgExam.LowerQuestionSetDao
    public void deleteAllLQSFromDatabse(List<LowerQuestionSet> question) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Each item deletes every row with its termId. If two items share a termId, the second
            // finds nothing left to delete.
            this.__deletionAdapterOfLowerQuestionSet.handleMultiple(question);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.jalsanor.loksewa.RoomDatabase.UpcommimgExam.LowerQuestionSetDao
    public void upDateAll(List<LowerQuestionSet> question) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // An item whose termId matches no row changes nothing and raises no error. An aborted
            // constraint instead throws and undoes the whole list.
            this.__updateAdapterOfLowerQuestionSet.handleMultiple(question);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.jalsanor.loksewa.RoomDatabase.UpcommimgExam.LowerQuestionSetDao
    public List<LowerQuestionSet> getAllLowerQuestionSetFromDatabase() {
        // A pooled statement with no arguments, released in the finally block.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM lower_question_set", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column indexes are resolved once by name before the loop; a missing column throws.
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            int _cursorIndexOfDrawable = CursorUtil.getColumnIndexOrThrow(_cursor, "drawable");
            int _cursorIndexOfTermId = CursorUtil.getColumnIndexOrThrow(_cursor, "termId");
            // Preallocated to the row count.
            List<LowerQuestionSet> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                String _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                String _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                // On Android, getInt on a NULL column returns 0, so the isNull check keeps a NULL
                // drawable as null.
                Integer _tmpDrawable = null;
                if (!_cursor.isNull(_cursorIndexOfDrawable)) {
                    _tmpDrawable = Integer.valueOf(_cursor.getInt(_cursorIndexOfDrawable));
                }
                // The same check applies to termId, so a row stored with a NULL termId comes back
                // with termId null.
                Integer _tmpTermId = null;
                if (!_cursor.isNull(_cursorIndexOfTermId)) {
                    _tmpTermId = Integer.valueOf(_cursor.getInt(_cursorIndexOfTermId));
                }
                // Rows are added in the order the cursor returns them; with no ORDER BY, SQLite
                // chooses that order.
                LowerQuestionSet _item = new LowerQuestionSet(_tmpTitle, _tmpUrl, _tmpThumbnail, _tmpDrawable, _tmpTermId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override // com.jalsanor.loksewa.RoomDatabase.UpcommimgExam.LowerQuestionSetDao
    public LowerQuestionSet getLQSFromDatabase(Integer termId) {
        // One argument slot, filled just below before the query runs.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM lower_question_set where termId= ?", 1);
        // A null termId binds NULL. Since "termId = NULL" is never true in SQL, no row matches and
        // the method returns null.
        if (termId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, termId.intValue());
        }
        this.__db.assertNotSuspendingTransaction();
        // Stays null when the query finds no row.
        LowerQuestionSet _result = null;
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            int _cursorIndexOfDrawable = CursorUtil.getColumnIndexOrThrow(_cursor, "drawable");
            int _cursorIndexOfTermId = CursorUtil.getColumnIndexOrThrow(_cursor, "termId");
            // Only the first row is read. If several rows share the termId, the one returned
            // depends on SQLite's order, as there is no ORDER BY.
            if (_cursor.moveToFirst()) {
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                String _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                String _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                Integer _tmpDrawable = null;
                if (!_cursor.isNull(_cursorIndexOfDrawable)) {
                    _tmpDrawable = Integer.valueOf(_cursor.getInt(_cursorIndexOfDrawable));
                }
                Integer _tmpTermId = null;
                if (!_cursor.isNull(_cursorIndexOfTermId)) {
                    _tmpTermId = Integer.valueOf(_cursor.getInt(_cursorIndexOfTermId));
                }
                _result = new LowerQuestionSet(_tmpTitle, _tmpUrl, _tmpThumbnail, _tmpDrawable, _tmpTermId);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled statement released on both the return path and a
            // throw.
            _cursor.close();
            _statement.release();
        }
    }
}
