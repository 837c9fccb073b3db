package com.prirero.android.ui.inflaters.rowinfo;

import com.prirero.android.utils.RenderValues;

import java.io.Serializable;

/**
 * Base class for row info of a particular row.
 */
public class RowInfo implements Serializable {

    /**
     * Serializing any row also writes rawData, so a non-null value must itself be Serializable.
     */
    private static final long serialVersionUID = -1903289689874966015L;

    /** Raw data values of the row */
    public RenderValues rawData;

    @Override
    public String toString() {
        return "RowInfo{" +
                "rawData=" + rawData +
                '}';
    }
}
