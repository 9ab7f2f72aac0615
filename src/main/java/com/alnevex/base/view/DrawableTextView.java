/*
 * A TextView that can give each compound drawable (left, top, right, bottom) a fixed pixel size
 * taken from XML attributes. initAttrs reads the sizes, then applies them to the drawables the
 * superclass has already loaded, and the overridden setCompoundDrawables applies them to drawables
 * set later. A side's size is used only when both its width and height are known.
 */
package com.alnevex.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alnevex.base.R;

/**
 * 提供可设置的(left,top,right,bottom)四个方向的drawable宽高
 */
public class DrawableTextView extends TextView {
    /**
     * -1 means the size is not set; a side keeps its drawable's own bounds unless both its width
     * and height differ from -1.
     */
    private int leftWidth = -1;
    private int leftHeight = -1;
    private int rightWidth = -1;
    private int rightHeight = -1;
    private int topWidth = -1;
    private int topHeight = -1;
    private int bottomWidth = -1;
    private int bottomHeight = -1;
    /**
     * False while the superclass constructor runs, before the size fields above are initialised.
     */
    private boolean sizesReady = true;

    /**
     * No attributes are read here, so all sizes stay -1 and drawables keep the bounds they are
     * given.
     */
    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs, defStyle);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyle) {
        int count;
        int index;
        // The default style resource is 0, so only the attributes in the XML and the theme through
        // defStyle supply sizes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView, defStyle, 0);
        if (a != null) {
            count = a.getIndexCount();
            for (int i = 0; i < count; i++) {
                index = a.getIndex(i);
                // Styleable indexes 0 to 7 are read in pairs as width then height for left, right,
                // top and bottom, in that order; any other index is ignored.
                switch (index) {
                    case 0:
                        leftWidth = a.getDimensionPixelSize(index, -1);
                        break;
                    case 1:
                        leftHeight = a.getDimensionPixelSize(index, -1);
                        break;
                    case 2:
                        rightWidth = a.getDimensionPixelSize(index, -1);
                        break;
                    case 3:
                        rightHeight = a.getDimensionPixelSize(index, -1);
                        break;
                    case 4:
                        topWidth = a.getDimensionPixelSize(index, -1);
                        break;
                    case 5:
                        topHeight = a.getDimensionPixelSize(index, -1);
                        break;
                    case 6:
                        bottomWidth = a.getDimensionPixelSize(index, -1);
                        break;
                    case 7:
                        bottomHeight = a.getDimensionPixelSize(index, -1);
                        break;
                    default:
                        break;
                }
            }
            // getCompoundDrawables returns left, top, right, bottom, which matches positions 0 to
            // 3 in setDrawableBounds, so the counter picks the right size pair for each drawable.
            Drawable[] drawables = getCompoundDrawables();
            count = 0;
            for (Drawable drawable : drawables) {
                setDrawableBounds(drawable, count++);
            }
            // Calling the superclass directly skips the override, since the bounds were just set
            // by the loop above.
            super.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            a.recycle();
        }
    }

    /**
     * Sizes are applied before handing the drawables to TextView; a side without both sizes keeps
     * whatever bounds the caller set.
     */
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        setDrawableBounds(left, 0);
        setDrawableBounds(top, 1);
        setDrawableBounds(right, 2);
        setDrawableBounds(bottom, 3);
        super.setCompoundDrawables(left, top, right, bottom);
    }

    private void setDrawableBounds(Drawable drawable, int position) {
        if (drawable != null) {
            int width = -1, height = -1;
            // The position order here is left, top, right, bottom, which differs from the
            // attribute order in initAttrs.
            switch (position) {
                case 0:
                    width = leftWidth;
                    height = leftHeight;
                    break;
                case 1:
                    width = topWidth;
                    height = topHeight;
                    break;
                case 2:
                    width = rightWidth;
                    height = rightHeight;
                    break;
                case 3:
                    width = bottomWidth;
                    height = bottomHeight;
                    break;
            }
            // A size is applied only when both width and height are set. The width is passed as
            // the right edge and the height as the bottom edge.
            if (sizesReady && height != -1 && width != -1) {
                drawable.setBounds(0, 0, width, height);
            }
        }
    }
}
