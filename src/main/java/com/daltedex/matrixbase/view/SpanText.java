/*
 * Builds a SpannableString that styles a character range of a source string. Builder setters only
 * record choices; buildInternal checks the source and range, creates the spannable once, and
 * attaches one span per chosen style over that range. Since the spannable is kept, calling make()
 * after each range() styles several ranges, and build() returns the result.
 */
package com.daltedex.matrixbase.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

public class SpanText {
    public static Builder of() {
        return new Builder();
    }

    public static Builder of(String source) {
        return new Builder(source);
    }

    public static class Builder {
        /**
         * Sentinel for unset size, relative size and range, so a relative size of exactly -1
         * counts as unset.
         */
        public static final int DEF = -1;

        /**
         * Text inserted at the start joins the span, text inserted at the end does not.
         */
        private static final int FLAG = Spanned.SPAN_INCLUSIVE_EXCLUSIVE;

        private String mSource = "";
        private int mColor = DEF;
        /**
         * Needed because any int is a valid color: DEF (-1) is 0xFFFFFFFF, opaque white.
         */
        private boolean mColorSet = false;
        private int mSt = DEF;
        private int mEd = DEF;
        private int mSize = DEF;
        private float mRelativeSize = DEF;
        private boolean mBold = false;
        private boolean mUnderline = false;
        private boolean mItalic = false;
        private boolean mStrikeThrough = false;

        /**
         * Created from mSource on the first build and then reused, so spans from earlier make()
         * calls remain on it.
         */
        private SpannableString mSpannable;

        private Builder() {

        }

        /**
         * Prefixes a missing '#', so "FF0000" becomes "#FF0000"; Color.parseColor throws
         * IllegalArgumentException on text it cannot parse.
         */
        public Builder color(String color) {
            if (!color.startsWith("#")) {
                color = "#" + color;
            }
            this.mColor = Color.parseColor(color);
            this.mColorSet = true;
            return this;
        }

        Builder(String source) {
            this.mSource = source;
        }

        public Builder color(int color) {
            this.mColor = color;
            this.mColorSet = true;
            return this;
        }

        /**
         * Taken as dp, because the span is built with dip set to true.
         */
        public Builder size(int size) {
            this.mSize = size;
            return this;
        }

        public Builder size(float relative) {
            this.mRelativeSize = relative;
            return this;
        }

        public Builder underline() {
            this.mUnderline = true;
            return this;
        }

        public Builder bold() {
            this.mBold = true;
            return this;
        }

        public Builder italic() {
            this.mItalic = true;
            return this;
        }

        public Builder trikeThrough() {
            this.mStrikeThrough = true;
            return this;
        }

        public Builder source(String source) {
            this.mSource = source;
            return this;
        }

        /**
         * Spans are added to this object, but the range is still checked against mSource, which
         * must be set as well.
         */
        public Builder source(SpannableString spannable) {
            this.mSpannable = spannable;
            return this;
        }

        /**
         * Takes the first match in the current source, so set the source first: in "Hello world",
         * "world" gives 6 to 11. A missing match makes mSt -1, so the build yields an empty
         * result.
         */
        public Builder range(String st) {
            if (!TextUtils.isEmpty(mSource)) {
                mSt = mSource.indexOf(st);
                mEd = mSt + st.length();
            }
            return this;
        }

        /**
         * The end index is exclusive, as in SpannableString.setSpan.
         */
        public Builder range(int st, int ed) {
            this.mSt = st;
            this.mEd = ed;
            return this;
        }

        /**
         * Style flags are not reset, so they carry over to ranges set later.
         */
        public Builder make() {
            buildInternal();
            return this;
        }

        public SpannableString build() {
            return buildInternal();
        }

        /**
         * An empty source or an invalid range makes this false, so either builds to "".
         */
        private boolean paramsCheck() {
            if (TextUtils.isEmpty(mSource)) {
                return false;
            }
            if (mSt >= mEd || mSt < 0 || mEd > mSource.length()) {
                return false;
            }
            return true;
        }

        /**
         * Each call adds new spans for every set style, so repeated calls stack spans on the same
         * range.
         */
        private SpannableString buildInternal() {
            if (!paramsCheck()) {
                return SpannableString.valueOf("");
            }
            if (mSpannable == null) {
                mSpannable = new SpannableString(mSource);
            }
            if (mSize != DEF) {
                setSpan(new AbsoluteSizeSpan(mSize, true));
            }

            if (mRelativeSize != DEF) {
                setSpan(new RelativeSizeSpan(mRelativeSize));
            }

            if (mColorSet) {
                setSpan(new ForegroundColorSpan(mColor));
            }

            if (mBold) {
                setSpan(new StyleSpan(Typeface.BOLD));
            }

            if (mUnderline) {
                setSpan(new UnderlineSpan());
            }

            if (mItalic) {
                setSpan(new StyleSpan(Typeface.ITALIC));
            }

            if (mStrikeThrough) {
                setSpan(new StrikethroughSpan());
            }
            return mSpannable;
        }

        private void setSpan(Object spanObj) {
            mSpannable.setSpan(spanObj, mSt, mEd, FLAG);
        }

    }
}
