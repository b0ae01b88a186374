package zalroria.ikara.ikarasdk.ui.base;

import android.content.Context;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

/**
 * A list adapter whose rows are BaseViewHolders. localeContext is the context given by the screen
 * (with its language applied), used to bind the rows; it may be null.
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder<? super T>> extends ListAdapter<T, VH> {
    private final Context localeContext;

    protected BaseAdapter(Context context, DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
        this.localeContext = context;
    }

    public Context getLocaleContext() {
        return localeContext;
    }
}
