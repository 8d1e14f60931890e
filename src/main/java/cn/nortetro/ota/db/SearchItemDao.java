/*
 * Maps SearchItem objects to rows of the SEARCH_ITEM table and back for greenDAO, with the string
 * id as primary key. createTable and dropTable hold the schema. The two bindValues methods fill
 * insert and update statements from an entity, and readEntity and readKey rebuild values from a
 * cursor, all following the column order in Properties. getKey, hasKey and updateKeyAfterInsert
 * take the key from the entity itself rather than from SQLite's row id.
 */
package cn.nortetro.ota.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nortetro.ota.api.bean.SearchItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_ITEM" (search history), in the form greenDAO generates.
 */
public class SearchItemDao extends AbstractDao<SearchItem, String> {

    public static final String TABLENAME = "SEARCH_ITEM";

    /**
     * Properties of entity SearchItem.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 give each column's position. Statement binding uses ordinal plus one,
         * and cursor reads use offset plus ordinal.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
    }

    public SearchItemDao(DaoConfig config) {
        super(config);
    }

    public SearchItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_ITEM\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"KEY\" TEXT);"); // 2: key
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchItem entity) {
        // Clearing first matters because a field that is null is skipped rather than bound.
        // Without the clear, it could keep the previous entity's value instead of being stored as
        // NULL.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindString(1, entity.id);
        }
        if (entity.name != null) {
            stmt.bindString(2, entity.name);
        }
        if (entity.key != null) {
            stmt.bindString(3, entity.key);
        }
    }

    /**
     * Same binding, on the platform SQLiteStatement type. Column positions here must match the
     * other bindValues and the Properties ordinals.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchItem entity) {
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindString(1, entity.id);
        }
        if (entity.name != null) {
            stmt.bindString(2, entity.name);
        }
        if (entity.key != null) {
            stmt.bindString(3, entity.key);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; a NULL ID column gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SearchItem readEntity(Cursor cursor, int offset) {
        return new SearchItem( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // key
        );
    }

    /**
     * Overwrites the fields of an object that is already held instead of creating a new one,
     * reading the same columns in the same order as the method above.
     */
    @Override
    public void readEntity(Cursor cursor, SearchItem entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.key = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

    @Override
    protected final String updateKeyAfterInsert(SearchItem entity, long rowId) {
        // The row id SQLite assigns is ignored, because the key is the text id the entity already
        // carries.
        return entity.id;
    }

    @Override
    public String getKey(SearchItem entity) {
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchItem entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to write an entity's changed fields back to its existing row through
        // update.
        return true;
    }
}
