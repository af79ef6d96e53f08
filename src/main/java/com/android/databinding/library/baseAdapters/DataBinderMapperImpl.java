package com.android.databinding.library.baseAdapters;

import android.databinding.DataBinderMapper;

/**
 * The adapters library's mapper: it binds no layouts of its own.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
}
