/*
 * Compound header view that inflates view_titlebar into itself, paints its background from a color
 * resource and reads its title from the first TitleBar styleable attribute. The background
 * switches between a green active color, shown together with the ongoing label, and defaultColor.
 * setDefaultColor only stores the resource, so a changed default is painted at the next
 * setOngoing(false), not at once.
 */
package se.dravavia.android.evtero.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import se.dravavia.android.evtero.R;

/**
 * View that is used to display the action bar/title bar
 *
 * The info icon is only displayed while an OnClickListener is set.
 */
public class TitleBar extends FrameLayout {
    /**
     * Field initializers run after super() and before the rest of the constructor body, so the
     * constructor always paints this value, never one passed later to setDefaultColor.
     */
    public int defaultColor = R.color.patient_info_bg;
    public ImageView    infoIcon;
    public TextView     ongoingView;
    public TextView     titleView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Inflate the view
        View rootView = FrameLayout.inflate(getContext(), R.layout.view_titlebar, this);
        // inflate with this view as root attaches the layout and returns this view, so these
        // lookups search the inflated children.
        infoIcon = (ImageView) rootView.findViewById(R.id.titlebar_info);
        ongoingView = (TextView) rootView.findViewById(R.id.titlebar_ongoing);
        titleView = (TextView) rootView.findViewById(R.id.titlebar_title);

        // Apply the default background color.
        applyBackgroundColor(defaultColor);

        //Display title.
        if (attrs != null) {
            TypedArray ta =
                    getContext().obtainStyledAttributes(
                            attrs, R.styleable.TitleBar, 0, 0);

            // Index 0 is the first attribute in R.styleable.TitleBar. A missing attribute yields
            // null, which leaves the title empty.
            setTitle(ta.getString(0));

            ta.recycle();
        }
    }

    public void applyBackgroundColor(@ColorRes int backgroundColor) {
        // A color resource id must first be resolved to an ARGB value, because setBackgroundColor
        // takes the value, not the id.
        setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    public void setDefaultColor(@ColorRes int defaultColor) {
        this.defaultColor = defaultColor;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        super.setOnClickListener(listener);
        // GONE rather than INVISIBLE, so the icon takes no space while there is no listener.
        if (listener != null) {
            infoIcon.setVisibility(View.VISIBLE);
        } else {
            infoIcon.setVisibility(View.GONE);
        }

    }

    public void setOngoing(boolean ongoing) {
        if (ongoing) {
            applyBackgroundColor(R.color.button_green_color_active);
            ongoingView.setVisibility(VISIBLE);
        } else {
            ongoingView.setVisibility(GONE);
            applyBackgroundColor(defaultColor);
        }
    }

    public void setTitle(String newTitle) {
        titleView.setText(newTitle);
    }

    public void setTitle(@StringRes int newTitle) {
        titleView.setText(newTitle);
    }
}
