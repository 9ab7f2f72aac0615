/*
 * Connects ShowItemView's view fields and click handling to its inflated layout. bind looks up
 * each id inside source through the Finder, casts the view into the matching field on target, and
 * for seven of the views also installs a listener that forwards clicks to target.onClick. unbind
 * later clears every field that bind assigned. bind must run after the layout holding these ids
 * has been inflated, which ShowItemView does in initView just before calling ButterKnife.bind.
 */
package com.alnevex.base.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;

public class ShowItemView$$ViewBinder<T extends ShowItemView> implements ButterKnife.ViewBinder<T> {


    /**
     * Each lookup uses findRequiredView, which throws an exception naming the description string
     * when the id is absent from source. A layout missing any of these ten ids therefore fails
     * during binding instead of leaving a null field behind.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onClick'");

        // The field can be assigned directly because ShowItemView declares its bound fields
        // package-private, and this class is in the same package.
        target.mIvImage = finder.castView(view, R.id.iv_image, "field 'mIvImage'");
        // All clickable views share target.onClick, which tells them apart by view id. The
        // debouncing listener filters rapid repeated clicks before forwarding them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName' and method 'onClick'");

        target.mTvUserName = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onClick'");

        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The content, type and date views are bound without a click listener, so tapping them
        // never reaches onClick.
        target.mTvContent = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'"), R.id.tv_content, "field 'mTvContent'");

        target.mTvType = finder.castView(finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'"), R.id.tv_type, "field 'mTvType'");

        view = (View) finder.findRequiredView(source, R.id.tv_state, "field 'mTvState' and method 'onClick'");

        target.mTvState = finder.castView(view, R.id.tv_state, "field 'mTvState'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.show_picture1, "field 'mIvShowPicture1' and method 'onClick'");

        target.mIvShowPicture1 = finder.castView(view, R.id.show_picture1, "field 'mIvShowPicture1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.show_picture2, "field 'mIvShowPicture2' and method 'onClick'");

        target.mIvShowPicture2 = finder.castView(view, R.id.show_picture2, "field 'mIvShowPicture2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.show_picture3, "field 'mIvShowPicture3' and method 'onClick'");

        target.mIvShowPicture3 = finder.castView(view, R.id.show_picture3, "field 'mIvShowPicture3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mTvDate = finder.castView(finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'"), R.id.tv_date, "field 'mTvDate'");
    }

    /**
     * Nulls the same ten fields that bind assigned. Calling setShow after this would throw a
     * NullPointerException when it reaches these fields.
     */
    @Override
    public void unbind(T target) {
        target.mIvImage = null;
        target.mTvUserName = null;
        target.mTvTitle = null;
        target.mTvContent = null;
        target.mTvType = null;
        target.mTvState = null;
        target.mIvShowPicture1 = null;
        target.mIvShowPicture2 = null;
        target.mIvShowPicture3 = null;
        target.mTvDate = null;
    }


}
