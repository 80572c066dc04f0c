package com.lannebex.sports;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

// Abstract: the binder look-ups take the DataBindingComponent that only the data-binding compiler generates (it is off).
public abstract class DataBinderMapperImpl extends DataBinderMapper {
    static {
        new SparseIntArray(0);
    }

    /**
     * Collects no other mapper: the base-adapters library is not in the build.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        return result;
    }
}
