/*
 * Reads and writes the news table for NewsDto through Room. The constructor builds an insert, a
 * delete and an update adapter over one RoomDatabase, and each write method hands its list to one
 * of them. getAllTNewsFromDatabase turns every row back into a NewsDto. The writers bind a null
 * title, content, href or path as SQL NULL, and the reader returns a NULL column as a null string,
 * so these fields round-trip unchanged. Every statement finds its row by newsId.
 */
package com.jalsanor.loksewa.RoomDatabase.News;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalsanor.loksewa.News.NewsDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps news rows to NewsDto. Each write method runs its whole list inside one transaction.
 */
public final class NewsDao_Impl implements NewsDao {
    /**
     * Shared by the three adapters and the query: each method opens its transaction or cursor on
     * this database.
     */
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<NewsDto> __deletionAdapterOfNewsDto;
    private final EntityInsertionAdapter<NewsDto> __insertionAdapterOfNewsDto;
    private final EntityDeletionOrUpdateAdapter<NewsDto> __updateAdapterOfNewsDto;

    public NewsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Builds the INSERT once; bind then fills its five parameters in column order for each
        // item of the list.
        this.__insertionAdapterOfNewsDto = new EntityInsertionAdapter<NewsDto>(__db) {
            @Override // androidx.room.EntityInsertionAdapter
            public String createQuery() {
                // nullif(?, 0) turns a newsId of 0 into NULL, so AUTOINCREMENT assigns the key. Any
                // other newsId is kept, and a duplicate one aborts and rolls back insertAll.
                return "INSERT OR ABORT INTO `news` (`newsId`,`title`,`content`,`href`,`path`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            // Runs once per item before the statement executes, so every parameter must be bound
            // again each time.
            public void bind(SupportSQLiteStatement stmt, NewsDto value) {
                stmt.bindLong(1, value.getNewsId());
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getContent());
                }
                if (value.getHref() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getHref());
                }
                if (value.getPath() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPath());
                }
            }
        };
        // Builds the DELETE that deleteAllNewsFromDatabse runs once per list item.
        this.__deletionAdapterOfNewsDto = new EntityDeletionOrUpdateAdapter<NewsDto>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                // Rows are matched by newsId alone, so a DTO read back from the table deletes its
                // own row and one fresh from the server (newsId 0) deletes nothing.
                return "DELETE FROM `news` WHERE `newsId` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, NewsDto value) {
                stmt.bindLong(1, value.getNewsId());
            }
        };
        this.__updateAdapterOfNewsDto = new EntityDeletionOrUpdateAdapter<NewsDto>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                // newsId is both set and used as the key, with the same value bound to 1 and 6.
                return "UPDATE OR ABORT `news` SET `newsId` = ?,`title` = ?,`content` = ?,`href` = ?,`path` = ? WHERE `newsId` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, NewsDto value) {
                stmt.bindLong(1, value.getNewsId());
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getContent());
                }
                if (value.getHref() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getHref());
                }
                if (value.getPath() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPath());
                }
                // Parameter 6 is the WHERE key. A newsId that matches no row skips that item
                // silently.
                stmt.bindLong(6, value.getNewsId());
            }
        };
    }

    @Override // com.jalsanor.loksewa.RoomDatabase.News.NewsDao
    public void insertAll(List<NewsDto> question) {
        this.__db.assertNotSuspendingTransaction();
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // every row already added from this list. For example, a list of three whose second item
        // repeats a stored newsId leaves the table as it was.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfNewsDto.insert(question);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.jalsanor.loksewa.RoomDatabase.News.NewsDao
    public void deleteAllNewsFromDatabse(List<NewsDto> question) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handleMultiple runs the DELETE once per item and sums the rows it matched; that
            // count is dropped here.
            this.__deletionAdapterOfNewsDto.handleMultiple(question);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.jalsanor.loksewa.RoomDatabase.News.NewsDao
    public void upDateAll(List<NewsDto> question) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // An UPDATE OR ABORT that breaks a constraint throws, which skips
            // setTransactionSuccessful and undoes the earlier items' updates.
            this.__updateAdapterOfNewsDto.handleMultiple(question);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.jalsanor.loksewa.RoomDatabase.News.NewsDao
    public List<NewsDto> getAllTNewsFromDatabase() {
        // Takes a pooled statement with no bound arguments; the finally block hands it back.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM news", 0);
        this.__db.assertNotSuspendingTransaction();
        // Runs the query without copying the cursor and with no cancellation signal.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Each index is looked up once by name, so the column order of SELECT * does not
            // matter. A missing column throws before any row is read.
            int _cursorIndexOfNewsId = CursorUtil.getColumnIndexOrThrow(_cursor, "newsId");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
            int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            // Sized to the row count, so the list never grows while it is filled.
            List<NewsDto> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // newsId is NOT NULL in the table, so it is read without an isNull check.
                int _tmpNewsId = _cursor.getInt(_cursorIndexOfNewsId);
                // getString gives null for a NULL column, so no isNull check is needed for the
                // strings.
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                String _tmpContent = _cursor.getString(_cursorIndexOfContent);
                String _tmpHref = _cursor.getString(_cursorIndexOfHref);
                String _tmpPath = _cursor.getString(_cursorIndexOfPath);
                NewsDto _item = new NewsDto(_tmpNewsId, _tmpTitle, _tmpContent, _tmpHref, _tmpPath);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement goes back to the pool, and neither is used
            // after that.
            _cursor.close();
            _statement.release();
        }
    }
}
