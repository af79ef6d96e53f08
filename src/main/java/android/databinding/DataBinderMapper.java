/*
 * Resolves data binding lookups lazily: the first call picks a delegate, and each lookup then
 * either forwards to it or gives the empty answer when the object is its own delegate.
 */
package android.databinding;

import android.view.View;

import com.synotia.DataBinderMapperImpl;

import java.util.Collections;
import java.util.List;

/**
 * The mapper that DataBindingUtil creates; it hands every lookup to the app's DataBinderMapperImpl.
 */
public class DataBinderMapper {
    public static final int TARGET_MIN_SDK = 21;
    private DataBinderMapper impl;

    private DataBinderMapper mapper() {
        if (impl == null) {
            // Only an exact DataBinderMapper delegates to DataBinderMapperImpl; any subclass
            // becomes its own delegate, so unless it overrides them the lookups below return null
            // or 0 instead of calling themselves again.
            impl = getClass() == DataBinderMapper.class ? new DataBinderMapperImpl() : this;
        }
        return impl;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return mapper() == this ? null : mapper().getDataBinder(component, view, layoutId);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return mapper() == this ? null : mapper().getDataBinder(component, views, layoutId);
    }

    public int getLayoutId(String tag) {
        return mapper() == this ? 0 : mapper().getLayoutId(tag);
    }

    public String convertBrIdToString(int id) {
        // Id 0 is BR._all; every other id has no name here.
        return id == 0 ? "_all" : null;
    }

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
