/*
 * Stand-in for the fr.ganfra material-spinner library, which no registry here serves: a Spinner
 * whose first row is a hint (the android:prompt text). While the hint is selected the listener
 * gets position -1, and the adapter's items come at 0 and up, as SearchFragment expects.
 */
package fr.ganfra.materialspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * The library's MaterialSpinner draws a floating label, an underline and error text from its own
 * attributes. This stub draws none of them and reads no custom attributes; it only adds the hint
 * row and shifts positions by one.
 */
public class MaterialSpinner extends Spinner {

    public MaterialSpinner(Context context) {
        super(context);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(final SpinnerAdapter adapter) {
        super.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position == 0 ? getPrompt() : adapter.getItem(position - 1);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return position == 0 ? hint(parent) : adapter.getView(position - 1, null, parent);
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return position == 0 ? hint(parent) : adapter.getDropDownView(position - 1, null, parent);
            }
        });
    }

    private View hint(ViewGroup parent) {
        TextView hint = new TextView(parent.getContext());
        hint.setText(getPrompt());
        hint.setPadding(0, 24, 0, 24);
        return hint;
    }

    @Override
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(parent, view, position - 1, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }
}
