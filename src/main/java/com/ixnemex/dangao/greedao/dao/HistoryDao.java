/*
 * Maps History objects to rows of the HISTORY table for greenDAO: id to the INTEGER PRIMARY KEY
 * _id and name to the TEXT column NAME. Writes go through bindValues at parameter positions 1 and
 * 2; reads go through readKey and readEntity at a cursor offset; after an insert,
 * updateKeyAfterInsert puts the new row id into the entity. DaoMaster's helper calls createTable
 * and dropTable, and DaoSession builds the instance used at runtime.
 */
package com.ixnemex.dangao.greedao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnemex.dangao.greedao.entity.History;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of the HISTORY table (columns _id and NAME).
 */
public class HistoryDao extends AbstractDao<History, Long> {

    public static final String TABLENAME = "HISTORY";

    /**
     * The columns; greenDAO's DaoConfig reads them from this class.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 match the column order in createTable and the offsets +0 and +1 read in
         * readEntity, so these three must change together.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public HistoryDao(DaoConfig config) {
        super(config);
    }

    public HistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes _id SQLite's rowid, so a row inserted without an id gets the
        // next free rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY\" (\"_id\" INTEGER PRIMARY KEY, \"NAME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, History entity) {
        // The statement is reused, so old values are cleared first; a null field then stays
        // unbound and is stored as NULL, and a null id lets SQLite choose the key.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, History entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected History readEntity(Cursor cursor, int offset) {
        // A row (7, "cake") read at offset 0 gives History(7, "cake"); a NULL NAME gives a null
        // name.
        return new History(readKey(cursor, offset), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected void readEntity(Cursor cursor, History entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(History entity, long rowId) {
        // Inserting History(null, "x") that lands as rowid 12 leaves the entity with id 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(History entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(History entity) {
        // False for an entity that was never inserted.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
