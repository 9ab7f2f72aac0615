/*
 * Each constant builds an image size suffix from two dimension resources once, when the enum
 * loads, giving height first and then width in pixels.
 */
package app.config;

import com.alnevex.base.R;
import com.alnevex.base.app.AppApplication;

public enum  PicItemSize
{
    SIGN_BUTTON_PIC_ITEM(R.dimen.home_sign_button_img_w, R.dimen.home_sign_button_img_h),
    SHOW_PICTURE_PIC_ITEM(R.dimen.show_picture_small_size, R.dimen.show_picture_small_size);

    private String sizeFormat;

    PicItemSize(int widthId, int heightId)
    {
        int sizeW = (int) AppApplication.getInstance().getResources().getDimension(widthId);
        int sizeH = (int) AppApplication.getInstance().getResources().getDimension(heightId);

        // A 100px height and a 200px width give "@100h_200w_1e_1c"; the int casts truncate any
        // fractional pixels from getDimension.
        sizeFormat = String.format("@%dh_%dw_1e_1c", sizeH, sizeW);

    }

    public String getFormat()
    {
        return sizeFormat;
    }
}
