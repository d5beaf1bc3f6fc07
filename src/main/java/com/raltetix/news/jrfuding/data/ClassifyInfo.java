/*
 * One column, stored as a row of the ORMLite table classify and passed between screens as a
 * Parcelable. writeToParcel and CREATOR must handle the same four fields in the same order: id,
 * name, type, sortIndex.
 */
package com.raltetix.news.jrfuding.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A column (classify) of a module: kept in the local cache and handed between screens.
 */
@DatabaseTable(tableName = "classify")
public class ClassifyInfo implements Parcelable {

    /**
     * The server's id is the primary key, so createOrUpdate replaces a column with the same id
     * instead of adding a row.
     */
    @DatabaseField(id = true)
    public long id;
    @DatabaseField
    public String name;
    @DatabaseField
    public String type;
    /**
     * Stored as sort_index, the column that ClassifyDao orders by.
     */
    @DatabaseField(columnName = "sort_index")
    public int sortIndex;

    /**
     * ORMLite and CREATOR both build instances through this no-argument constructor.
     */
    public ClassifyInfo() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeInt(sortIndex);
    }

    public static final Creator<ClassifyInfo> CREATOR = new Creator<ClassifyInfo>() {
        @Override
        public ClassifyInfo createFromParcel(Parcel source) {
            // Any change to the order in writeToParcel must be mirrored here, or fields read the
            // wrong values.
            ClassifyInfo info = new ClassifyInfo();
            info.id = source.readLong();
            info.name = source.readString();
            info.type = source.readString();
            info.sortIndex = source.readInt();
            return info;
        }

        @Override
        public ClassifyInfo[] newArray(int size) {
            return new ClassifyInfo[size];
        }
    };
}
