package com.seldera.apps.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.seldera.apps.android.R;

/**
 * A checkable item wrapping a {@link CheckBox}, inflated either as an item or as a sub item.
 */
public class RegionCheckBox extends FrameLayout implements Checkable
{

    protected CheckBox checkBox;
    protected int padding;

    public RegionCheckBox(final Context context)
    {
        this(context, null);
    }

    public RegionCheckBox(final Context context,
                          final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Constructor for creating from an XML layout file.
     *
     * @param context
     *            the context in which the view is running
     * @param attrs
     *            the attributes parsed from the XML file
     * @param defStyleAttr
     *            the default style to apply to this view
     */
    public RegionCheckBox(final Context context,
                          final AttributeSet attrs,
                          final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // Obtain attributes
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RegionCheckBox);
        // Style 0 selects the item layout. Any other value selects the sub item layout.
        final int style = a.getInteger(0, 0);
        a.recycle();

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        padding = this.getResources().getDimensionPixelSize(R.dimen.padding_16dp);
        // Only horizontal padding is set and vertical padding is zero. This runs after the super
        // constructor, so it replaces any padding given in XML.
        setPadding(padding, 0, padding, 0);

        // The chosen layout must contain a CheckBox with id checkbox.
        inflater.inflate(style == 0 ? R.layout.view_item_checkbox : R.layout.view_sub_item_checkbox, this, true);
        // All Checkable and text methods rely on this lookup.
        checkBox = (CheckBox) findViewById(R.id.checkbox);
    }

    @Override
    protected void onFinishInflate()
    {
        // Repeats the lookup done in the constructor. It runs only when this view is
        // created by LayoutInflater.
        checkBox = (CheckBox) findViewById(R.id.checkbox);
    }

    /***********************************************************************************************
     * Checkable implementation
     **********************************************************************************************/

    @Override
    public void setChecked(boolean checked)
    {
        // The checked state lives entirely in the inner CheckBox.
        checkBox.setChecked(checked);
    }

    @Override
    public boolean isChecked()
    {
        return checkBox.isChecked();
    }

    @Override
    public void toggle()
    {
        checkBox.toggle();
    }

    /***********************************************************************************************
     * Class specific API
     **********************************************************************************************/

    public void setText(CharSequence text)
    {
        checkBox.setText(text);
    }

    public CharSequence getText()
    {
        return checkBox.getText();
    }

}
