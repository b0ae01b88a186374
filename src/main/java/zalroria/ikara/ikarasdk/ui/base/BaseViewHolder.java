package zalroria.ikara.ikarasdk.ui.base;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * A list row made from a binding. bind shows an item; rows override it and call it first.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    private T item;

    public BaseViewHolder(ViewBinding binding) {
        super(binding.getRoot());
    }

    public void bind(Context context, T item) {
        this.item = item;
    }

    /** The item last bound to this row. */
    public T getItem() {
        return item;
    }
}
