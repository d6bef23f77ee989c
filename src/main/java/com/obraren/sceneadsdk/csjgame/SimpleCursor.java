/*
 * Base cursor that stubs every typed getter with zero, null or false and reports no column as
 * null, so CSJGameProvider's cursors need only override getCount, getColumnNames and getString.
 */
package com.obraren.sceneadsdk.csjgame;

import android.database.AbstractCursor;

public abstract class SimpleCursor extends AbstractCursor {

    public double getDouble(int column) {
        return 0;
    }

    public float getFloat(int column) {
        return 0;
    }

    public int getInt(int column) {
        return 0;
    }

    public long getLong(int column) {
        return 0;
    }

    public short getShort(int column) {
        return 0;
    }

    public String getString(int column) {
        return null;
    }

    public boolean isNull(int column) {
        return false;
    }

}
