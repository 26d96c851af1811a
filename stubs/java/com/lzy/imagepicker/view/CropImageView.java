// Stand-in for com.lzy.imagepicker.view.CropImageView (ImagePicker): only its crop Style is used.
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        /**
         * The library's Style also has CIRCLE.
         */
        RECTANGLE
    }
}
