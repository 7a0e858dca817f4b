/*
 * Carries a native-ad template's background from a builder into a style object.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;

/**
 * How a TemplateView shows a native ad: its background.
 */
public class TemplateStyle {
    public ColorDrawable background;

    public static class Builder {
        public ColorDrawable background;

        public Builder setBackground(ColorDrawable background) {
            this.background = background;
            return this;
        }

        /**
         * Copies the builder's background reference into a new style; if setBackground was never
         * called, the style's background is null.
         */
        public TemplateStyle build() {
            TemplateStyle style = new TemplateStyle();
            style.background = background;
            return style;
        }
    }
}
